// Stand-in for Minecraft 1.20.1 (not the real game): an entity type, known by its registry id.
package net.minecraft.world.entity;

public class EntityType {
}
