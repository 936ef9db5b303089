// Stand-in for Minecraft.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    private double x;
    private double y;
    private double z;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() { return level; }

    public EntityType<?> getType() { return type; }

    /** Nothing dies in the stand-in world. */
    public boolean isAlive() { return true; }

    public double getY() { return y; }

    /**
     * Uses the type's height; the game uses the bounding box height, which changes with pose or
     * age.
     */
    public double getY(double scale) { return y + type.height() * scale; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
