// Stand-in for Minecraft: only the range is tested; the stand-in world has no sight or invisibility to test.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;

public class TargetingConditions {
    private double range;

    public static TargetingConditions forCombat() { return new TargetingConditions(); }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions ignoreLineOfSight() { return this; }

    public TargetingConditions ignoreInvisibilityTesting() { return this; }

    public boolean test(LivingEntity attacker, LivingEntity target) {
        return attacker.distanceToSqr(target) <= range * range;
    }
}
