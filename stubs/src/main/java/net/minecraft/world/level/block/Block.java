// Stand-in for Minecraft 1.20.1 (not the real game): a block, known by its registry id.
package net.minecraft.world.level.block;

public class Block {
}
