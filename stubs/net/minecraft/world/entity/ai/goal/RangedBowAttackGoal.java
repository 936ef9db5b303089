// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.monster.Monster;

public class RangedBowAttackGoal<T extends Monster> {
    private final T mob;
    private final float attackRadiusSqr;

    /**
     * No speed or interval arguments, unlike the game's constructor.
     */
    public RangedBowAttackGoal(T mob, float attackRadius) {
        this.mob = mob;
        this.attackRadiusSqr = attackRadius * attackRadius;
    }
}
