// Stand-in for Minecraft 1.20.1 (not the real game): a player entity.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class Player extends Entity {
    public Player(UUID uuid) {
        super(BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation("player")), uuid);
    }
}
