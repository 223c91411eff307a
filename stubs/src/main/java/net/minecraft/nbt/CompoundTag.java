// Stand-in for Minecraft 1.20.1 (not the real game): an NBT compound of named ints and tags.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public void m_128365_(String key, Tag tag) {
        values.put(key, tag);
    }

    public Set<String> m_128431_() {
        return values.keySet();
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /**
     * elementType is ignored here; Minecraft returns an empty list when the stored list holds
     * another element type.
     */
    public ListTag m_128437_(String key, int elementType) {
        return values.get(key) instanceof ListTag list ? list : new ListTag();
    }
}
