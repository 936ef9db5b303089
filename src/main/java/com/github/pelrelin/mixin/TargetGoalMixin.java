/*
 * Lets a mob that AggroHandler.canSeeThroughWalls approves keep its target in
 * TargetGoal.canContinueToUse when its sensing reports no line of sight. The handler takes the
 * place of the hasLineOfSight call there. Because || short-circuits, the original sensing call
 * runs only for mobs that fail that check, and its answer then decides as before.
 */
package com.github.pelrelin.mixin;

import com.github.pelrelin.AggroHandler;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.sensing.Sensing;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(TargetGoal.class)
public abstract class TargetGoalMixin {
    /**
     * The goal's owner as the woven TargetGoal holds it; this is the mob whose permission is
     * checked, not the target.
     */
    @Shadow
    @Final
    protected Mob mob;

    @WrapOperation(
        method = "canContinueToUse",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/ai/sensing/Sensing;hasLineOfSight(Lnet/minecraft/world/entity/Entity;)Z"
        )
    )
    private boolean oppressiveenemies$trackThroughWalls(Sensing sensing, Entity target, Operation<Boolean> original) {
        // A mob that may see through walls keeps tracking a target that went behind one. Shooting
        // and melee keep their own line-of-sight checks.
        return AggroHandler.canSeeThroughWalls(mob) || original.call(sensing, target);
    }
}
