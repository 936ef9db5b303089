// Stand-in for Minecraft.
package net.minecraft.network.chat;

/**
 * Only literal and getString; the game's Component has styles too.
 */
public interface Component {
    static MutableComponent literal(String text) { return new MutableComponent(text); }

    String getString();
}
