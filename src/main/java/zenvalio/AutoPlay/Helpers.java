/*
 * Shared client utilities: chat output and commands, checks on the local player, tab list queries
 * and delayed tasks. hasWorldChanged compares the current world with the one seen last and, on a
 * change, resets the other classes' per-world state in a fixed order. tabList and notInGame
 * compare tab list names with party members in lower case, and the other classes rely on that for
 * their set comparisons. schedule waits on a single background thread and then passes each task to
 * the Minecraft instance to run.
 */
package zenvalio.AutoPlay;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;

public class Helpers {

    private static final Minecraft mc = Minecraft.func_71410_x();

    /**
     * The world seen at the last hasWorldChanged call. It starts as null, so the first world
     * counts as a change.
     */
    private static World lastWorld = null;


    public static void showMessage(String text, String color){
        // Only these three names are mapped. Any other string is put in front of the text as
        // given.
        if(color.equalsIgnoreCase("green")) color = "§a";
        if(color.equalsIgnoreCase("red")) color = "§c";
        if(color.equalsIgnoreCase("yellow")) color = "§e";

        Minecraft.func_71410_x().field_71439_g.func_146105_b(new ChatComponentText( color + text));
    }



    public static void sendMessage(String text){
        Minecraft.func_71410_x().field_71439_g.func_71165_d(text);
    }

    public static boolean playersAlive() {
        // Check tab list using intersection: if there's at least one common element, return true
        return !Collections.disjoint(tabList("alive", true, false), PartyMembers.getPartyMembers(false, true));
    }



    public static String getPlayerName(){
        return mc.field_71439_g.func_70005_c_();
    }

    public static boolean hasInvis(){
        return mc.field_71439_g.func_70644_a(Potion.field_76441_p);
    }



    public static void hasWorldChanged(){
        World world = mc.field_71441_e;
        // A reference comparison, so any new world object triggers the resets, even one for the
        // same place.
        if(world != lastWorld){
            lastWorld = world;
            AutoPlay.sendLocraw();
            InGameDetector.onGameChange();
            AutoWarp.worldChange();
            AutomaticMode.onWorldChange();
        }
    }


    public static boolean isOnHypixel(){
        ServerData serverData = mc.func_147104_D();

        // Returns false when not connected to a server. Otherwise the address is matched
        // case-insensitively by substring.
        if(serverData == null) return false;

        return serverData.field_78845_b.toLowerCase().contains("hypixel.net");

    }


    public static boolean hasReturnToLobbyBed() {
        if(mc.field_71439_g == null) return false;

        // Reads hotbar index 8. Only a custom-named item whose name contains "return to lobby"
        // counts.
        ItemStack stack = mc.field_71439_g.field_71071_by.field_70462_a[8];
        if(stack == null) return false;
        if(!stack.func_82837_s()) return false;

        String name = stack.func_82833_r().toLowerCase();
        return name.contains("return to lobby");
    }



    public static Set<String> tabList(String filter, boolean lowerCase, boolean includeSelf) {
        Set<String> playerSet = new HashSet<>();
        Collection<NetworkPlayerInfo> playerList = mc.func_147114_u().func_175106_d();

        for(NetworkPlayerInfo networkPlayerInfo : playerList){
            try {
                String name = networkPlayerInfo.func_178845_a().getName();
                if (lowerCase) name = name.toLowerCase();
                // Dead means the player's team exists and its prefix contains §7, and alive is the
                // exact complement, so players with no team count as alive. Any other filter value
                // adds nothing.
                switch (filter.toLowerCase()) {
                    case "all":
                        playerSet.add(name);
                        break;
                    case "dead":
                        if (networkPlayerInfo.func_178850_i() != null && networkPlayerInfo.func_178850_i().func_96668_e().contains("§7")) {
                            playerSet.add(name);
                        }
                        break;
                    case "alive":
                        if(!(networkPlayerInfo.func_178850_i() != null && networkPlayerInfo.func_178850_i().func_96668_e().contains("§7"))){
                            playerSet.add(name);
                        }
                        break;
                }
            }catch(Exception ignored){}

        }

        if(!includeSelf){
            // Both forms are removed because the names may or may not have been lower-cased above.
            playerSet.remove(getPlayerName());
            playerSet.remove(getPlayerName().toLowerCase());
        }

        return playerSet;
    }

    public static Set<String> notInGame(boolean includeSelf, boolean includeUpdates) {
        Set<String> party = PartyMembers.getPartyMembers(includeSelf, includeUpdates);
        Set<String> tab = tabList("all", true, includeSelf);

        Set<String> missing = new HashSet<>();
        // Members are lower-cased here, so the result is always lower case, whatever the party
        // list holds.
        for (String member : party) {
            if (!tab.contains(member.toLowerCase())) {
                missing.add(member.toLowerCase());
            }
        }

        return missing;
    }


    /**
     * A single thread, so tasks whose delays expire together are handed off one after another
     * rather than in parallel.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public static void schedule(Runnable task, long delayMs) {
        scheduler.schedule(() -> Minecraft.func_71410_x().func_152344_a(task), delayMs, TimeUnit.MILLISECONDS);
    }



}
