// Example, not part of the mod: plays the game's part in a single-player game, so that every job of the mod runs and shows.
package example;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.github.pelrelin.OppressiveEnemies;
import com.github.pelrelin.OppressiveEnemiesClient;
import com.github.pelrelin.mixin.AbstractSkeletonMixin;
import com.github.pelrelin.mixin.CreeperMixin;
import com.github.pelrelin.mixin.MobCategoryMixin;
import com.github.pelrelin.mixin.RangedBowAttackGoalMixin;
import com.github.pelrelin.mixin.TargetGoalMixin;
import com.github.pelrelin.mixin.TargetingConditionsMixin;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobDespawnEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class PlayGame {
    private static final long DAY = 24_000L;

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(OppressiveEnemies.MODID, modBus);
        new OppressiveEnemies(modBus, container);
        new OppressiveEnemiesClient(container);
        modBus.register(OppressiveEnemiesClient.class);
        new Minecraft(new User("Player"));
        container.loadConfigs(Files.readString(Path.of(args[0])));
        modBus.post(new FMLClientSetupEvent());
        IConfigScreenFactory screens = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        System.out.println("config screen " + screens.createScreen(container, null).getTitle().getString());

        // A day-old overworld with one player and, 30 blocks away, one mob of each kind.
        ServerLevel overworld = new ServerLevel(Level.OVERWORLD, new DimensionType(false));
        MinecraftServer server = new MinecraftServer(overworld, new ServerLevel(Level.NETHER, new DimensionType(true)));
        ServerLifecycleHooks.handleServerAboutToStart(server);
        overworld.setDayTime(DAY);
        Player player = new Player(overworld);
        overworld.addFreshEntity(player);
        Mob skeleton = new AbstractSkeleton(EntityType.SKELETON, overworld);
        List<Mob> mobs = List.of(new Monster(EntityType.ZOMBIE, overworld), new Monster(EntityType.HUSK, overworld),
                skeleton, new Monster(EntityType.CREEPER, overworld), new Monster(EntityType.GHAST, overworld),
                new Mob(EntityType.COW, overworld));
        for (Mob mob : mobs) {
            mob.setPos(30.0, 0.0, 0.0);
            overworld.addFreshEntity(mob);
        }
        printFollowRanges(mobs);

        // The mixin handlers, called as the woven game code would.
        for (Mob mob : mobs) {
            System.out.println(name(mob) + " notices and tracks through walls " + seesThroughWalls(mob, player));
        }
        System.out.println("skeleton shoot range " + shootRangeSqr(skeleton, 225f));
        AbstractArrow arrow = new AbstractArrow(overworld);
        arrow.setPos(30.0, 1.5, 0.0);
        // Vanilla aims at a third of the target's height, plus 0.2 up per block.
        double y = shotY(arrow, -30.0, player.getY(1.0 / 3.0) - arrow.getY() + 30.0 * 0.2, player);
        System.out.printf("skeleton shot y %.2f angle %.1f%n", y, Math.toDegrees(Math.atan2(y, 30.0)));
        System.out.println("creeper explosion radius " + explosionRadius(3));
        System.out.println("monster spawn cap " + spawnCap(MobCategory.MONSTER));

        // The overworld ticks into the next siege night, then on to sunrise.
        while (player.messages.isEmpty() && overworld.getDayTime() < 1_001 * DAY) {
            tick(overworld);
        }
        System.out.println("day " + overworld.getDayTime() / DAY + " chat " + player.messages);
        printFollowRanges(mobs);
        System.out.println("zombie despawn " + NeoForge.EVENT_BUS.post(new MobDespawnEvent(mobs.get(0))).getResult());
        System.out.println("sleeping " + NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(player, null)).getProblem());
        while (overworld.getDayTime() % DAY != 23_000L) {
            tick(overworld);
        }
        printFollowRanges(mobs);

        if (args.length > 1) {
            container.loadConfigs(Files.readString(Path.of(args[1])));
            server.runAllTasks();
            printFollowRanges(mobs);
        }
        ServerLifecycleHooks.handleServerStopped(server);
    }

    private static void tick(ServerLevel level) {
        level.tickTime();
        // Only LevelTickEvent.Post is posted after the clock moves; the game also posts
        // LevelTickEvent.Pre and ticks the level's entities before it.
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
    }

    private static void printFollowRanges(List<Mob> mobs) {
        for (Mob mob : mobs) {
            System.out.println(name(mob) + " follow range " + followRange(mob) + " target " + name(mob.getTarget()));
        }
    }

    public static double followRange(Mob mob) {
        return mob.getAttribute(Attributes.FOLLOW_RANGE).getValue();
    }

    private static String name(Entity entity) {
        return entity == null ? "none" : entity.getType().id().path();
    }

    /** The sight checks in TargetingConditions.test and TargetGoal.canContinueToUse, through a wall. */
    public static List<Boolean> seesThroughWalls(Mob mob, LivingEntity target) throws ReflectiveOperationException {
        Operation<Boolean> sight = call -> ((Sensing) call[0]).hasLineOfSight((Entity) call[1]);
        return List.of((Boolean) callHandler(new TargetingConditionsMixin() {}, new Sensing(), target, sight, mob),
                (Boolean) callHandler(withShadowedMob(new TargetGoalMixin() {}, mob), new Sensing(), target, sight));
    }

    public static float shootRangeSqr(Mob mob, float vanillaRangeSqr) throws ReflectiveOperationException {
        return (float) callHandler(withShadowedMob(new RangedBowAttackGoalMixin() {}, mob), vanillaRangeSqr);
    }

    /** The y that performRangedAttack passes on to the arrow's shoot, for vanilla's y. */
    public static double shotY(AbstractArrow arrow, double x, double y, LivingEntity target) throws ReflectiveOperationException {
        double[] shot = new double[1];
        Operation<Void> shoot = call -> {
            shot[0] = (double) call[2];
            return null;
        };
        // The inaccuracy is fixed at 1.0f here; the game passes 14 - difficulty id * 4, so 14 on
        // peaceful down to 2 on hard.
        callHandler(new AbstractSkeletonMixin() {}, arrow, x, y, 0.0, 1.6f, 1.0f, shoot, target);
        return shot[0];
    }

    public static int explosionRadius(int radius) throws ReflectiveOperationException {
        return (int) callHandler(new CreeperMixin() {}, radius);
    }

    public static int spawnCap(MobCategory category) throws ReflectiveOperationException {
        // The game weaves this handler into MobCategory, whose getName is the enum's own; here an
        // anonymous subclass of the mixin forwards getName to the given category instead.
        MobCategoryMixin mixin = new MobCategoryMixin() {
            @Override
            public String getName() {
                return category.getName();
            }
        };
        return (int) callHandler(mixin, category.getMaxInstancesPerChunk());
    }

    /** Sets the mixin's shadowed mob, as the woven class holds it. */
    private static <T> T withShadowedMob(T mixin, Mob mob) throws ReflectiveOperationException {
        var field = mixin.getClass().getSuperclass().getDeclaredField("mob");
        field.setAccessible(true);
        field.set(mixin, mob);
        return mixin;
    }

    /** Calls the one oppressiveenemies$ method of the mixin, given as an instance of a subclass. */
    private static Object callHandler(Object mixin, Object... args) throws ReflectiveOperationException {
        for (Method method : mixin.getClass().getSuperclass().getDeclaredMethods()) {
            if (method.getName().startsWith("oppressiveenemies$")) {
                method.setAccessible(true);
                return method.invoke(mixin, args);
            }
        }
        throw new NoSuchMethodException("oppressiveenemies$ handler");
    }
}
