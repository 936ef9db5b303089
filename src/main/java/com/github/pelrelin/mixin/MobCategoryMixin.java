package com.github.pelrelin.mixin;

import com.github.pelrelin.Config;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.entity.MobCategory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(MobCategory.class)
public abstract class MobCategoryMixin {
    @Shadow
    public abstract String getName();

    @ModifyReturnValue(method = "getMaxInstancesPerChunk", at = @At("RETURN"))
    private int oppressiveenemies$monsterSpawnCap(int max) {
        // Only the hostile category gets the configured cap; the others, and all while disabled,
        // keep their vanilla cap.
        if (!Config.ENABLED.getAsBoolean() || !MobCategory.MONSTER.getName().equals(getName())) {
            return max;
        }
        return Config.MONSTER_SPAWN_CAP.getAsInt();
    }
}
