// Stand-in for Minecraft 1.8.9's BlockPos: only named in a command's tab completion.
package net.minecraft.util;

public class BlockPos {
}
