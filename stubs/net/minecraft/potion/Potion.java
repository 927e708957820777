// Stand-in for Minecraft 1.8.9's Potion: the one effect the mod reads.
package net.minecraft.potion;

public class Potion {
    /** Invisibility. */
    public static final Potion field_76441_p = new Potion();
}
