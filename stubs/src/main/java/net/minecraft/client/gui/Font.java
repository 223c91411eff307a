// Stand-in for Minecraft 1.20.1 (not the real game): a fixed-width font, 6 px a character and 9 px a line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Font {
    /** The text wrapped at word boundaries to lines no wider than maxWidth (a longer word stands alone). */
    public List<String> split(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String line = "";
        for (String word : text.split(" ")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            // Every character is 6 px wide here, unlike Minecraft's proportional font.
            if (joined.length() * 6 > maxWidth && !line.isEmpty()) {
                lines.add(line);
                line = word;
            } else {
                line = joined;
            }
        }
        lines.add(line);
        return lines;
    }

    public int m_239133_(Component text, int maxWidth) {
        return split(text.getString(), maxWidth).size() * 9;
    }
}
