// Stand-in for Minecraft 1.20.1 (not the real game): an NBT tag; the example host saves tags by Java serialization.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
}
