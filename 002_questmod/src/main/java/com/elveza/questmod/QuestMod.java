/*
 * Acts as the mod entry point. The constructor hooks commonSetup on the mod bus, registers this
 * instance on the Forge bus and calls QuestManager.init, so quests are loaded and their handler is
 * registered during construction, before common setup runs.
 */
package com.elveza.questmod;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod("questmod")
public class QuestMod {

    public static final String MODID = "questmod";
    private static final Logger LOGGER = LogUtils.getLogger();

    public QuestMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);
        MinecraftForge.EVENT_BUS.register(this);
        QuestManager.init();
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("Quest Mod loaded successfully!");
    }
}
