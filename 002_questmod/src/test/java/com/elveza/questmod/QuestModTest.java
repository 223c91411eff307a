/*
 * Tests the quest mod against the stub game. A single @BeforeAll load registers the mod's handlers
 * on the shared Forge event bus. Each test then posts events through post and reads the results
 * from QuestManager, from the player stubs' chat, experience, inventory and drop lists, or from
 * the screen's recorded draw calls. The tests share the mod's static state, so most of them make a
 * fresh player with a random UUID to keep their counts apart. One test loads a second copy of the
 * mod in its own class loader to check where quests come from when none are bundled.
 */
package com.elveza.questmod;

import static host.ExampleHost.block;
import static host.ExampleHost.entity;
import static host.ExampleHost.pickup;
import static host.ExampleHost.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import host.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.javafmlmod.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

// The mod is loaded once, through the loader; events are posted as the game posts them.
class QuestModTest {
    /**
     * The loader reads from this directory, the summary file is read back from config/questmod
     * under it, and the persistence test saves player data under its playerdata folder.
     */
    static final Path GAME_DIR = Path.of("target", "game");
    /**
     * Everything printed to standard error during the class-wide load, kept for the load-message
     * assertion.
     */
    static String loadLog;

    @BeforeAll
    static void loadMod() throws Exception {
        // The real stream is kept so the finally block can restore it even when loading throws;
        // without that, later error output of the test run would keep going into the buffer.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            ModLoader.load(GAME_DIR);
        } finally {
            System.setErr(err);
        }
        // If load throws, this line is skipped and JUnit fails every test of the class instead of
        // running them.
        loadLog = log.toString();
    }

    /**
     * The assertions right after a post rely on the mod's handlers having run by the time this
     * returns.
     */
    static void post(Event event) {
        MinecraftForge.EVENT_BUS.post(event);
    }

    /**
     * The player is the cause in the damage source; deaths without a player cause count nothing,
     * as aDeathNotCausedByAPlayerCountsNothing shows.
     */
    static void kill(ServerPlayer player, int times) {
        for (int i = 0; i < times; i++) {
            post(new LivingDeathEvent(entity("minecraft:zombie"), new DamageSource(player)));
        }
    }

    static int progress(ServerPlayer player, String type, String target) {
        // The objective here requires a count of 1, yet the tests read counts such as 4 torches,
        // so the returned count is not capped at the required amount.
        return QuestManager.getProgress(player.m_20148_()).getProgress(new Quest.Objective(type, target, 1));
    }

    @Test
    void theModLoadsTheBundledQuestsAndWritesTheirSummary() throws Exception {
        assertTrue(loadLog.contains("Quest Mod loaded successfully!"), loadLog);
        List<Quest> quests = QuestManager.getQuests();
        // The order is asserted, so quests.get(1) below is Stone Age.
        assertEquals(List.of("zombie_hunter", "stone_age", "angler"), quests.stream().map(Quest::getId).toList());
        Quest stoneAge = quests.get(1);
        assertEquals(Quest.Tier.UNCOMMON, stoneAge.getTier());
        assertEquals("minecraft:stone_pickaxe", stoneAge.getIcon());
        assertEquals(2, stoneAge.getObjectives().size());
        JsonArray summary = JsonParser.parseString(Files.readString(GAME_DIR.resolve("config/questmod/quests.json"))).getAsJsonArray();
        assertEquals("Stone Age", summary.get(1).getAsJsonObject().get("title").getAsString());
        // Exactly three fields per summary entry, so the summary holds less than the full quest
        // with its tier, icon and objectives.
        assertEquals(3, summary.get(1).getAsJsonObject().size());
    }

    @Test
    void withNoQuestsBundledTheConfigFileGivesThem() throws Exception {
        // A separate game directory, so this load shares no files with GAME_DIR.
        Path gameDir = Path.of("target", "game-without-bundled-quests");
        // Deleted first so the two titles cannot come from a file left by an earlier run.
        Files.deleteIfExists(gameDir.resolve("config/questmod/quests.json"));
        List<URL> classPath = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            classPath.add(Path.of(entry).toUri().toURL());
        }
        // A game of its own, on the same class path less the bundled quests
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        // The parent is the platform loader, not the application loader, so the mod, the stubs and
        // QuestManager's static state are loaded afresh and the class-wide load is untouched.
        try (URLClassLoader game = new URLClassLoader(classPath.toArray(URL[]::new), ClassLoader.getPlatformClassLoader()) {
            @Override
            public URL findResource(String name) {
                // Hiding every data/ resource removes the bundled quests while keeping all
                // classes.
                return name.startsWith("data/") ? null : super.findResource(name);
            }
        }) {
            // Lookups through the context loader also go to the game loader; the finally block
            // puts the old loader back for the other tests.
            Thread.currentThread().setContextClassLoader(game);
            // Reflection is needed because this loader's classes are distinct from the test's own
            // ModLoader and QuestManager, so direct calls would reach the class-wide copies.
            game.loadClass(ModLoader.class.getName()).getMethod("load", Path.class).invoke(null, gameDir);
            List<?> quests = (List<?>) game.loadClass(QuestManager.class.getName()).getMethod("getQuests").invoke(null);
            List<Object> titles = new ArrayList<>();
            for (Object quest : quests) {
                // getTitle is looked up on each object's own class, since these objects are not
                // instances of the test's Quest type.
                titles.add(quest.getClass().getMethod("getTitle").invoke(quest));
            }
            assertEquals(List.of("Zombie Slayer", "Dirt Collector"), titles);
        } finally {
            Thread.currentThread().setContextClassLoader(context);
        }
    }

    @Test
    void eachActionIsCountedUnderItsTypeAndTarget() {
        ServerPlayer player = new ServerPlayer(UUID.randomUUID());
        kill(player, 1);
        post(new AttackEntityEvent(player, entity("minecraft:cow")));
        post(new BlockEvent.BreakEvent(block("minecraft:stone"), player));
        post(new PlayerEvent.ItemCraftedEvent(player, stack("minecraft:torch", 4)));
        // The inventory is still empty here, so the pickup goes through and counts the stack's 3.
        pickup(player, stack("minecraft:dirt", 3));
        post(new BlockEvent.EntityPlaceEvent(player, block("minecraft:oak_planks")));
        // One fishing event with two stacks counts each item separately, by its own stack size.
        post(new ItemFishedEvent(player, List.of(stack("minecraft:cod", 2), stack("minecraft:salmon", 1))));
        assertEquals(1, progress(player, "kill", "minecraft:zombie"));
        assertEquals(1, progress(player, "punch", "minecraft:cow"));
        assertEquals(1, progress(player, "mine", "minecraft:stone"));
        assertEquals(4, progress(player, "craft", "minecraft:torch"));
        assertEquals(3, progress(player, "collect", "minecraft:dirt"));
        assertEquals(1, progress(player, "build", "minecraft:oak_planks"));
        assertEquals(2, progress(player, "catch", "minecraft:cod"));
        assertEquals(1, progress(player, "catch", "minecraft:salmon"));

        // With a full inventory the item is only touched, not picked up
        for (int i = 0; i < 35; i++) {
            // The dirt from the first pickup plus these 35 stacks fill all 36 slots, so the next
            // pickup is never posted.
            player.m_150109_().m_36054_(stack("minecraft:cobblestone", 64));
        }
        pickup(player, stack("minecraft:dirt", 3));
        assertEquals(3, progress(player, "collect", "minecraft:dirt"));
    }

    @Test
    void aDeathNotCausedByAPlayerCountsNothing() {
        ServerPlayer player = new ServerPlayer(UUID.randomUUID());
        // The first death has no causing entity; in the second the player is the one who dies and
        // a zombie caused it.
        post(new LivingDeathEvent(entity("minecraft:zombie"), new DamageSource(null)));
        post(new LivingDeathEvent(player, new DamageSource(entity("minecraft:zombie"))));
        assertEquals(0, QuestManager.getProgress(player.m_20148_()).saveToNBT().m_128431_().size());
    }

    @Test
    void aQuestCompletesOnceAndGivesItsRewards() {
        ServerPlayer player = new ServerPlayer(UUID.randomUUID());
        // Six kills against Zombie Hunter's five (the board shows 5/5) still give one message and
        // 50 XP, so the extra kill does not complete the quest again.
        kill(player, 6);
        assertEquals(List.of("Quest completed: Zombie Hunter"), player.chat);
        assertEquals(50, player.experience);

        // Stone Age gives 3 iron ingots: into the inventory, or dropped when it is full
        ServerPlayer full = new ServerPlayer(UUID.randomUUID());
        // 36 stacks fill every slot, leaving no room for the reward.
        for (int i = 0; i < 36; i++) {
            full.m_150109_().m_36054_(stack("minecraft:cobblestone", 64));
        }
        for (ServerPlayer miner : List.of(player, full)) {
            for (int i = 0; i < 10; i++) {
                post(new BlockEvent.BreakEvent(block("minecraft:stone"), miner));
            }
            post(new PlayerEvent.ItemCraftedEvent(miner, stack("minecraft:stone_pickaxe", 1)));
        }
        // This player never picked anything up, so the reward lands in the first slot.
        assertEquals("3 minecraft:iron_ingot", player.m_150109_().items[0].toString());
        assertEquals("[3 minecraft:iron_ingot]", full.dropped.toString());
        // The full player has no earlier completion, so Stone Age is its first chat line.
        assertEquals("Quest completed: Stone Age", full.chat.get(0));
    }

    @Test
    void progressAndCompletedQuestsComeBackWithThePlayer() throws Exception {
        ServerPlayer player = new ServerPlayer(UUID.randomUUID());
        // Five kills complete Zombie Hunter, and one stone gives mine progress of 1.
        kill(player, 5);
        post(new BlockEvent.BreakEvent(block("minecraft:stone"), player));
        post(new PlayerEvent.SaveToFile(player));

        // The same player in another world, with nothing saved there, starts from nothing
        ServerPlayer elsewhere = new ServerPlayer(player.m_20148_());
        post(new PlayerEvent.LoadFromFile(elsewhere));
        assertEquals(0, progress(elsewhere, "mine", "minecraft:stone"));
        // Loading with nothing saved also drops the completed set left in memory by the first
        // player.
        assertNull(QuestManager.completedQuests.get(player.m_20148_()));

        ServerPlayer loaded = new ServerPlayer(player.m_20148_());
        Path saved = GAME_DIR.resolve("playerdata").resolve(player.m_20148_() + ".dat");
        // A round trip through a file by Java serialization, as a save and later reload would do.
        ExampleHost.writeData(saved, player.getPersistentData());
        loaded.persistentData = ExampleHost.readData(saved);
        post(new PlayerEvent.LoadFromFile(loaded));
        assertEquals(1, progress(loaded, "mine", "minecraft:stone"));
        assertEquals(Set.of("zombie_hunter"), QuestManager.completedQuests.get(loaded.m_20148_()));
        kill(loaded, 1);
        // A further kill gives no chat, so a restored completion is not granted again.
        assertTrue(loaded.chat.isEmpty());
    }

    /**
     * Draws with the mouse at 0,0 into a recording GuiGraphics; each entry reads "kind x,y #colour
     * text".
     */
    static List<String> render(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0);
        return graphics.lines;
    }

    @Test
    void pressingQOpensTheQuestBoard() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Closing any screen first means the screen asserted below can only come from this key
        // press.
        minecraft.m_91152_(null);
        minecraft.pressKey(GLFW.GLFW_KEY_Q);
        assertInstanceOf(QuestScreen.class, minecraft.screen);
        // The base Screen returns true here, so QuestScreen overrides m_7043_.
        assertFalse(minecraft.screen.m_7043_());
    }

    @Test
    void theQuestBoardShowsTheQuestsAndAnswersClicksAndTheWheel() {
        Minecraft minecraft = Minecraft.m_91087_();
        // The client player's UUID, so the progress posted here is the progress the screen shows.
        ServerPlayer player = new ServerPlayer(minecraft.f_91074_.m_20148_());
        // 5 of 10 stone and 0 of 1 pickaxe give the 25% shown below, which matches averaging the
        // two fractions, (0.5 + 0) / 2, and not 5 of 11 in total.
        kill(player, 5);
        for (int i = 0; i < 5; i++) {
            post(new BlockEvent.BreakEvent(block("minecraft:stone"), player));
        }
        minecraft.m_91152_(new QuestScreen());
        Screen screen = minecraft.screen;
        List<String> shown = render(screen);
        assertTrue(shown.containsAll(List.of("text 84,52 #FFB0B0B0 [Common]", "text 84,64 #00FFFFFF Zombie Hunter",
                "text 84,82 #00BBBBBB Completed", "text 84,130 #00FFFFFF Stone Age", "text 84,148 #00BBBBBB 25%",
                "text 188,68 #00FFFFFF Zombie Hunter", "text 192,124 #00FFFFFF Kill 5x Zombie (5/5)",
                "text 192,162 #00FFFFFF 50 XP")), String.join("\n", shown));

        // Stone Age's title is drawn at y 130 in the list, so this click selects it; true means
        // the click was handled.
        assertTrue(screen.mouseClicked(40, 130, 0));
        shown = render(screen);
        assertTrue(shown.containsAll(List.of("text 188,54 #FF55FF55 [Uncommon]", "text 192,133 #00FFFFFF Mine 10x Stone (5/10)",
                "text 192,147 #00FFFFFF Craft 1x Stone Pickaxe (0/1)", "text 192,185 #00FFFFFF 3x Iron Ingot")), String.join("\n", shown));

        // x 300 lies outside the list, whose fill ends at x 158, so the wheel is ignored and the
        // list stays at y 50.
        assertFalse(screen.m_6050_(300, 100, -1));
        assertTrue(render(screen).contains("fill 20,50 #FF2A2A2A to 158,104"));
        // Inside the list, a delta of -1 moves it up by 25 px, from 50 to 25 and from 104 to 79.
        assertTrue(screen.m_6050_(40, 100, -1));
        assertTrue(render(screen).contains("fill 20,25 #FF2A2A2A to 158,79"));

        // Laid out again at another size, the description wraps to 5 lines and the objectives follow it
        screen.init(minecraft, 300, 240);
        shown = render(screen);
        assertTrue(shown.containsAll(List.of("fill 20,50 #FF2A2A2A to 108,104", "text 138,135 #FFD4AF37 Objectives:")), String.join("\n", shown));
    }
}
