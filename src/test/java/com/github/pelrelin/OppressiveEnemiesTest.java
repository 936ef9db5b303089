/*
 * Runs the mod through the game's events: one OppressiveEnemies is built in the static initializer
 * on a shared mod bus and container, and each test gets a fresh overworld, server and player.
 * Configs come from TOML text through load. The clock moves through tickAt, which posts a level
 * tick event, and despawn and sleep post events and read back what the handlers left. The mixin
 * handlers are reached through the PlayGame helpers, which call them reflectively as the woven
 * game code would.
 */
package com.github.pelrelin;

import static example.PlayGame.explosionRadius;
import static example.PlayGame.followRange;
import static example.PlayGame.seesThroughWalls;
import static example.PlayGame.shootRangeSqr;
import static example.PlayGame.shotY;
import static example.PlayGame.spawnCap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import com.github.pelrelin.mixin.CreeperMixin;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.Player.BedSleepingProblem;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobDespawnEvent;
import net.neoforged.neoforge.event.entity.living.MobDespawnEvent.Result;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The mod joined once, as the game joins it (NeoForge.EVENT_BUS is static), and a new world per test. */
class OppressiveEnemiesTest {
    private static final IEventBus MOD_BUS = BusBuilder.builder().build();
    private static final ModContainer CONTAINER = new ModContainer(OppressiveEnemies.MODID, MOD_BUS);
    /**
     * Ticks in a day; tickAt times are whole days plus an offset, where 12_000 is sunset and
     * 23_000 is near sunrise.
     */
    private static final long DAY = 24_000L;

    static {
        // Runs once for the class, so the mod's handlers on the static NeoForge.EVENT_BUS and the
        // container's loaded config carry from one test into the next; most tests load their own
        // config first.
        new OppressiveEnemies(MOD_BUS, CONTAINER);
    }

    /**
     * JUnit builds a new instance per test, so these three are fresh each time; they initialize in
     * order, so the player spawns into this overworld.
     */
    private final ServerLevel overworld = new ServerLevel(Level.OVERWORLD, new DimensionType(false));
    private final MinecraftServer server = new MinecraftServer(overworld);
    private final Player player = spawn(new Player(overworld));

    OppressiveEnemiesTest() {
        ServerLifecycleHooks.handleServerAboutToStart(server);
    }

    @AfterEach
    void stopServer() {
        ServerLifecycleHooks.handleServerStopped(server);
    }

    @Test
    void aggroRadiusGoesToHostileMobsThatJoinAServerLevel() {
        load("excludedMobs = [\"minecraft:creeper\"]");
        // The zombie's vanilla 35 becomes 64, the radius used when aggroRadius is not set; the
        // ghast keeps its vanilla 100, as the radius only raises follow range until onlyIncrease =
        // false below.
        assertEquals(64.0, followRange(monster(EntityType.ZOMBIE)));
        assertEquals(100.0, followRange(monster(EntityType.GHAST)));
        assertEquals(16.0, followRange(monster(EntityType.CREEPER)));
        assertEquals(16.0, followRange(spawn(new Mob(EntityType.COW, overworld))));
        // The third argument marks a client-side level; a zombie joining it keeps 35, since only
        // server levels get the radius.
        Level clientLevel = new Level(Level.OVERWORLD, new DimensionType(false), true);
        assertEquals(35.0, followRange(spawn(new Monster(EntityType.ZOMBIE, clientLevel))));

        load("onlyIncrease = false");
        assertEquals(64.0, followRange(monster(EntityType.GHAST)));
        load("enabled = false");
        assertEquals(35.0, followRange(monster(EntityType.ZOMBIE)));
    }

    @Test
    void reloadReappliesTheRadiusToLoadedMobs() {
        load("");
        Monster zombie = monster(EntityType.ZOMBIE);
        // The zombie joined at 64 before this reload; 80 is expected only after runAllTasks has
        // drained the server's queued tasks.
        load("aggroRadius = 80.0");
        server.runAllTasks();
        assertEquals(80.0, followRange(zombie));
    }

    @Test
    void configDropsInvalidIdsAndOutOfRangeNumbers() {
        // "minecraft:Zombie!" fails the id check for its uppercase letter and '!', and 500.0 is
        // out of range, so the list keeps only the creeper and the zombie gets the default 64.
        load("excludedMobs = [\"minecraft:Zombie!\", \"minecraft:creeper\"]\naggroRadius = 500.0");
        assertEquals(List.of("minecraft:creeper"), Config.EXCLUDED_MOBS.get());
        assertEquals(64.0, followRange(monster(EntityType.ZOMBIE)));
    }

    @Test
    void siegeNightHuntsTheNearestPlayerUntilSunrise() {
        load("siegeEveryXDays = 2");
        // The player stands at the origin: this husk is 200 blocks from it, farHusk 300 blocks,
        // and farHusk already targets the husk.
        Monster husk = monster(EntityType.HUSK);
        husk.setPos(200.0, 0.0, 0.0);
        Monster farHusk = monster(EntityType.HUSK);
        farHusk.setPos(-300.0, 0.0, 0.0);
        farHusk.setTarget(husk);

        // Day 1 is no siege day with siegeEveryXDays = 2; day 2 at 12_000 is, and the warning goes
        // to the player.
        tickAt(overworld, DAY + 12_000L);
        assertTrue(player.messages.isEmpty());
        tickAt(overworld, 2 * DAY + 12_000L);
        assertEquals("[RED, BOLD] You're under attack! A mob siege has begun!", player.messages.get(0).toString());
        // During the siege the husk's range is 256 and it targets the player; farHusk, 300 blocks
        // away and so beyond that range, keeps the husk.
        assertEquals(256.0, followRange(husk));
        assertSame(player, husk.getTarget());
        assertSame(husk, farHusk.getTarget());
        tickAt(overworld, 2 * DAY + 23_000L);
        assertEquals(64.0, followRange(husk));
    }

    @Test
    void noSiegeWithoutADayCycleOrWhenDisabled() {
        load("siegeEveryXDays = 1");
        ServerLevel nether = new ServerLevel(Level.NETHER, new DimensionType(true));
        Player netherPlayer = spawn(new Player(nether));
        tickAt(nether, 12_000L);
        assertTrue(netherPlayer.messages.isEmpty());

        load("siegeEnabled = false");
        tickAt(overworld, 12_000L);
        assertTrue(player.messages.isEmpty());
    }

    @Test
    void onlySiegeMobsChasingAPlayerStayDuringASiege() {
        load("");
        Monster husk = monster(EntityType.HUSK);
        Monster skeleton = monster(EntityType.SKELETON);
        husk.setTarget(player);
        skeleton.setTarget(player);
        tickAt(overworld, 12_000L);
        // DENY keeps the husk, a siege mob chasing the player; the skeleton chases too but is left
        // to vanilla despawning, as is the husk once it has no target.
        assertEquals(Result.DENY, despawn(husk));
        assertEquals(Result.DEFAULT, despawn(skeleton));
        husk.setTarget(null);
        assertEquals(Result.DEFAULT, despawn(husk));
    }

    @Test
    void noSleepingThroughASiegeButOtherProblemsStay() {
        load("");
        tickAt(overworld, 12_000L);
        // A null problem means the player could sleep; the siege turns that into NOT_SAFE, while a
        // problem already set passes through unchanged.
        assertEquals(BedSleepingProblem.NOT_SAFE, sleep(null));
        assertEquals(BedSleepingProblem.TOO_FAR_AWAY, sleep(BedSleepingProblem.TOO_FAR_AWAY));
        load("blockSleepingDuringSiege = false");
        assertNull(sleep(null));
    }

    @Test
    void serverStopEndsTheSiege() {
        load("");
        tickAt(overworld, 12_000L);
        ServerLifecycleHooks.handleServerStopped(server);
        assertNull(sleep(null));
    }

    @Test
    void clientOffersTheConfigScreen() {
        new OppressiveEnemiesClient(CONTAINER);
        Screen screen = CONTAINER.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(CONTAINER, null);
        assertInstanceOf(ConfigurationScreen.class, screen);
        assertEquals("oppressiveenemies configuration", screen.getTitle().getString());
    }

    @Test
    void farSkeletonShotsRiseSoTheArrowReachesTheTarget() throws Exception {
        load("");
        AbstractArrow arrow = new AbstractArrow(overworld);
        arrow.setPos(0.0, 1.5, 0.0);
        // The arrow's flight at the angle passed on: it moves, then drag and gravity act.
        double angle = Math.atan2(shotY(arrow, 30.0, 4.0, player), 30.0);
        double x = 0.0, y = 0.0, vx = 1.6 * Math.cos(angle), vy = 1.6 * Math.sin(angle);
        // Stops before the step that would pass x = 30; the assertion then covers the last partial
        // step in a straight line.
        while (x + vx < 30.0) {
            x += vx;
            y += vy;
            vx *= 0.99;
            vy = vy * 0.99 - 0.05;
        }
        // The player's third of height is 0 + 1.8 / 3 = 0.6, so relative to the arrow at 1.5 the
        // shot must arrive at -0.9 within 0.01.
        assertEquals(player.getY(1.0 / 3.0) - 1.5, y + vy * (30.0 - x) / vx, 0.01);
        // Compared without tolerance: for 200 blocks on the level at speed 1.6, solveAngle must
        // return exactly toRadians(38).
        assertEquals(Math.toRadians(38), SkeletonAim.solveAngle(200.0, 0.0, 1.6));
        assertEquals(4.0, shotY(arrow, 15.0, 4.0, player));
        load("skeletonLongRangeAim = false");
        assertEquals(4.0, shotY(arrow, 30.0, 4.0, player));
    }

    @Test
    void listedAndSiegeMobsSeeThroughWalls() throws Exception {
        load("seeThroughWallsMobs = [\"minecraft:zombie\"]");
        Monster zombie = monster(EntityType.ZOMBIE);
        Monster husk = monster(EntityType.HUSK);
        // Each list is [notice, keep tracking] from the TargetingConditions and TargetGoal
        // handlers; the husk's two falses show the plain sight check fails, so true comes only
        // from the see-through-walls rule.
        assertEquals(List.of(true, true), seesThroughWalls(zombie, player));
        assertEquals(List.of(false, false), seesThroughWalls(husk, player));
        tickAt(overworld, 12_000L);
        assertEquals(List.of(true, true), seesThroughWalls(husk, player));
        load("seeThroughWallsMobs = [\"minecraft:zombie\"]\nenabled = false");
        assertEquals(List.of(false, false), seesThroughWalls(zombie, player));
    }

    @Test
    void skeletonsShootFromTheConfiguredRange() throws Exception {
        load("skeletonShootRange = 30.0");
        Monster skeleton = new AbstractSkeleton(EntityType.SKELETON, overworld);
        // 30 squared is 900; the zombie keeps the vanilla 225 passed in.
        assertEquals(900f, shootRangeSqr(skeleton, 225f));
        assertEquals(225f, shootRangeSqr(new Monster(EntityType.ZOMBIE, overworld), 225f));
        load("enabled = false");
        assertEquals(225f, shootRangeSqr(skeleton, 225f));
    }

    @Test
    void onlyTheMonsterCategoryGetsTheSpawnCap() throws Exception {
        load("monsterSpawnCap = 130");
        assertEquals(130, spawnCap(MobCategory.MONSTER));
        assertEquals(10, spawnCap(MobCategory.CREATURE));
    }

    @Test
    void onlyTheVanillaCreeperRadiusIsReplaced() throws Exception {
        load("creeperExplosionRadius = 7");
        // Only a vanilla radius of 3 becomes 7; a creeper already set to 5 keeps 5.
        assertEquals(7, explosionRadius(3));
        assertEquals(5, explosionRadius(5));
        load("enabled = false");
        assertEquals(3, explosionRadius(3));
    }

    @Test
    void mixinConfigListsEveryMixin() throws Exception {
        String json = new String(getClass().getResourceAsStream("/oppressiveenemies.mixins.json").readAllBytes());
        String[] mixins = new File(CreeperMixin.class.getResource(".").toURI()).list();
        for (String mixin : mixins) {
            assertTrue(json.contains('"' + mixin.replace(".class", "\"")));
        }
        // Splitting on Mixin" gives one piece more than the number of quoted mixin names, so this
        // fails if the JSON names a mixin without a class file.
        assertEquals(mixins.length, json.split("Mixin\"").length - 1);
    }

    private static void load(String toml) {
        CONTAINER.loadConfigs(toml);
    }

    private Monster monster(EntityType<?> type) {
        return spawn(new Monster(type, overworld));
    }

    private static <T extends Entity> T spawn(T entity) {
        entity.level().addFreshEntity(entity);
        return entity;
    }

    /**
     * Sets the clock and posts one post-tick event without advancing time, so the mod sees exactly
     * this time.
     */
    private static void tickAt(ServerLevel level, long dayTime) {
        level.setDayTime(dayTime);
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
    }

    private static Result despawn(Mob mob) {
        return NeoForge.EVENT_BUS.post(new MobDespawnEvent(mob)).getResult();
    }

    private BedSleepingProblem sleep(BedSleepingProblem problem) {
        return NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(player, problem)).getProblem();
    }
}
