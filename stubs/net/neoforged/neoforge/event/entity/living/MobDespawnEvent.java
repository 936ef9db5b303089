// Stand-in for NeoForge.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.Event;

public class MobDespawnEvent extends Event {
    private final Mob entity;
    private Result result = Result.DEFAULT;

    /**
     * Takes only the mob, no level.
     */
    public MobDespawnEvent(Mob entity) { this.entity = entity; }

    public Mob getEntity() { return entity; }

    public Result getResult() { return result; }

    public void setResult(Result result) { this.result = result; }

    public enum Result {
        ALLOW, DEFAULT, DENY
    }
}
