/*
 * Sends the party warp command before a game starts, either when party members ask for it in party
 * chat or after a world change. onChatMessage parses party chat lines and records each lower-cased
 * sender whose message reduces to "warp". newAdd then warps once every member missing from the tab
 * list has asked. worldChange schedules a check that warps if members are missing. The readyWarp
 * flag is set by warp and cleared 500 ms later, so a confirmation prompt from the server inside
 * that window makes the command go out again.
 */
package zenvalio.AutoPlay;

import java.util.HashSet;
import java.util.Set;

public class AutoWarp {
    /**
     * True only in the 500 ms after warp sends its command. The confirmation branch resets it
     * before it schedules the repeat.
     */
    private static boolean readyWarp = false;

    public static void init(){
        SubscribeEvents.registerListener(AutoWarp::onChatMessage);
    }

    private static final Set<String> requestingWarp = new HashSet<>(); // lowercase names

    public static boolean onChatMessage(String message) {
        // This check comes before the party prefix filter because the confirmation line is not
        // party chat.
        if (message.startsWith("Some players are still in-game, run the command again to confirm warp!") && readyWarp) {
            readyWarp = false;
            Helpers.schedule(AutoWarp::warp, 150);
        }

        if (!message.startsWith("Party > ")) return false;

        message = message.substring("Party > ".length());
        int colon = message.indexOf(':');
        if (colon == -1) return false;

        String name = message.substring(0, colon).trim();
        name = PartyMembers.removeRank(name);
        name = name.toLowerCase();

        String chat = message.substring(colon + 1).trim().toLowerCase();
        // Removes the polite words so that phrasing does not matter. For example, "plz warp"
        // becomes " warp", and trimming leaves "warp".
        chat = chat.replace("please", "").replace("plz", "").trim();

        if (chat.equalsIgnoreCase("warp")) {
            requestingWarp.add(name);
            newAdd();
        }
        return false;
    }


    private static void newAdd(){
        if (InGameDetector.isInPregame()) {
            Set<String> notInGame = Helpers.notInGame(false, true);
            // Warps only when every missing member has asked. Both emptiness checks are needed
            // because containsAll on an empty notInGame set is always true, so without them an
            // empty set would match.
            if (requestingWarp.containsAll(notInGame) && !requestingWarp.isEmpty() && !notInGame.isEmpty()) {
                warp();
                requestingWarp.clear();
            }
        }else {
            // Outside pregame the requests are discarded, so stale names cannot count toward a
            // later warp.
            requestingWarp.clear();
        }
    }

    public static void worldChange(){
        requestingWarp.clear();
        // Runs 750 ms later through Helpers.schedule. It warps only if members are missing and the
        // local player already appears in the full tab list.
        Runnable checkPlayers = () -> {
            if (InGameDetector.isInPregame()) {
                Set<String> notInGame = Helpers.notInGame(false, true);
                if (!notInGame.isEmpty() && Helpers.tabList("all", true, true).contains(Helpers.getPlayerName().toLowerCase())) {
                    warp();
                }
            }
        };
        Helpers.schedule(checkPlayers, 750);
    }

    private static void warp() {
        // Both guards are checked again here because the scheduled and confirmation paths reach
        // warp later, when the state may have changed.
        if (!InGameDetector.isInPregame()) return;
        if (!PartyMembers.isLeader()) return;
        Helpers.sendMessage("/p warp");
        readyWarp = true;

        Runnable warpReset = () -> {
            readyWarp = false;
        };
        Helpers.schedule(warpReset,500);
    }



}
