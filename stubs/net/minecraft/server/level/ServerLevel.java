// Stand-in for Minecraft: a server-side level whose clock the host ticks.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ServerLevel extends Level {
    public ServerLevel(ResourceKey<Level> dimension, DimensionType dimensionType) {
        super(dimension, dimensionType, false);
    }

    public Iterable<Entity> getAllEntities() { return entities; }

    public void setDayTime(long time) { dayTime = time; }

    /** Advances the clock by one tick. */
    public void tickTime() {
        gameTime++;
        dayTime++;
    }
}
