/*
 * Tracks whether the client is in a game's waiting phase (pregame) or past its end (postgame).
 * onTick sets pregame from the lobby-return item in the hotbar and the absence of invisibility.
 * onChatMessage sets postgame when a line begins with a winner prefix. Postgame is cleared only by
 * onGameChange on a world change, and game types in unsafeGames skip all detection.
 */
package zenvalio.AutoPlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.util.EnumChatFormatting;

public class InGameDetector {

    private static boolean inPregame = false;
    private static boolean inPostgame = false;

    private static final List<String> unsafeGames = Arrays.asList("PIT", "SKYBLOCK", "HOUSING");

    public static void init(){
        SubscribeEvents.registerListener(InGameDetector::onChatMessage);
    }

    public static void onGameChange(){
        inPregame = false;
        inPostgame = false;
    }

    public static void onTick(){
        if (unsafeGames.contains(AutoPlay.getCurrentGametype())) return;
        // Pregame is recomputed on every tick, so it can turn on again after a winner line cleared
        // it.
        inPregame = Helpers.hasReturnToLobbyBed() && !Helpers.hasInvis();
    }







    public static boolean onChatMessage(String message){
        if (unsafeGames.contains(AutoPlay.getCurrentGametype())) return false;

        message = EnumChatFormatting.func_110646_a(message).trim();

        // Matched case-insensitively as prefixes, so the bare "Winner" entry already covers every
        // entry that begins with it.
        List<String> winningPrefixes = new ArrayList<>(Arrays.asList("Winner:", "Winner -", "Winners", "Winners:", "Winners ", "Winner ", "Winning Team -", "1st Place -","Nobody survived!","Winner"));

        // The extra survivor prefixes apply only to the disasters mode of ARCADE.
        if(AutoPlay.getCurrentGametype().equalsIgnoreCase("ARCADE") && AutoPlay.getCurrentMode().equalsIgnoreCase("DISASTERS")){
            winningPrefixes.addAll(Arrays.asList("Survivor:", "Survivors"));
        }

        for(String prefix : winningPrefixes){
            if(message.toLowerCase().startsWith(prefix.toLowerCase())){
                inPostgame = true;
                inPregame = false;
                break;
            }
        }
        return false;
    }


    public static boolean isInPregame(){
        return inPregame;
    }


    public static boolean isInPostgame(){
        return inPostgame;
    }


}
