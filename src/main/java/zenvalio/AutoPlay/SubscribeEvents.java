/*
 * Forge event handler that passes chat, key and tick events on to the rest of the mod. Chat text
 * is read from the message, passed through EnumChatFormatting, then offered to each registered
 * ChatListener in registration order; the first that returns true cancels the event, and no later
 * listener sees it. Each client tick calls four hooks in a fixed order.
 */
package zenvalio.AutoPlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class SubscribeEvents {
    public static KeyBinding checkKey;
    private static final List<ChatListener> listeners = new ArrayList<ChatListener>();


    public static void registerListener(ChatListener listener) {
        listeners.add(listener);
    }


    @SubscribeEvent
    public void onChatReceived(ClientChatReceivedEvent event) {
        String message = event.message.func_150260_c();
        message = EnumChatFormatting.func_110646_a(message);
        for (ChatListener listener : listeners) {
            if (listener.onChat(message)) {
                event.setCanceled(true);
                return;
            }
        }
    }


    @SubscribeEvent
    public void onKey(InputEvent.KeyInputEvent e) {
        // checkKey must be assigned before any key event arrives; AutoPlay.handleKeyPressed runs
        // only when func_151470_d() returns true.
        if (checkKey.func_151470_d()) {
            AutoPlay.handleKeyPressed();
        }
    }


    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent e) {
        AutoPlay.handleClientTick();
        InGameDetector.onTick();
        AutomaticMode.onTick();
        Helpers.hasWorldChanged();
    }


    @FunctionalInterface
    public interface ChatListener {
        boolean onChat(String msg);
    }
}
