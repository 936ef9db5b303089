/*
 * Runs siege nights per dimension from a post-tick handler on each server level. Each tick it
 * recomputes whether the level is in a siege night and, only on a change, updates the shared set
 * of sieging dimensions, announces the start and reapplies aggro radii to that level's mobs. While
 * a siege is on, siege mobs are retargeted to the nearest player every TARGET_INTERVAL ticks. The
 * despawn, sleep and isSieging checks all read that same set, and it is cleared when the server
 * stops.
 */
package com.github.pelrelin;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.living.MobDespawnEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Runs siege nights, during which siege mobs are pointed at the nearest player from sunset to
 * sunrise, even through walls.
 */
public final class SiegeHandler {
    /**
     * In day-time ticks, the siege window runs from 12000 to 23000 of each 24000-tick day, 11000
     * ticks long.
     */
    private static final long DAY_LENGTH = 24_000L;
    private static final long SUNSET = 12_000L;
    private static final long SUNRISE = 23_000L;
    /** Ticks between retargeting passes during a siege (one second). */
    private static final int TARGET_INTERVAL = 20;

    /** Dimensions currently in a siege night. */
    private static final Set<ResourceKey<Level>> activeSieges = new HashSet<>();

    static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        boolean active = isSiegeNight(level);
        // Comparing with the set makes the announcement and the reapply pass happen once per
        // transition, not every tick.
        if (active != activeSieges.contains(level.dimension())) {
            if (active) {
                activeSieges.add(level.dimension());
                announceStart(level);
            } else {
                activeSieges.remove(level.dimension());
                OppressiveEnemies.LOGGER.info("The siege in {} has ended", level.dimension().location());
            }
            // Hand siege mobs over (or take them back) without waiting for a rejoin.
            AggroHandler.reapplyToMobs(level);
        }
        // Uses game time rather than day time, so the retarget cadence keeps going when the time
        // of day is changed.
        if (active && level.getGameTime() % TARGET_INTERVAL == 0) {
            targetPlayers(level);
        }
    }

    static void onMobDespawn(MobDespawnEvent event) {
        Mob mob = event.getEntity();
        // Siege mobs chasing a player don't despawn during a siege.
        if (isSieging(mob) && mob.getTarget() instanceof Player) {
            event.setResult(MobDespawnEvent.Result.DENY);
        }
    }

    static void onCanPlayerSleep(CanPlayerSleepEvent event) {
        // An existing problem is left alone, so the siege only adds NOT_SAFE when the bed would
        // otherwise be usable.
        if (event.getProblem() == null
                && Config.BLOCK_SLEEPING_DURING_SIEGE.getAsBoolean()
                && activeSieges.contains(event.getLevel().dimension())) {
            event.setProblem(Player.BedSleepingProblem.NOT_SAFE);
        }
    }

    static void onServerStopped(ServerStoppedEvent event) {
        // The static set would otherwise carry active sieges into the next server started in the
        // same process.
        activeSieges.clear();
    }

    public static boolean isSieging(Mob mob) {
        // Both conditions are needed: the mob's dimension must be under siege and its type in the
        // siege list.
        return activeSieges.contains(mob.level().dimension()) && Config.isSiegeMob(mob.getType());
    }

    private static boolean isSiegeNight(ServerLevel level) {
        if (!Config.ENABLED.getAsBoolean() || !Config.SIEGE_ENABLED.getAsBoolean()) {
            return false;
        }
        // Dimensions without a day cycle never have a siege night.
        if (level.dimensionType().hasFixedTime()) {
            return false;
        }
        long dayTime = level.getDayTime();
        // For example, day time 156000 with siegeEveryXDays 6 gives day 6 and time 12000, which
        // starts a siege.
        long timeOfDay = dayTime % DAY_LENGTH;
        long day = dayTime / DAY_LENGTH;
        return timeOfDay >= SUNSET
                && timeOfDay < SUNRISE
                && day % Config.SIEGE_EVERY_X_DAYS.getAsInt() == 0;
    }

    private static void announceStart(ServerLevel level) {
        OppressiveEnemies.LOGGER.info("A siege has begun in {}", level.dimension().location());
        MutableComponent msg = Component.literal("You're under attack! A mob siege has begun!")
                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD);
        for (Player player : level.players()) {
            player.sendSystemMessage(msg);
        }
    }

    private static void targetPlayers(ServerLevel level) {
        // Line of sight and invisibility are ignored so siege mobs find players behind walls or
        // invisible ones.
        TargetingConditions conditions = TargetingConditions.forCombat()
                .range(Config.SIEGE_RADIUS.getAsDouble())
                .ignoreLineOfSight()
                .ignoreInvisibilityTesting();
        for (Entity entity : level.getAllEntities()) {
            if (!(entity instanceof Mob mob) || !mob.isAlive() || !Config.isSiegeMob(mob.getType())) {
                continue;
            }
            Player player = level.getNearestPlayer(conditions, mob);
            // Only switch targets when the nearest player isn't already the target.
            if (player != null && mob.getTarget() != player) {
                mob.setTarget(player);
            }
        }
    }

    private SiegeHandler() {
    }
}
