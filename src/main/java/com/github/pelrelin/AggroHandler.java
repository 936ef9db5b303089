package com.github.pelrelin;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Enemy;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Steers how far hostile mobs notice and keep chasing a player, and whether they can track one
 * through walls.
 * <p>
 * The difference between the desired radius and the mob's current FOLLOW_RANGE is applied as a
 * transient modifier. When no change is wanted, no modifier is left on the mob.
 */
public final class AggroHandler {
    /**
     * The id under which the radius modifier is stored. Removing by this id before re-adding keeps
     * at most one such modifier on a mob.
     */
    private static final ResourceLocation MODIFIER_ID = ResourceLocation.fromNamespaceAndPath(OppressiveEnemies.MODID, "aggro_radius");

    private AggroHandler() {
    }

    static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Client-side entities are skipped, so the modifier is only ever put on server-side mobs.
        if (!event.getLevel().isClientSide() && event.getEntity() instanceof Mob mob) {
            apply(mob);
        }
    }

    /** Re-applies the current config to every mob in all loaded levels of the running server. */
    static void reapplyToLoadedMobs() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        // Queued onto the server thread so level entities are only touched there, not on whichever
        // thread delivered the call.
        server.execute(() -> {
            for (ServerLevel level : server.getAllLevels()) {
                reapplyToMobs(level);
            }
        });
    }

    /** Re-applies the current config to every mob already in the given (already loaded) level. */
    static void reapplyToMobs(ServerLevel level) {
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof Mob mob) {
                apply(mob);
            }
        }
    }

    /**
     * Safe to call repeatedly: the old modifier is always removed first, so calling again with
     * unchanged config gives the same result.
     */
    static void apply(Mob mob) {
        AttributeInstance followRange = mob.getAttribute(Attributes.FOLLOW_RANGE);
        if (followRange == null) {
            return;
        }
        // Forget the old radius entirely; anything added below is meant to hold right now.
        followRange.removeModifier(MODIFIER_ID);

        if (!Config.ENABLED.getAsBoolean()) {
            return; // vanilla values, nothing to add
        }

        // Read after the removal, so this is the radius without this mod's modifier. Example: a
        // zombie at 35 with aggroRadius 64 gets +29; a ghast at 100 with onlyIncrease keeps 100
        // and gets no modifier.
        double current = followRange.getValue();
        double target = current;
        // Only hostiles get the configured radius, unless their type is excluded.
        if (mob instanceof Enemy && !Config.isExcluded(mob.getType())) {
            target = Config.AGGRO_RADIUS.getAsDouble();
            if (Config.ONLY_INCREASE.getAsBoolean()) {
                target = Math.max(target, current);
            }
        }
        // During an active siege, siege mobs get at least the siege radius.
        if (SiegeHandler.isSieging(mob)) {
            // This also applies to excluded and non-Enemy mobs, and it can only raise the radius.
            target = Math.max(target, Config.SIEGE_RADIUS.getAsDouble());
        }

        // Equal values leave no modifier on the mob.
        if (target != current) {
            followRange.addOrUpdateTransientModifier(
                    new AttributeModifier(MODIFIER_ID, target - current, AttributeModifier.Operation.ADD_VALUE)
            );
        }
    }

    /**
     * Whether the given mob may notice and track a player through walls.
     */
    public static boolean canSeeThroughWalls(Mob mob) {
        return Config.ENABLED.getAsBoolean()
                && (Config.seesThroughWalls(mob.getType()) || SiegeHandler.isSieging(mob));
    }

    /**
     * The squared distance below which this mob considers starting to shoot at its target;
     * configurable for skeletons, vanilla for everything else.
     */
    public static float shootRangeSqr(Mob mob, float vanillaRangeSqr) {
        if (!Config.ENABLED.getAsBoolean() || !(mob instanceof AbstractSkeleton)) {
            return vanillaRangeSqr;
        }
        // Squared because the caller works with a squared distance, e.g. 30 becomes 900.
        float range = (float) Config.SKELETON_SHOOT_RANGE.getAsDouble();
        return range * range;
    }
}
