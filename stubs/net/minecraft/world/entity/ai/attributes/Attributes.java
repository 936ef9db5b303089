// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class Attributes {
    /**
     * This stub's holder is empty and holds no attribute, unlike Minecraft, where it holds the
     * registered follow-range attribute.
     */
    public static final Holder<Attribute> FOLLOW_RANGE = new Holder<>() {
    };
}
