// Stand-in for the Minecraft 1.8.9 client with Forge: loads one mod and lets a person at the
// console play the server's part. Arguments: the @Mod class, the player's name and the address of
// the server (only a label the mod reads; nothing connects anywhere). Each input line is one of:
//   chat <text>            the server sends that chat line
//   world                  the server moves the player to a new world
//   tab <name>[:dead] …    the tab list becomes these names (:dead puts the name in a §7 team)
//   invis on|off           the invisibility effect on the player
//   slot8 [<item name>]    a named item in the last hotbar slot, or none
//   key <code>             presses and releases that key (LWJGL code; 157 is right Ctrl)
//   complete <line>        shows what Tab offers for that typed line
//   quit                   stops the client
// Any other line is typed into chat: a "/name …" client command runs, anything else is sent.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;

public class Main {
    private static final Minecraft mc = Minecraft.func_71410_x();

    public static void main(String[] args) throws Exception {
        mc.field_71439_g = new EntityPlayerSP(args[1]);
        mc.serverData = new ServerData(args[2]);
        mc.field_71441_e = new World();
        loadMod(args[0], new File("run/config"));

        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                String line;
                while ((line = in.readLine()) != null) input.add(line);
            } catch (Exception ignored) {}
            input.add("quit");
        });
        reader.setDaemon(true);
        reader.start();

        // 20 ticks a second; the input lines are acted on between ticks.
        long nextTick = System.currentTimeMillis();
        while (true) {
            String line = input.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            if (line == null) {
                mc.tick();
                nextTick = System.currentTimeMillis() + 50;
            } else if (line.trim().equals("quit")) {
                System.exit(0);
            } else {
                act(line);
            }
        }
    }

    /** Loads the mod as Forge would: creates it, then runs its pre-init and init handlers. */
    public static Object loadMod(String modClass, File configDir) throws Exception {
        Class<?> type = Class.forName(modClass);
        Object mod = type.newInstance();
        Object[] events = {new FMLPreInitializationEvent(configDir, type.getAnnotation(Mod.class).modid()),
                new FMLInitializationEvent()};
        for (Object event : events) {
            for (Method method : type.getMethods()) {
                if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
                    method.invoke(mod, event);
                }
            }
        }
        return mod;
    }

    /** Acts on one input line, as described at the top. */
    public static void act(String line) {
        EntityPlayerSP player = mc.field_71439_g;
        String[] words = line.trim().split(" +");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        switch (words[0]) {
            case "chat":
                ClientChatReceivedEvent event = new ClientChatReceivedEvent(new ChatComponentText(rest));
                if (!MinecraftForge.EVENT_BUS.post(event)) player.func_146105_b(event.message);
                break;
            case "world":
                mc.field_71441_e = new World();
                break;
            case "tab":
                mc.func_147114_u().playerInfo.clear();
                for (int i = 1; i < words.length; i++) {
                    String[] entry = words[i].split(":");
                    ScorePlayerTeam team = entry.length > 1 && entry[1].equals("dead") ? new ScorePlayerTeam("\u00a77") : null;
                    mc.func_147114_u().playerInfo.add(new NetworkPlayerInfo(new GameProfile(entry[0]), team));
                }
                break;
            case "invis":
                if (rest.trim().equals("on")) player.effects.add(Potion.field_76441_p);
                else player.effects.remove(Potion.field_76441_p);
                break;
            case "slot8":
                player.field_71071_by.field_70462_a[8] = rest.trim().isEmpty() ? null : new ItemStack(rest.trim());
                break;
            case "key":
                int code = Integer.parseInt(rest.trim());
                KeyBinding.setKeyDown(code, true);
                MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
                KeyBinding.setKeyDown(code, false);
                MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
                break;
            case "complete":
                System.out.println("[complete] " + String.join(", ", ClientCommandHandler.instance.complete(player, rest)));
                break;
            default:
                if (!line.startsWith("/") || !ClientCommandHandler.instance.execute(player, line)) {
                    player.func_71165_d(line);
                }
        }
    }
}
