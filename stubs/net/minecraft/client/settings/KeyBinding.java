// Stand-in for Minecraft 1.8.9's KeyBinding: a named key whose state the host sets.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

public class KeyBinding {
    /** The bindings the game knows of: only these follow the keyboard. */
    public static final List<KeyBinding> registered = new ArrayList<>();

    private final int keyCode;
    private boolean down;

    /** description and category only name it in the game's controls screen. */
    public KeyBinding(String description, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    /** Whether its key is held. */
    public boolean func_151470_d() {
        return down;
    }

    /** The host's keyboard: the key with that LWJGL code went down or up. */
    public static void setKeyDown(int keyCode, boolean down) {
        for (KeyBinding binding : registered) {
            if (binding.keyCode == keyCode) {
                binding.down = down;
            }
        }
    }
}
