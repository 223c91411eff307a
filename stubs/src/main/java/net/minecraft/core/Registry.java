// Stand-in for Minecraft 1.20.1 (not the real game): a registry with one entry an id, made on first use.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Supplier<T> factory;
    private final Map<String, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public Registry(Supplier<T> factory) {
        this.factory = factory;
    }

    public T m_7745_(ResourceLocation id) {
        return byId.computeIfAbsent(id.toString(), k -> {
            T entry = factory.get();
            keys.put(entry, id);
            return entry;
        });
    }

    public ResourceLocation m_7981_(T entry) {
        return keys.get(entry);
    }
}
