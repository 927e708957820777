/*
 * Decides when the party leader should leave a running game and queue the next one. AutoModeRun
 * chooses, by game type and mode, whether to test the tab list through backupCase and whether to
 * send /who. Chat replies then pass through onChatMessage into handleWhoResponse, which calls
 * newGame when no party member is still listed as playing. onTick also calls newGame once
 * InGameDetector reports postgame. The static flags are shared by these paths and reset by
 * onWorldChange, and newGame briefly turns auto mode off through ConfigHandler, which blocks
 * repeated triggers.
 */
package zenvalio.AutoPlay;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.util.EnumChatFormatting;

public class AutomaticMode {
    /**
     * Set when /who is sent and cleared 50 ms after a reply line is matched. Reply lines are
     * parsed and matched only while it is true.
     */
    private static boolean readyForWho = false;

    /**
     * Counts the runs that pass the guards, so /who goes out only on every 50th such run, for
     * example runs 50, 100 and 150.
     */
    private static int numRan = 0;

    /**
     * Set by the double-up checks in onChatMessage. While it is set and protection is on, /who
     * replies are ignored until the next world change.
     */
    private static boolean disableWho = false;

    /**
     * For modes whose /who reply spans several "Team #" lines, names build up in
     * multiLineWhoOnline until a different line ends the reply.
     */
    private static boolean multiLineWho = false;

    private static final Set<String> multiLineWhoOnline = new HashSet<>();

    /**
     * Members missing from the tab list one second before the start. backupCase leaves them out so
     * that absent members do not block a new game.
     */
    private static final Set<String> tempIgnore = new HashSet<>();

    public static void init(){
        SubscribeEvents.registerListener(AutomaticMode::onChatMessage);
    }

    public static void AutoModeRun() {
        // Missing game info, not being leader, or being in pregame all skip the run, and numRan is
        // not increased in those cases.
        if (AutoPlay.getCurrentGametype() == null || AutoPlay.getCurrentMode() == null) return;
        if (!PartyMembers.isLeader()) return;
        if (InGameDetector.isInPregame()) return;

        String gameType = AutoPlay.getCurrentGametype().toUpperCase();
        String mode = AutoPlay.getCurrentMode().toLowerCase();
        numRan++;

        boolean runTab = false;
        boolean runWho = false;

        // Unknown game types fall through to the default and use only the tab list check.
        switch(gameType) {
            case "MURDER_MYSTERY": case "ARCADE": case "WOOL_GAMES": case "SURVIVAL_GAMES":
                if(!mode.equalsIgnoreCase("teams_normal") && !mode.equalsIgnoreCase("party")){
                    if (mode.equalsIgnoreCase("disasters")) runTab = true;
                    runWho = true;
                }
                break;
            case "TNTGAMES": case "UHC":
                runWho = true;
                runTab = true;
                break;
            case "BEDWARS": case "MCGO": case "WALLS3": case "PIT": case "SUPER_SMASH": case "BATTLEGROUND": case "QUAKECRAFT":
                break;
            case "SKYWARS":
                if(!mode.contains("lucky")){
                    runWho = true;
                    runTab = true;
                    multiLineWho = true;
                    multiLineWhoOnline.clear();
                }else{
                    runTab = true;
                }
                break;
            default:
                runTab = true;
        }

       if(runTab) backupCase();

       // The readyForWho check also stops a second /who while a reply is still pending.
       if(runWho && !readyForWho && numRan % 50 == 0){
           readyForWho = true;
           Helpers.sendMessage("/who");

       }


    }

    public static void onWorldChange(){
        disableWho = false;
        tempIgnore.clear();
        multiLineWho = false;
        multiLineWhoOnline.clear();
    }



    public static boolean onChatMessage(String rawMessage) {
        String message = EnumChatFormatting.func_110646_a(rawMessage).trim();

        handleWhoResponse(message);

        if(message.startsWith("The game starts in 1 second!")){
            // Takes a snapshot of the members missing from the tab list. After 1750 ms, retainAll
            // keeps only those still missing, so members who joined late count again.
            tempIgnore.addAll(Helpers.notInGame(false, true));
            Runnable checkIgnoredPlayers = () -> {
                tempIgnore.retainAll(Helpers.notInGame(false, true));
            };
            Helpers.schedule(checkIgnoredPlayers, 1750);
        }

        if(message.startsWith("One of the Murderers,") && message.endsWith(", was killed.") && ConfigHandler.isDoubleUpProtection()){
            // Strips the wrapper to leave the killed player's name. For example, "One of the
            // Murderers, Bob, was killed." becomes "bob". If that name is a party member, later
            // /who replies are ignored.
            message = message.replace("One of the Murderers,", "").replace(", was killed.", "").trim();
            message = message.toLowerCase();
            if(PartyMembers.getPartyMembers(true, true).contains(message)){
                disableWho = true;
            }
        }

        if(message.startsWith("Teaming with the Detectives/Innocents is not allowed!") && ConfigHandler.isDoubleUpProtection()){
            disableWho = true;
        }

        // The 50 ms delayed reset keeps the flag up for the other lines of the same reply that
        // arrive right after this one.
        if(readyForWho && (message.startsWith("This command is not available") || message.startsWith("DEAD:") ||
                message.startsWith("ONLINE:") || message.startsWith("ALIVE:") ||
                message.startsWith("Mode: ") || message.startsWith("Team #") || message.startsWith("Modifier: "))){

            Runnable resetWho = () -> readyForWho = false;
            Helpers.schedule(resetWho, 50);

            return true;
        }

        return false;

    }

    private static void handleWhoResponse(String message) {
        if(disableWho && ConfigHandler.isDoubleUpProtection()) return;


        // A single-line ONLINE or ALIVE reply is decided at once: newGame runs when the listed
        // players share no name with the party.
        if(readyForWho && (message.startsWith("ONLINE:") || message.startsWith("ALIVE:") || (message.startsWith("Team #") && multiLineWho))){
            if(multiLineWho && message.startsWith("Team #")){
                multiLineWhoOnline.addAll(parsePlayerList(message));
            }else{
                Set<String> onlinePlayers = parsePlayerList(message);
                if(Collections.disjoint(onlinePlayers, PartyMembers.getPartyMembers(true, true))){
                    newGame();
                }

            }

        }else if(!message.startsWith("Mode: ") && !message.startsWith("Modifier: ")){
            // Any other line, except the Mode and Modifier header lines, ends a multi-line reply.
            // newGame runs only if the collected names cover every alive tab entry.
            if(multiLineWho){
                if(multiLineWhoOnline.containsAll(Helpers.tabList("alive", true, true))){
                    // No party member is among the listed players
                    if(Collections.disjoint(multiLineWhoOnline, PartyMembers.getPartyMembers(true, true))){
                        newGame();
                    }
                }

                multiLineWho = false;
                multiLineWhoOnline.clear();
            }
        }


    }



    private static Set<String> parsePlayerList(String raw) {
        // Example: "Team #3: Foo, bar" loses its "Team #3: " label and becomes "Foo, bar". It then
        // splits into {"foo", "bar"}.
        raw = raw.replace("ONLINE:", "").replace("ALIVE:", "").replaceAll("Team\\s*#\\d{1,2}:\\s*", "").trim();

        String[] entries = raw.split(",\\s*");

        Set<String> list = new HashSet<>();
        for (String entry : entries) {
            if (!entry.isEmpty()) {
                list.add(entry.toLowerCase().trim());
            }
        }
        return list;
    }

    public static void onTick() {
        if(!ConfigHandler.isAutoModeEnabled()) return;

        // Runs on each tick while postgame holds. Because newGame temporarily disables auto mode,
        // the following ticks return early at the check above.
        if(InGameDetector.isInPostgame()) newGame();

    }

    public static void backupCase(){
        // The party members minus tempIgnore must all appear in the dead set. If tempIgnore covers
        // every member, the remaining set is empty, containsAll matches and newGame runs.
        Set<String> tabList = Helpers.tabList("dead", true, true);

        Set<String> partyMembers = PartyMembers.getPartyMembers(true, true);

        Set<String> updatedPartyMembers = new HashSet<>(partyMembers);
        updatedPartyMembers.removeAll(tempIgnore);
        if(tabList.containsAll(updatedPartyMembers)) newGame();

    }

    public static void addTempIgnore(String name){
        tempIgnore.add(name.toLowerCase());
    }

    public static void newGame(){
        if(!ConfigHandler.isAutoModeEnabled()) return;
        AutoPlay.runPlayCommand(true, ConfigHandler.getDelayBetweenGames());
        Runnable newGameMessage = () -> Helpers.showMessage("Joining new game automatically.", "green");
        Helpers.schedule(newGameMessage,60);
        // Suspends auto mode for 6 seconds so that the tick and chat checks cannot queue another
        // game in the meantime.
        ConfigHandler.tempDisableAutoMode();
    }


}
