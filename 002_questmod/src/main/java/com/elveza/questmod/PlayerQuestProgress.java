/*
 * Holds one player's quest counters as a map from "type:target" keys to running totals, such as
 * "kill:minecraft:zombie" to 3. QuestManager's handlers add to it, quests read it through
 * getProgress, and the map round-trips through an NBT compound holding one int per key.
 */
package com.elveza.questmod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public class PlayerQuestProgress {
    private UUID playerId;
    private Map<String, Integer> progress; // Key: type:target, Value: count

    public PlayerQuestProgress(UUID playerId) {
        this.playerId = playerId;
        this.progress = new HashMap<>();
    }

    public int getProgress(Quest.Objective objective) {
        String key = objective.getType() + ":" + objective.getTarget();
        // A key that was never incremented reads as 0.
        return progress.getOrDefault(key, 0);
    }

    public void incrementProgress(String type, String target, int amount) {
        String key = type + ":" + target;
        progress.put(key, progress.getOrDefault(key, 0) + amount);
    }

    public CompoundTag saveToNBT() {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, Integer> entry : progress.entrySet()) {
            tag.m_128405_(entry.getKey(), entry.getValue());
        }
        return tag;
    }

    public void loadFromNBT(CompoundTag tag) {
        // Merges into the existing map rather than replacing it; QuestManager removes the player's
        // old object before loading, so the result matches the save.
        for (String key : tag.m_128431_()) {
            progress.put(key, tag.m_128451_(key));
        }
    }

    public UUID getPlayerId() {
        return playerId;
    }
}
