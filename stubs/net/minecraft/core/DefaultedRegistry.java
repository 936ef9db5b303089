// Stand-in for Minecraft.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

/**
 * Only getKey; the game's interface extends Registry and declares more.
 */
public interface DefaultedRegistry<T> {
    ResourceLocation getKey(T value);
}
