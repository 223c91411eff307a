// Stand-in for Forge 47 (not the real Forge): posted on each mod's bus once the mods are built.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
