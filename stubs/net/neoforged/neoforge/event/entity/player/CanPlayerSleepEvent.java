// Stand-in for NeoForge.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public class CanPlayerSleepEvent extends Event {
    private final Player player;
    /**
     * setProblem overwrites it; NeoForge also keeps the original as the vanilla problem.
     */
    private Player.BedSleepingProblem problem;

    public CanPlayerSleepEvent(Player player, Player.BedSleepingProblem problem) {
        this.player = player;
        this.problem = problem;
    }

    public Level getLevel() { return player.level(); }

    public Player.BedSleepingProblem getProblem() { return problem; }

    public void setProblem(Player.BedSleepingProblem problem) { this.problem = problem; }
}
