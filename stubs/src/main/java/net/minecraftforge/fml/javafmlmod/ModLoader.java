// Stand-in for FML, Forge 47's loader (not the real Forge): finds each mod by its META-INF/mods.toml, builds its
// @Mod class with a bus of its own, registers its @Mod.EventBusSubscriber classes for the client, then posts
// the setup and key mapping events on its bus.
package net.minecraftforge.fml.javafmlmod;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    public static void load(Path gameDir) throws Exception {
        FMLPaths.gameDir = gameDir;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            String modId;
            try (InputStream in = toml.openStream()) {
                Matcher matcher = MOD_ID.matcher(new String(in.readAllBytes()));
                modId = matcher.find() ? matcher.group(1) : null;
            }
            URI uri = toml.toURI();
            Path root = "jar".equals(uri.getScheme())
                    ? FileSystems.newFileSystem(uri, Map.of()).getPath("/")
                    : Path.of(uri).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace('/', '.');
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                }
            }
            FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext();
            IEventBus modBus = FMLJavaModLoadingContext.current.getModEventBus();
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    type.getConstructor().newInstance();
                }
            }
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                // This stub needs an exact modid match and always checks for the client. Forge
                // gives a subscriber that leaves modid unset its mod's own id, and checks the side
                // that is running.
                if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                }
            }
            // This stub posts each event once, on this thread, right after construction; Forge
            // dispatches setup later, in parallel.
            modBus.post(new FMLCommonSetupEvent());
            modBus.post(new RegisterKeyMappingsEvent());
        }
    }
}
