/*
 * Declares the mod's common config values on one shared builder, in declaration order, and builds
 * SPEC from them once all are defined. The three entity id lists are also parsed into id sets by
 * cacheValues whenever a load or reload event arrives for this spec. The isExcluded,
 * seesThroughWalls and isSiegeMob checks look up a type's registry key in those sets, so they read
 * the last parse rather than the raw lists. Until the first load event the sets are empty and
 * those checks return false for every type. A reload additionally pushes the new values onto
 * already loaded mobs through AggroHandler.
 */
package com.github.pelrelin;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common config of the mod, plus cached id sets parsed from its entity id lists.
 */
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();


    // Aggro
    public static final ModConfigSpec.BooleanValue ENABLED = BUILDER
            .comment("Enable the mod's features")
            .define("enabled", true);

    /**
     * AggroHandler adds the difference to the mob's current FOLLOW_RANGE; for example, at 64 a mob
     * with 16 gets a +48 modifier.
     */
    public static final ModConfigSpec.DoubleValue AGGRO_RADIUS = BUILDER
            .comment("\n\nDistance in blocks at which hostile mobs notice and keep chasing a player.",
                    "Vanilla is 16 for most hostile mobs (zombies 35, endermen 64, ghasts 100).")
            .defineInRange("aggroRadius", 64.0, 1.0, 128.0);

    /**
     * With the default 64, a ghast at 100 keeps 100 while this is true, and would drop to 64 if it
     * were false.
     */
    public static final ModConfigSpec.BooleanValue ONLY_INCREASE = BUILDER
            .comment("\n\nIf true, mobs whose vanilla radius is already larger than aggroRadius keep their vanilla radius.")
            .define("onlyIncrease", true);

    /**
     * Hostile mobs of these types keep their current follow range unless a siege raises it.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> EXCLUDED_MOBS = BUILDER
            .comment("\n\nEntity ids that keep their vanilla aggro radius, e.g. [\"minecraft:creeper\"]")
            .defineListAllowEmpty("excludedMobs", List.<String>of(), () -> "", Config::validateEntityId);

    /**
     * Read by AggroHandler.canSeeThroughWalls, which also lets sieging mobs through regardless of
     * this list.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> SEE_THROUGH_WALLS_MOBS = BUILDER
        .comment("\n\nEntity ids of mobs that can notice and track players through walls, e.g. [\"minecraft:zombie\"]",
            "They still need a line of sight to actually shoot, and can't attack through blocks.")
        .defineListAllowEmpty("seeThroughWallsMobs", List.<String>of(), () -> "", Config::validateEntityId);

    /**
     * AggroHandler.shootRangeSqr returns this squared, so the default 30 gives 900.
     */
    public static final ModConfigSpec.DoubleValue SKELETON_SHOOT_RANGE = BUILDER
            .comment("\n\nDistance in blocks from which skeletons (and strays and bogged) start shooting (vanilla is 15).")
            .defineInRange("skeletonShootRange", 30.0, 1.0, 40.0);

    public static final ModConfigSpec.BooleanValue SKELETON_LONG_RANGE_AIM = BUILDER
            .comment("\n\nIf true, skeletons aim higher when shooting from further than 15 blocks away.",
                    "Vanilla aim only accounts for arrow drop up to about 20 blocks, so further shots fall short.")
            .define("skeletonLongRangeAim", true);

    public static final ModConfigSpec.IntValue MONSTER_SPAWN_CAP = BUILDER
        .comment("\n\nHow many hostile mobs can be spawned around each player before natural spawning stops. Vanilla is 70.",
            "Higher values mean more mobs at once, but also more server lag.",
            "Mobs that can't despawn (e.g. ones with a name tag) don't count towards this.")
        .defineInRange("monsterSpawnCap", 130, 0, 1000);

    public static final ModConfigSpec.IntValue CREEPER_EXPLOSION_RADIUS = BUILDER
        .comment("\n\nExplosion power of creepers, roughly how many blocks around them get destroyed. Vanilla is 3.")
        .defineInRange("creeperExplosionRadius", 6, 0, 32);


    // Siege
    public static final ModConfigSpec.BooleanValue SIEGE_ENABLED = BUILDER
        .comment("\n\nWhether siege nights happen. During a siege, siege mobs hunt down the nearest player",
            "from sunset to sunrise, even through walls, and don't despawn while chasing them.")
        .define("siegeEnabled", true);

    /**
     * A night is a siege night when its day index divides evenly by this; with 6 that is days 0,
     * 6, 12 and so on, so the very first night is one.
     */
    public static final ModConfigSpec.IntValue SIEGE_EVERY_X_DAYS = BUILDER
        .comment("\n\nHow often siege nights happen. 1 = every night, 2 = every other night, 7 = once a week...")
        .defineInRange("siegeEveryXDays", 6, 1, 1000);

    public static final ModConfigSpec.ConfigValue<List<? extends String>> SIEGE_MOBS = BUILDER
        .comment("\n\nEntity ids of mobs that take part in sieges, e.g. [\"minecraft:zombie\", \"minecraft:skeleton\"]")
        .defineListAllowEmpty(
            "siegeMobs",
            List.of("minecraft:zombie", "minecraft:zombie_villager", "minecraft:husk"),
            () -> "",
            Config::validateEntityId);

    /**
     * Used both as the minimum follow range of sieging mobs and as the search range when they pick
     * the nearest player.
     */
    public static final ModConfigSpec.DoubleValue SIEGE_RADIUS = BUILDER
        .comment("\n\nHow far away in blocks siege mobs can sense a player from.")
        .defineInRange("siegeRadius", 256.0, 16.0, 256.0);

    public static final ModConfigSpec.BooleanValue BLOCK_SLEEPING_DURING_SIEGE = BUILDER
        .comment("\n\nIf true, players can't sleep through a siege night. Beds still set the respawn point.")
        .define("blockSleepingDuringSiege", true);


    /**
     * Static fields initialize top to bottom, so this build only sees values defined above it.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    // The raw config values get parsed into ids once per (re)load,
    //  the per-mob checks below then are just a set lookup.
    private static volatile Set<ResourceLocation> excludedMobs = Set.of();
    /**
     * Volatile so a reload's replacement set becomes visible to threads that read these during
     * checks.
     */
    private static volatile Set<ResourceLocation> seeThroughWallsMobs = Set.of();
    private static volatile Set<ResourceLocation> siegeMobs = Set.of();

    /**
     * Used as the element validator for all three id lists, so entries that are not strings or not
     * valid resource ids are rejected by the spec.
     */
    private static boolean validateEntityId(Object obj) {
        return obj instanceof String id && ResourceLocation.tryParse(id) != null;
    }

    public static boolean isExcluded(EntityType<?> type) {
        return excludedMobs.contains(BuiltInRegistries.ENTITY_TYPE.getKey(type));
    }

    public static boolean seesThroughWalls(EntityType<?> type) {
        return seeThroughWallsMobs.contains(BuiltInRegistries.ENTITY_TYPE.getKey(type));
    }

    public static boolean isSiegeMob(EntityType<?> type) {
        return siegeMobs.contains(BuiltInRegistries.ENTITY_TYPE.getKey(type));
    }

    static void onLoad(ModConfigEvent.Loading event) {
        // Load and reload events arrive for every config of the mod, so only this spec's events
        // are acted on.
        if (event.getConfig().getSpec() == SPEC) {
            cacheValues();
        }
    }

    static void onReload(ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() == SPEC) {
            cacheValues();
            // Mobs already in loaded levels keep their old modifiers until this pass, since
            // AggroHandler otherwise only applies on level join.
            AggroHandler.reapplyToLoadedMobs();
        }
    }

    /**
     * Each field is replaced with a new set rather than changed in place, so a reader sees either
     * the old or the new set.
     */
    private static void cacheValues() {
        excludedMobs = toIdSet(EXCLUDED_MOBS.get());
        seeThroughWallsMobs = toIdSet(SEE_THROUGH_WALLS_MOBS.get());
        siegeMobs = toIdSet(SIEGE_MOBS.get());
    }

    /**
     * Entries that fail to parse are dropped, and duplicates collapse into one id.
     */
    private static Set<ResourceLocation> toIdSet(List<? extends String> ids) {
        return ids.stream()
                .map(ResourceLocation::tryParse)
                .filter(Objects::nonNull)
                .collect(Collectors.toUnmodifiableSet());
    }
}
