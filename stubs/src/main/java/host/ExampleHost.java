// Example host, a stand-in for the game (not Minecraft): loads the mods, logs in one player and plays the actions
// read from standard input, one a line, by posting the events the game would post.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.ModLoader;

public class ExampleHost {
    private static final String ACTIONS = "actions: kill <entity>, attack <entity>, mine <block>, place <block>, "
            + "craft <item> [n], pickup <item> [n], fish <item> [n], key <letter>, click <x> <y>, scroll <x> <y> <delta>";

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        ModLoader.load(gameDir);
        IEventBus bus = MinecraftForge.EVENT_BUS;
        Minecraft minecraft = Minecraft.m_91087_();
        ServerPlayer player = new ServerPlayer(minecraft.f_91074_.m_20148_());
        Path playerData = gameDir.resolve("playerdata").resolve(player.m_20148_() + ".dat");
        if (Files.exists(playerData)) {
            player.persistentData = readData(playerData);
        }
        bus.post(new PlayerEvent.LoadFromFile(player));

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        int chatShown = 0;
        int mouseX = 0;
        int mouseY = 0;
        for (String line; (line = input.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                    case "kill" -> bus.post(new LivingDeathEvent(entity(words[1]), new DamageSource(player)));
                    case "attack" -> bus.post(new AttackEntityEvent(player, entity(words[1])));
                    case "mine" -> bus.post(new BlockEvent.BreakEvent(block(words[1]), player));
                    case "place" -> bus.post(new BlockEvent.EntityPlaceEvent(player, block(words[1])));
                    case "craft" -> bus.post(new PlayerEvent.ItemCraftedEvent(player, stack(words)));
                    case "pickup" -> pickup(player, stack(words));
                    case "fish" -> bus.post(new ItemFishedEvent(player, List.of(stack(words))));
                    case "key" -> minecraft.pressKey(Character.toUpperCase(words[1].charAt(0)));
                    case "click", "scroll" -> {
                        mouseX = Integer.parseInt(words[1]);
                        mouseY = Integer.parseInt(words[2]);
                        Screen screen = Objects.requireNonNull(minecraft.screen, "no screen is open");
                        if (words[0].equals("click")) {
                            screen.mouseClicked(mouseX, mouseY, 0);
                        } else {
                            screen.m_6050_(mouseX, mouseY, Double.parseDouble(words[3]));
                        }
                    }
                    default -> System.out.println(ACTIONS);
                }
                if (List.of("key", "click", "scroll").contains(words[0]) && minecraft.screen != null) {
                    GuiGraphics graphics = new GuiGraphics();
                    minecraft.screen.m_88315_(graphics, mouseX, mouseY, 0);
                    System.out.println("[" + minecraft.screen.getClass().getSimpleName() + "]");
                    graphics.lines.forEach(drawn -> System.out.println("  " + drawn));
                }
            } catch (RuntimeException e) {
                System.out.println("cannot do '" + line + "' (" + e.getMessage() + "); " + ACTIONS);
            }
            for (; chatShown < player.chat.size(); chatShown++) {
                System.out.println("[chat] " + player.chat.get(chatShown));
            }
        }

        bus.post(new PlayerEvent.SaveToFile(player));
        writeData(playerData, player.getPersistentData());
        System.out.println("XP: " + player.experience);
        System.out.println("Inventory: " + Arrays.stream(player.m_150109_().items).filter(Objects::nonNull).toList());
        System.out.println("Dropped: " + player.dropped);
    }

    // As the game does: the pickup is posted only once the stack went into the inventory
    public static void pickup(ServerPlayer player, ItemStack stack) {
        // Adds the stack to the first empty slot; fails when all slots are full.
        if (player.m_150109_().m_36054_(stack)) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemPickupEvent(player, stack));
        }
    }

    public static Entity entity(String id) {
        return new Entity(BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation(id)), UUID.randomUUID());
    }

    public static BlockState block(String id) {
        return new BlockState(BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(id)));
    }

    public static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id)), count);
    }

    private static ItemStack stack(String[] words) {
        return stack(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
    }

    /**
     * Reads the tag back by Java serialization, where Minecraft stores player data as compressed
     * NBT.
     */
    public static CompoundTag readData(Path file) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
            return (CompoundTag) in.readObject();
        }
    }

    /**
     * Creates the playerdata directory on first save.
     */
    public static void writeData(Path file, CompoundTag data) throws Exception {
        Files.createDirectories(file.getParent());
        try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file))) {
            out.writeObject(data);
        }
    }
}
