// Stand-in for Minecraft 1.20.1 (not the real game): a player on the server, with its chat, XP, inventory,
// dropped stacks and Forge's persistent data.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public final List<String> chat = new ArrayList<>();
    public final List<ItemStack> dropped = new ArrayList<>();
    public int experience;
    public CompoundTag persistentData = new CompoundTag();
    private final Inventory inventory = new Inventory();

    public ServerPlayer(UUID uuid) {
        super(uuid);
    }

    public void m_213846_(Component message) {
        chat.add(message.getString());
    }

    /**
     * In this stub points only add up; Minecraft also turns them into levels and level progress.
     */
    public void m_6756_(int points) {
        experience += points;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public void m_36176_(ItemStack stack, boolean traceItem) {
        dropped.add(stack);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
