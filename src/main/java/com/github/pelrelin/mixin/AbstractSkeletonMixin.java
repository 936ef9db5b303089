/*
 * Wraps the arrow shot in the skeleton's ranged attack. When SkeletonAim accepts the horizontal
 * distance, the vertical aim is replaced by one built from a launch angle solved for that
 * distance, the height gap and the arrow speed. Otherwise the original arguments pass through
 * unchanged.
 */
package com.github.pelrelin.mixin;

import com.github.pelrelin.SkeletonAim;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.projectile.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(AbstractSkeleton.class)
public abstract class AbstractSkeletonMixin {

    @WrapOperation(
        method = "performRangedAttack",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/projectile/AbstractArrow;shoot(DDDFF)V"
        )
    )
    private void oppressiveenemies$aimFurther(
        AbstractArrow arrow,
        double x, double y, double z,
        float velocity, float inaccuracy,
        Operation<Void> original,
        @Local(argsOnly = true) LivingEntity target
    ) {
        // Only x and z count toward the distance; for example, x=3 and z=4 give 5.
        double horizontalDistance = Math.sqrt(x * x + z * z);

        if (SkeletonAim.shouldCorrect(horizontalDistance)) {
            // Aim at one third of the target's height
            double dy = target.getY(0.3333333333333333) - arrow.getY();
            double angle = SkeletonAim.solveAngle(
                horizontalDistance,
                dy,
                velocity
            );
            // This makes y over the horizontal distance equal tan(angle), so the shot rises at the
            // solved angle; for example, a distance of 5 at 45 degrees gives y=5.
            y = horizontalDistance * Math.tan(angle);
        }

        // This runs on both paths, so the arrow is always fired.
        original.call(arrow, x, y, z, velocity, inaccuracy);
    }
}
