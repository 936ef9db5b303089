// Stand-in for Minecraft: a dimension with a clock, players and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
    public static final ResourceKey<Level> NETHER = new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "the_nether"));

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final boolean isClientSide;
    private final List<Player> players = new ArrayList<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long dayTime;
    protected long gameTime;

    public Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean isClientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() { return isClientSide; }

    public ResourceKey<Level> dimension() { return dimension; }

    public DimensionType dimensionType() { return dimensionType; }

    public long getDayTime() { return dayTime; }

    public long getGameTime() { return gameTime; }

    public List<? extends Player> players() { return players; }

    public Player getNearestPlayer(TargetingConditions conditions, LivingEntity entity) {
        return players.stream()
                .filter(player -> conditions.test(entity, player))
                .min(Comparator.comparingDouble(entity::distanceToSqr))
                .orElse(null);
    }

    /** Adds the entity and posts EntityJoinLevelEvent, as the game does. */
    public boolean addFreshEntity(Entity entity) {
        // The entity is added before the event is posted and whatever listeners do, so true comes
        // back every time; in the game, adding can fail and return false.
        entities.add(entity);
        if (entity instanceof Player player) {
            players.add(player);
        }
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        return true;
    }
}
