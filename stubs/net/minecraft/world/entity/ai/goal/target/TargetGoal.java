// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.Mob;

public abstract class TargetGoal {
    protected final Mob mob;

    /**
     * This stub's constructor takes only the mob, while Minecraft's constructors also take whether
     * the target must be seen.
     */
    protected TargetGoal(Mob mob) { this.mob = mob; }
}
