// Stand-in for Minecraft 1.20.1 (not the real game): a key mapping; each press of its key is one click.
package net.minecraft.client;

public class KeyMapping {
    public final int key;
    private int clicks;

    public KeyMapping(String name, int key, String category) {
        this.key = key;
    }

    public void click() {
        clicks++;
    }

    public boolean m_90857_() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }
}
