/*
 * Swaps the creeper's explosion radius, as read in explodeCreeper, for the configured one. This
 * happens only when the field holds the vanilla value and the config is enabled.
 */
package com.github.pelrelin.mixin;

import com.github.pelrelin.Config;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.world.entity.monster.Creeper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(Creeper.class)
public abstract class CreeperMixin {
    @Unique
    private static final int oppressiveenemies$VANILLA_EXPLOSION_RADIUS = 3;

    @ModifyExpressionValue(
        method = "explodeCreeper",
        at = @At(value = "FIELD", target = "Lnet/minecraft/world/entity/monster/Creeper;explosionRadius:I")
    )
    private int oppressiveenemies$explosionRadius(int explosionRadius) {
        // A radius other than 3 is kept, so a value of 6 stays 6.
        if (explosionRadius != oppressiveenemies$VANILLA_EXPLOSION_RADIUS) {
            return explosionRadius;
        }

        // When the config is disabled, the vanilla 3 is kept.
        if (!Config.ENABLED.getAsBoolean()) {
            return explosionRadius;
        }

        return Config.CREEPER_EXPLOSION_RADIUS.getAsInt();
    }
}
