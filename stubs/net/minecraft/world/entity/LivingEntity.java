// Stand-in for Minecraft: only the follow range attribute.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final AttributeInstance followRange;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        followRange = new AttributeInstance(type.followRange());
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Only follow range has an instance here; the game gives one for every attribute the
        // entity type has.
        return attribute == Attributes.FOLLOW_RANGE ? followRange : null;
    }
}
