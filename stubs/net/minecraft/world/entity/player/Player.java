// Stand-in for Minecraft: keeps the chat messages it is sent.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public final List<Component> messages = new ArrayList<>();

    /**
     * Needs only a level; the game's constructor also takes a position, rotation and profile.
     */
    public Player(Level level) { super(EntityType.PLAYER, level); }

    public void sendSystemMessage(Component message) { messages.add(message); }

    public enum BedSleepingProblem {
        NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW, TOO_FAR_AWAY, OBSTRUCTED, OTHER_PROBLEM, NOT_SAFE
    }
}
