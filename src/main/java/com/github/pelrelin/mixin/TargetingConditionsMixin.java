/*
 * Lets a mob that AggroHandler.canSeeThroughWalls approves pass the line-of-sight step of
 * TargetingConditions.test. @Local picks the first LivingEntity parameter of test as the attacker.
 * If that is not a Mob (null also fails instanceof) or lacks the permission, the wrapped
 * hasLineOfSight call decides as before.
 */
package com.github.pelrelin.mixin;

import com.github.pelrelin.AggroHandler;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(TargetingConditions.class)
public abstract class TargetingConditionsMixin {

    @WrapOperation(
        method = "test",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/ai/sensing/Sensing;hasLineOfSight(Lnet/minecraft/world/entity/Entity;)Z"
        )
    )
    private boolean oppressiveenemies$noticeThroughWalls(
        Sensing sensing,
        Entity target,
        Operation<Boolean> original,
        @Local(argsOnly = true, ordinal = 0) LivingEntity attacker
    ) {
        // A mob that may see through walls notices its target as if nothing stood in between.
        if (attacker instanceof Mob mob && AggroHandler.canSeeThroughWalls(mob)) {
            // The sensing call is skipped entirely on this path, not just overridden afterwards.
            return true;
        }
        return original.call(sensing, target);
    }
}
