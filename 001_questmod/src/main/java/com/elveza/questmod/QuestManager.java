/*
 * Keeps the quest definitions and each player's quest state in static fields, and turns game
 * events into quest progress. init reads the quest list once, from a bundled JSON resource when
 * one is present or else from a config file, then registers QuestEventHandler on the Forge bus.
 * Each handler adds to a PlayerQuestProgress counter under a "type:target" key and then calls
 * checkQuestCompletion. That method pays out each quest that is newly satisfied and records its id
 * so the quest pays only once. On save the handler copies progress and completed ids into the
 * player's persistent tag, and on load it rebuilds them from that tag.
 */
package com.elveza.questmod;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.loading.FMLPaths;

public class QuestManager {
    private static final Gson GSON = new Gson();
    /**
     * Filled only by loadQuests; the order here is the order in which checkQuestCompletion tests
     * and rewards quests.
     */
    private static List<Quest> quests = new ArrayList<>();
    /**
     * Holds one progress object per player UUID, created lazily by getProgress and shared by the
     * completion check and every event handler.
     */
    private static Map<UUID, PlayerQuestProgress> playerProgress = new HashMap<>();
    /**
     * A quest id in a player's set stops that quest from paying out again, even though its
     * counters keep growing.
     */
    public static Map<UUID, Set<String>> completedQuests = new HashMap<>(); // Store completed quest IDs per player

    /**
     * Must run before any handler fires, because the handlers test against the loaded list;
     * QuestMod calls it from its constructor.
     */
    public static void init() {
        loadQuests();
        MinecraftForge.EVENT_BUS.register(new QuestEventHandler());
    }

    private static void loadQuests() {
        Path configPath = FMLPaths.CONFIGDIR.get().resolve("questmod").resolve("quests.json");
        // This path becomes a classpath resource name below. Path.toString joins parts with the
        // platform separator, so any backslashes it gives are swapped for the forward slashes that
        // resource lookup needs.
        Path resourcePath = Paths.get("data", "questmod", "quests.json");
        try {
            // Try to load from resources first
            InputStream resourceStream = QuestManager.class.getClassLoader().getResourceAsStream(resourcePath.toString().replace("\\", "/"));
            // A null stream means no bundled file is on the classpath, which selects the
            // config-directory branch.
            if (resourceStream != null) {
                JsonArray jsonArray = JsonParser.parseReader(new InputStreamReader(resourceStream)).getAsJsonArray();
                for (JsonElement element : jsonArray) {
                    JsonObject obj = element.getAsJsonObject();
                    // Each quest must carry id, title, description, objectives and rewards.
                    // JsonObject.get returns null for an absent key, so a missing key ends loading
                    // with a NullPointerException, which the IOException catch below does not
                    // handle.
                    String id = obj.get("id").getAsString();
                    String title = obj.get("title").getAsString();
                    String description = obj.get("description").getAsString();
                    List<Quest.Objective> objectives = new ArrayList<>();
                    JsonArray objArray = obj.getAsJsonArray("objectives");
                    for (JsonElement o : objArray) {
                        JsonObject oObj = o.getAsJsonObject();
                        String type = oObj.get("type").getAsString();
                        String target = oObj.get("target").getAsString();
                        // For example, {"type":"kill","target":"minecraft:zombie","count":5} is
                        // later matched against the progress key "kill:minecraft:zombie".
                        int count = oObj.get("count").getAsInt();
                        objectives.add(new Quest.Objective(type, target, count));
                    }
                    List<Quest.Reward> rewards = new ArrayList<>();
                    JsonArray rewArray = obj.getAsJsonArray("rewards");
                    for (JsonElement r : rewArray) {
                        JsonObject rObj = r.getAsJsonObject();
                        String type = rObj.get("type").getAsString();
                        // Only "item" and "xp" rewards are built, and any other type is skipped
                        // without notice. Item rewards carry xp 0 and xp rewards carry a null item
                        // with count 0, so giveRewards has to branch on the type.
                        if (type.equals("item")) {
                            String item = rObj.get("item").getAsString();
                            int count = rObj.get("count").getAsInt();
                            rewards.add(new Quest.Reward(type, item, count, 0));
                        } else if (type.equals("xp")) {
                            int xp = rObj.get("xp").getAsInt();
                            rewards.add(new Quest.Reward(type, null, 0, xp));
                        }
                    }
                    quests.add(new Quest(id, title, description, objectives, rewards));
                }
                // Save id, title and description of each quest to config
                Files.createDirectories(configPath.getParent());
                // Files.writeString with no options truncates, so any config file already there is
                // overwritten each time the resource is found.
                Files.writeString(configPath, GSON.toJson(quests.stream().map(q -> {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("id", q.getId());
                    obj.addProperty("title", q.getTitle());
                    obj.addProperty("description", q.getDescription());
                    return obj;
                }).toArray()));
            } else {
                // Fallback to config directory
                Files.createDirectories(configPath.getParent());
                // Defaults are written only when no config file exists, so an edited file is kept;
                // either way the file is then parsed with the same rules as the resource.
                if (!Files.exists(configPath)) {
                    createDefaultQuests(configPath);
                }
                // The same key requirements apply here as in the resource branch, and unknown
                // reward types are dropped the same way.
                for (JsonElement element : JsonParser.parseReader(new FileReader(configPath.toFile())).getAsJsonArray()) {
                    JsonObject obj = element.getAsJsonObject();
                    String id = obj.get("id").getAsString();
                    String title = obj.get("title").getAsString();
                    String description = obj.get("description").getAsString();
                    List<Quest.Objective> objectives = new ArrayList<>();
                    JsonArray objArray = obj.getAsJsonArray("objectives");
                    for (JsonElement o : objArray) {
                        JsonObject oObj = o.getAsJsonObject();
                        String type = oObj.get("type").getAsString();
                        String target = oObj.get("target").getAsString();
                        int count = oObj.get("count").getAsInt();
                        objectives.add(new Quest.Objective(type, target, count));
                    }
                    List<Quest.Reward> rewards = new ArrayList<>();
                    JsonArray rewArray = obj.getAsJsonArray("rewards");
                    for (JsonElement r : rewArray) {
                        JsonObject rObj = r.getAsJsonObject();
                        String type = rObj.get("type").getAsString();
                        if (type.equals("item")) {
                            String item = rObj.get("item").getAsString();
                            int count = rObj.get("count").getAsInt();
                            rewards.add(new Quest.Reward(type, item, count, 0));
                        } else if (type.equals("xp")) {
                            int xp = rObj.get("xp").getAsInt();
                            rewards.add(new Quest.Reward(type, null, 0, xp));
                        }
                    }
                    quests.add(new Quest(id, title, description, objectives, rewards));
                }
            }
        } catch (IOException e) {
            // An IOException stops loading, but quests added before the failure stay in the list
            // and the mod carries on with them.
            e.printStackTrace();
        }
    }

    /**
     * Writes two sample quests: killing 5 minecraft:zombie for 10 xp, and collecting 10
     * minecraft:dirt for 5 dirt. The collect objective advances through onItemPickup, which adds
     * the picked-up stack size.
     */
    private static void createDefaultQuests(Path path) throws IOException {
        JsonArray array = new JsonArray();
        // Sample quest 1: Kill zombies
        JsonObject quest1 = new JsonObject();
        quest1.addProperty("id", "kill_zombies");
        quest1.addProperty("title", "Zombie Slayer");
        quest1.addProperty("description", "Kill 5 zombies to earn experience.");
        JsonArray objectives1 = new JsonArray();
        JsonObject obj1 = new JsonObject();
        obj1.addProperty("type", "kill");
        obj1.addProperty("target", "minecraft:zombie");
        obj1.addProperty("count", 5);
        objectives1.add(obj1);
        quest1.add("objectives", objectives1);
        JsonArray rewards1 = new JsonArray();
        JsonObject rew1 = new JsonObject();
        rew1.addProperty("type", "xp");
        rew1.addProperty("xp", 10);
        rewards1.add(rew1);
        quest1.add("rewards", rewards1);
        array.add(quest1);

        // Sample quest 2: Collect dirt
        JsonObject quest2 = new JsonObject();
        quest2.addProperty("id", "collect_dirt");
        quest2.addProperty("title", "Dirt Collector");
        quest2.addProperty("description", "Collect 10 dirt blocks.");
        JsonArray objectives2 = new JsonArray();
        JsonObject obj2 = new JsonObject();
        obj2.addProperty("type", "collect");
        obj2.addProperty("target", "minecraft:dirt");
        obj2.addProperty("count", 10);
        objectives2.add(obj2);
        quest2.add("objectives", objectives2);
        JsonArray rewards2 = new JsonArray();
        JsonObject rew2 = new JsonObject();
        rew2.addProperty("type", "item");
        rew2.addProperty("item", "minecraft:dirt");
        rew2.addProperty("count", 5);
        rewards2.add(rew2);
        quest2.add("rewards", rewards2);
        array.add(quest2);

        Files.writeString(path, GSON.toJson(array));
    }

    public static List<Quest> getQuests() {
        // Returns the live static list itself, so callers share and can change it.
        return quests;
    }

    public static PlayerQuestProgress getProgress(UUID playerId) {
        // Creates an empty progress object on first request, so callers never get null and a
        // player's first event is recorded.
        return playerProgress.computeIfAbsent(playerId, PlayerQuestProgress::new);
    }

    /**
     * Tests every loaded quest on each call, and it runs after every tracked event, so its cost
     * grows with the number of quests.
     */
    public static void checkQuestCompletion(ServerPlayer player) {
        UUID id = player.m_20148_();
        PlayerQuestProgress progress = getProgress(id);
        Set<String> completed = completedQuests.computeIfAbsent(id, k -> new HashSet<>());
        for (Quest quest : quests) {
            // Already-completed ids are checked first, and the id is recorded before the rewards
            // are given, so a quest whose counters stay satisfied is not rewarded again on later
            // events. Whether the counts meet the objectives is decided by Quest.isCompleted.
            if (!completed.contains(quest.getId()) && quest.isCompleted(progress)) {
                // Mark as completed
                completed.add(quest.getId());
                // Grant rewards
                giveRewards(player, quest.getRewards());
                // Notify player
                player.m_213846_(Component.m_237113_("Quest completed: " + quest.getTitle()));
            }
        }
    }

    /**
     * Grants rewards in list order and branches on the type string; loadQuests only ever builds
     * the two handled types.
     */
    private static void giveRewards(ServerPlayer player, List<Quest.Reward> rewards) {
        for (Quest.Reward reward : rewards) {
            if (reward.getType().equals("xp")) {
                player.m_6756_(reward.getXp());
            } else if (reward.getType().equals("item")) {
                // The item id comes from the JSON, for example "minecraft:dirt", and
                // reward.getCount() sets the stack size, which is 5 in the default dirt quest.
                ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(reward.getItem())), reward.getCount());
                // When this call returns false, the same stack is passed to m_36176_ instead.
                if (!player.m_150109_().m_36054_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
        }
    }

    /**
     * Registered as an instance on the Forge bus by init; each handler acts only when the player
     * involved is a ServerPlayer.
     */
    public static class QuestEventHandler {
        @SubscribeEvent
        public void onEntityDeath(LivingDeathEvent event) {
            // Counts only deaths whose source's m_7639_ is a ServerPlayer. The target is the
            // registry key of the dead entity's type, so killing a zombie adds 1 to
            // "kill:minecraft:zombie".
            if (event.getSource().m_7639_() instanceof ServerPlayer player) {
                String target = BuiltInRegistries.f_256780_.m_7981_(event.getEntity().m_6095_()).toString();
                getProgress(player.m_20148_()).incrementProgress("kill", target, 1);
                checkQuestCompletion(player);
            }
        }

        @SubscribeEvent
        public void onAttackEntity(AttackEntityEvent event) {
            // Adds 1 under "punch" for each attack event, keyed by the type of the attacked
            // entity.
            if (event.getEntity() instanceof ServerPlayer player) {
                String target = BuiltInRegistries.f_256780_.m_7981_(event.getTarget().m_6095_()).toString();
                getProgress(player.m_20148_()).incrementProgress("punch", target, 1);
                checkQuestCompletion(player);
            }
        }

        @SubscribeEvent
        public void onBlockBreak(BlockEvent.BreakEvent event) {
            if (event.getPlayer() instanceof ServerPlayer player) {
                // Uses the broken block's registry key, so breaking one dirt block adds 1 to
                // "mine:minecraft:dirt".
                String target = BuiltInRegistries.f_256975_.m_7981_(event.getState().m_60734_()).toString();
                getProgress(player.m_20148_()).incrementProgress("mine", target, 1);
                checkQuestCompletion(player);
            }
        }

        @SubscribeEvent
        public void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
            if (event.getEntity() instanceof ServerPlayer player) {
                String target = BuiltInRegistries.f_257033_.m_7981_(event.getCrafting().m_41720_()).toString();
                // Adds the crafted stack size rather than 1, so a craft that yields 4 items adds 4
                // to "craft:<item id>".
                getProgress(player.m_20148_()).incrementProgress("craft", target, event.getCrafting().m_41613_());
                checkQuestCompletion(player);
            }
        }

        @SubscribeEvent
        public void onItemPickup(PlayerEvent.ItemPickupEvent event) {
            if (event.getEntity() instanceof ServerPlayer player) {
                String target = BuiltInRegistries.f_257033_.m_7981_(event.getStack().m_41720_()).toString();
                // Adds the whole picked-up stack. For example, picking up 3 dirt moves
                // "collect:minecraft:dirt" from 7 to 10, which satisfies the default quest's count
                // of 10.
                getProgress(player.m_20148_()).incrementProgress("collect", target, event.getStack().m_41613_());
                checkQuestCompletion(player);
            }
        }

        @SubscribeEvent
        public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
            if (event.getEntity() instanceof ServerPlayer player) {
                String target = BuiltInRegistries.f_256975_.m_7981_(event.getPlacedBlock().m_60734_()).toString();
                getProgress(player.m_20148_()).incrementProgress("build", target, 1);
                checkQuestCompletion(player);
            }
        }

        @SubscribeEvent
        public void onItemFished(ItemFishedEvent event) {
            if (event.getEntity() instanceof ServerPlayer player) {
                // Each drop is counted on its own under its item's key, and completion is checked
                // once after all the drops are added.
                for (ItemStack item : event.getDrops()) {
                    String target = BuiltInRegistries.f_257033_.m_7981_(item.m_41720_()).toString();
                    getProgress(player.m_20148_()).incrementProgress("catch", target, item.m_41613_());
                }
                checkQuestCompletion(player);
            }
        }

        @SubscribeEvent
        public void onPlayerSave(PlayerEvent.SaveToFile event) {
            if (event.getEntity() instanceof ServerPlayer player) {
                UUID id = player.m_20148_();
                // Writes into the player's persistent tag under the two keys that onPlayerLoad
                // reads back.
                CompoundTag tag = player.getPersistentData();
                // Save quest progress
                tag.m_128365_("questProgress", getProgress(id).saveToNBT());
                // Save completed quests
                ListTag completedTag = new ListTag();
                // A player with no completed set still gets an empty list written, so the key is
                // present after any save.
                Set<String> completed = completedQuests.get(id);
                if (completed != null) {
                    for (String questId : completed) {
                        completedTag.add(StringTag.m_129297_(questId));
                    }
                }
                tag.m_128365_("completedQuests", completedTag);
            }
        }

        @SubscribeEvent
        public void onPlayerLoad(PlayerEvent.LoadFromFile event) {
            if (event.getEntity() instanceof ServerPlayer player) {
                UUID id = player.m_20148_();
                // Start from this save alone, not from what another world left in memory
                playerProgress.remove(id);
                completedQuests.remove(id);
                CompoundTag tag = player.getPersistentData();
                // Load quest progress
                if (tag.m_128441_("questProgress")) {
                    getProgress(id).loadFromNBT(tag.m_128469_("questProgress"));
                }
                // Load completed quests
                if (tag.m_128441_("completedQuests")) {
                    ListTag completedTag = tag.m_128437_("completedQuests", 8); // 8 is StringTag
                    // The set is created here only when the list tag exists; otherwise
                    // checkQuestCompletion creates an empty one on the next event.
                    Set<String> completed = completedQuests.computeIfAbsent(id, k -> new HashSet<>());
                    for (int i = 0; i < completedTag.size(); i++) {
                        completed.add(completedTag.m_128778_(i));
                    }
                }
            }
        }
    }
}
