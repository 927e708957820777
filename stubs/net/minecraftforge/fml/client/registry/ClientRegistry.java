// Stand-in for Forge's ClientRegistry: makes a key binding known to the game.
package net.minecraftforge.fml.client.registry;

import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry {
    public static void registerKeyBinding(KeyBinding binding) {
        KeyBinding.registered.add(binding);
    }
}
