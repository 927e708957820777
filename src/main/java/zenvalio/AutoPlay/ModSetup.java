/*
 * Forge mod entry point. preInit loads the configuration first, so the settings exist before
 * anything reads them. init registers the key binding, the client commands and the event handler.
 * It then calls the init methods that attach the chat listeners of AutomaticMode, InGameDetector
 * and AutoWarp to SubscribeEvents.
 */
package zenvalio.AutoPlay;

import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

@Mod(modid = "AutoPlayMod", name = "Auto Play", version = "1.0", acceptedMinecraftVersions = "[1.8.9]")
public class ModSetup {

    public static KeyBinding checkKey;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {


        ConfigHandler.init(event.getSuggestedConfigurationFile());

    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        SubscribeEvents.checkKey = new KeyBinding("Play Game", 157, "AutoPlay");
        ClientRegistry.registerKeyBinding(SubscribeEvents.checkKey);


        ClientCommandHandler.instance.func_71560_a(new AutoPlayCommands());
        MinecraftForge.EVENT_BUS.register(new SubscribeEvents());
        PartyMembers.init();
        AutomaticMode.init();
        AutoPlay.init();
        InGameDetector.init();
        AutoWarp.init();

    }

}
