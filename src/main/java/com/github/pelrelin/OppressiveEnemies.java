package com.github.pelrelin;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(OppressiveEnemies.MODID)
public class OppressiveEnemies {
    public static final String MODID = "oppressiveenemies";
    public static final Logger LOGGER = LogUtils.getLogger();

    public OppressiveEnemies(IEventBus modEventBus, ModContainer modContainer) {
        // Register the mod's config as a common config.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // Cache config values on load; on reload also reapply them to loaded mobs.
        modEventBus.addListener(Config::onLoad);
        modEventBus.addListener(Config::onReload);

        // Fires for every entity joining a level, including ones loaded back in with their chunk.
        NeoForge.EVENT_BUS.addListener(AggroHandler::onEntityJoinLevel);

        // Siege handling (driven by level ticks)
        NeoForge.EVENT_BUS.addListener(SiegeHandler::onLevelTick);
        // Keeps siege mobs that are chasing a player from despawning.
        NeoForge.EVENT_BUS.addListener(SiegeHandler::onMobDespawn);
        // Stops sleeping during a siege night.
        NeoForge.EVENT_BUS.addListener(SiegeHandler::onCanPlayerSleep);
        // The siege set is static, so it is cleared here; otherwise a later server in the same
        // process would start with old siege state.
        NeoForge.EVENT_BUS.addListener(SiegeHandler::onServerStopped);
    }
}
