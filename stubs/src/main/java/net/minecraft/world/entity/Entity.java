// Stand-in for Minecraft 1.20.1 (not the real game): an entity with its type and UUID.
package net.minecraft.world.entity;

import java.util.UUID;

public class Entity {
    private final EntityType type;
    private final UUID uuid;

    public Entity(EntityType type, UUID uuid) {
        this.type = type;
        this.uuid = uuid;
    }

    public EntityType m_6095_() {
        return type;
    }

    public UUID m_20148_() {
        return uuid;
    }
}
