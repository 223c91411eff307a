// Stand-in for Minecraft 1.20.1 (not the real game): an item lying in the world, carrying its stack.
package net.minecraft.world.entity.item;

import net.minecraft.world.item.ItemStack;

public class ItemEntity {
    private final ItemStack stack;

    public ItemEntity(ItemStack stack) {
        this.stack = stack;
    }

    public ItemStack m_32055_() {
        return stack;
    }
}
