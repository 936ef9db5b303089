// Stand-in for Minecraft: the mixins wrap its line-of-sight check; here a wall stands between any two entities.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;

public class Sensing {
    public boolean hasLineOfSight(Entity entity) { return false; }
}
