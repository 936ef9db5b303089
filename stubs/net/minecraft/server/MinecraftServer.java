// Stand-in for Minecraft: the server's levels and the tasks queued for its thread.
package net.minecraft.server;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final List<ServerLevel> levels;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(ServerLevel... levels) { this.levels = List.of(levels); }

    /** Queues the task for the server thread, which runs it in runAllTasks. */
    public void execute(Runnable task) { tasks.add(task); }

    public void runAllTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }

    public Iterable<ServerLevel> getAllLevels() { return levels; }
}
