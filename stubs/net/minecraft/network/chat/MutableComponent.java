// Stand-in for Minecraft.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final Set<ChatFormatting> formats = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(String text) { this.text = text; }

    /**
     * Only collects formats; the game's withStyle folds them into a Style.
     */
    public MutableComponent withStyle(ChatFormatting... formats) {
        this.formats.addAll(Arrays.asList(formats));
        return this;
    }

    @Override
    public String getString() { return text; }

    /** The formats, then the text, e.g. "[RED, BOLD] Hello". */
    @Override
    public String toString() { return formats + " " + text; }
}
