// Stand-in for Minecraft 1.8.9's IChatComponent: a chat line.
package net.minecraft.util;

public interface IChatComponent {
    /** The text, with its § codes. */
    String func_150260_c();
}
