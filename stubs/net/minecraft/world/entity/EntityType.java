// Stand-in for Minecraft: the id, vanilla follow range and height of the types used here.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;

/**
 * A record here; the game's EntityType holds no follow range, which comes from each mob's
 * attributes.
 */
public record EntityType<T extends Entity>(ResourceLocation id, double followRange, double height) {
    public static final EntityType<?> ZOMBIE = of("zombie", 35.0, 1.95);
    public static final EntityType<?> HUSK = of("husk", 35.0, 1.95);
    public static final EntityType<?> SKELETON = of("skeleton", 16.0, 1.99);
    public static final EntityType<?> CREEPER = of("creeper", 16.0, 1.7);
    public static final EntityType<?> GHAST = of("ghast", 100.0, 4.0);
    public static final EntityType<?> COW = of("cow", 16.0, 1.4);
    public static final EntityType<?> PLAYER = of("player", 0.0, 1.8);
    public static final EntityType<?> ARROW = of("arrow", 0.0, 0.5);

    private static EntityType<?> of(String path, double followRange, double height) {
        return new EntityType<>(ResourceLocation.fromNamespaceAndPath("minecraft", path), followRange, height);
    }
}
