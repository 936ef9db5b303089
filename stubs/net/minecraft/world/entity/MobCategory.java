// Stand-in for Minecraft.
package net.minecraft.world.entity;

public enum MobCategory {
    /**
     * Only two of the game's categories exist here.
     */
    MONSTER("monster", 70), CREATURE("creature", 10);

    private final String name;
    private final int max;

    MobCategory(String name, int max) {
        this.name = name;
        this.max = max;
    }

    public String getName() { return name; }

    public int getMaxInstancesPerChunk() { return max; }
}
