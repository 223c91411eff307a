/*
 * Registers a client-only key binding, which defaults to Q, and opens QuestScreen when it fires.
 * Registration runs on the mod bus during key-mapping setup, while the nested ForgeEvents class
 * listens on the Forge bus for key input, so the two listeners sit in separate classes.
 */
package com.elveza.questmod;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = QuestMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEvents {
    public static final KeyMapping OPEN_QUESTS_KEY = new KeyMapping(
            "key.questmod.open_quests",
            GLFW.GLFW_KEY_Q,
            "key.categories.questmod"
    );

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_QUESTS_KEY);
    }

    @Mod.EventBusSubscriber(modid = QuestMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ForgeEvents {
        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            // Checked on every key input event; when m_90857_ returns true, a new QuestScreen is
            // created and passed to m_91152_.
            if (OPEN_QUESTS_KEY.m_90857_()) {
                Minecraft.m_91087_().m_91152_(new QuestScreen());
            }
        }
    }
}
