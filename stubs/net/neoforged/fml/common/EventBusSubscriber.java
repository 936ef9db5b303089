// Stand-in for NeoForge.
package net.neoforged.fml.common;

import net.neoforged.api.distmarker.Dist;

/**
 * No runtime retention, unlike NeoForge's annotation.
 */
public @interface EventBusSubscriber {
    String modid();

    Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };
}
