// Stand-in for Minecraft 1.20.1 (not the real game): draws nothing, but keeps each call as a line of text with
// its position and colour, so that what a screen shows can be read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final List<String> lines = new ArrayList<>();

    private void add(String kind, int x, int y, int color, String what) {
        lines.add(String.format("%s %d,%d #%08X %s", kind, x, y, color, what));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        add("fill", x1, y1, color, "to " + x2 + "," + y2);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        add("centred", x, y, color, text.getString());
    }

    public void m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        add("text", x, y, color, text.getString());
    }

    public void m_280554_(Font font, Component text, int x, int y, int width, int color) {
        add("wrapped", x, y, color, String.join(" / ", font.split(text.getString(), width)));
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        add("item", x, y, 0xFFFFFFFF, stack.toString());
    }
}
