// Stand-in for Minecraft 1.8.9's InventoryPlayer: the 36 main slots, 0-8 the hotbar.
package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;

public class InventoryPlayer {
    public ItemStack[] field_70462_a = new ItemStack[36];
}
