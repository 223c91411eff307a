// Stand-in for Minecraft 1.20.1 (not the real game): a count of one item.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public class ItemStack {
    private final Item item;
    private final int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() {
        return item;
    }

    public int m_41613_() {
        return count;
    }

    @Override
    public String toString() {
        return count + " " + BuiltInRegistries.f_257033_.m_7981_(item);
    }
}
