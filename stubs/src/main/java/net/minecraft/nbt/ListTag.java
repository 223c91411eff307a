// Stand-in for Minecraft 1.20.1 (not the real game): an NBT list.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public String m_128778_(int index) {
        return get(index) instanceof StringTag string ? string.value : "";
    }
}
