package com.github.pelrelin.mixin;

import com.github.pelrelin.AggroHandler;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.monster.Monster;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(RangedBowAttackGoal.class)
public abstract class RangedBowAttackGoalMixin {
    @Shadow
    @Final
    private Monster mob;

    @ModifyExpressionValue(
        method = "tick",
        at = @At(value = "FIELD", target = "Lnet/minecraft/world/entity/ai/goal/RangedBowAttackGoal;attackRadiusSqr:F")
    )
    private float oppressiveenemies$shootRange(float attackRadiusSqr) {
        // Every read of the squared range goes through the config, so skeletons both walk up to and
        // start shooting from the configured distance.
        return AggroHandler.shootRangeSqr(mob, attackRadiusSqr);
    }
}
