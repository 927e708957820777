// Stand-in for Minecraft 1.8.9's EnumChatFormatting: only its stripping of formatting codes.
package net.minecraft.util;

public class EnumChatFormatting {
    /** Removes each § code: § followed by 0-9, a-f, k-o or r, in either case. */
    public static String func_110646_a(String text) {
        return text == null ? null : text.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");
    }
}
