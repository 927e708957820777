// Stand-in for Minecraft 1.8.9's ItemStack: an item with an optional custom name.
package net.minecraft.item;

public class ItemStack {
    private final String customName;

    /** customName null is an item without a custom name. */
    public ItemStack(String customName) {
        this.customName = customName;
    }

    public boolean func_82837_s() {
        return customName != null;
    }

    public String func_82833_r() {
        return customName != null ? customName : "Item";
    }
}
