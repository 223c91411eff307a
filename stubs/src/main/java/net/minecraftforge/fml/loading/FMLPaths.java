// Stand-in for Forge 47 (not the real Forge): the game folder's paths.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public static Path gameDir = Path.of("run");

    public Path get() {
        return gameDir.resolve("config");
    }
}
