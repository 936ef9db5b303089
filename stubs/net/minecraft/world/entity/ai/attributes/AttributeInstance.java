// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final double baseValue;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new HashMap<>();

    public AttributeInstance(double baseValue) { this.baseValue = baseValue; }

    public boolean removeModifier(ResourceLocation id) { return modifiers.remove(id) != null; }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) { modifiers.put(modifier.id(), modifier); }

    /** The base value plus its ADD_VALUE modifiers. */
    public double getValue() {
        // Multiplier operations are skipped and the sum is not clamped, unlike the game, which
        // applies both.
        return baseValue + modifiers.values().stream()
                .filter(modifier -> modifier.operation() == AttributeModifier.Operation.ADD_VALUE)
                .mapToDouble(AttributeModifier::amount)
                .sum();
    }
}
