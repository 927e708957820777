/*
 * Tracks the player's current game from JSON chat replies to /locraw and turns it into a /play
 * command for requeueing. sendLocraw sends /locraw after one second and flags the next chat line,
 * and onChatMessage parses any brace-wrapped line into currentGametype and currentMode.
 * runPlayCommand asks getPlayCommand for a target, which depends on the rejoin mode (current game,
 * random, or the alternate list), and schedules /play no sooner than 5050 ms after the previous
 * send. The isPlayQueued and cancelInProgressRequeue flags are shared by both paths, so a /locraw
 * request stops a pending /play and blocks new ones until it has run.
 */
package zenvalio.AutoPlay;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class AutoPlay {
    /**
     * Set just before /locraw goes out; it makes onChatMessage return true for exactly the next
     * message it receives, whatever that message says.
     */
    private static boolean cancelLocrawMessage;
    /**
     * An exception partway through parsing in onChatMessage can leave this or currentMode null,
     * which is why the getters below map null to "NONE".
     */
    private static String currentGametype = "NONE";
    private static String currentMode = "NONE";
    /**
     * getPlayCommand compares this by exact string: "RAND" and "ALTERNATE" are special, and any
     * other value falls to the current-game case.
     */
    private static String rejoinMode = "NORMAL";
    /**
     * Index into alternateGamesList, moved forward before each read and kept below the list size.
     */
    private static int timesRan;
    private static final ArrayList<String> alternateGamesList = new ArrayList<>();
    /**
     * Time of the previous key press; a second press within 1500 ms counts as a confirmation.
     */
    private static long lastKeyPressTime = 0;
    /**
     * Time the last /play was actually sent; 0 means none yet, so the first cooldown check gives
     * no wait.
     */
    private static long lastRunTime = 0;
    /**
     * True while a /play or /locraw is scheduled; runPlayCommand will not queue another while it
     * is set.
     */
    private static boolean isPlayQueued = false;
    /**
     * Read by a scheduled /play when it fires, and true makes it do nothing. sendLocraw and each
     * completed send set it, and queuing a new /play clears it.
     */
    private static boolean cancelInProgressRequeue = false;

    public static void init() {
        SubscribeEvents.registerListener(AutoPlay::onChatMessage);
    }

    /**
     * A press within 1500 ms of the previous one, or any press in pregame or postgame, skips the
     * alive-party-members check. Example: presses at t=10000 and t=11200 are 1200 ms apart, so the
     * second bypasses the check. lastKeyPressTime is updated only after the call, so each press is
     * compared with the one before it.
     */
    public static void handleKeyPressed() {
        long now = System.currentTimeMillis();
        runPlayCommand(now - lastKeyPressTime <= 1500L || InGameDetector.isInPregame() ||
                InGameDetector.isInPostgame(), 0L);
        lastKeyPressTime = now;
    }

    /**
     * Runs automatic mode only outside lobbies, with a known mode, when the config flag, hasInvis
     * and isLeader all hold; exceptions are swallowed so a tick never throws.
     */
    public static void handleClientTick() {
        try {
            if (ConfigHandler.isAutoModeEnabled() && Helpers.hasInvis() && !"LOBBY".equals(currentGametype) &&
                    !"NONE".equals(currentMode) && PartyMembers.isLeader()) {
                AutomaticMode.AutoModeRun();
            }
        } catch (Exception ignored) {}
    }

    /**
     * Does nothing off Hypixel. Otherwise it cancels any scheduled /play at once and blocks new
     * ones, then 1000 ms later flags the next chat line, sends /locraw and clears the queued flag.
     */
    public static void sendLocraw() {
        if (!Helpers.isOnHypixel()) {
            return;
        }
        isPlayQueued = true;
        cancelInProgressRequeue = true;
        Helpers.schedule(() -> {
            cancelLocrawMessage = true;
            Helpers.sendMessage("/locraw");
            isPlayQueued = false;
        }, 1000L);
    }

    /**
     * Example: {"gametype":"TNTGAMES","mode":"PVPRUN"} sets those two values, and the same line
     * with a "lobbyname" key gives LOBBY/LOBBY. A missing or empty value becomes "NONE".
     */
    public static boolean onChatMessage(String message) {
        if (message.startsWith("{") && message.endsWith("}")) {
            try {
                JsonObject data = new JsonParser().parse(message).getAsJsonObject();
                currentGametype = data.has("gametype") ? data.get("gametype").getAsString() : null;
                currentMode = data.has("mode") ? data.get("mode").getAsString() : null;
                if (data.has("lobbyname")) {
                    currentGametype = "LOBBY";
                    currentMode = "LOBBY";
                }
                if (currentMode == null || currentMode.isEmpty()) {
                    currentMode = "NONE";
                }
                if (currentGametype == null || currentGametype.isEmpty()) {
                    currentGametype = "NONE";
                }
            } catch (Exception ignored) {}
        }
        // The flag is consumed by whichever message arrives first, JSON or not; every other
        // message returns false.
        if (cancelLocrawMessage) {
            cancelLocrawMessage = false;
            return true;
        }
        cancelLocrawMessage = false;
        return false;
    }

    /**
     * With no /play target, falls back to /replay in a replay, /stuck in a lobby, or an error
     * message. Otherwise it refuses while party members are alive unless bypassed, and stays
     * silent while another play is already queued.
     */
    static void runPlayCommand(boolean bypassPartyCheck, long delay) {
        String command = getPlayCommand(currentGametype, currentMode);
        if (command == null) {
            if (currentGametype.equalsIgnoreCase("NONE")) {
                Helpers.showMessage("You have to be in game to run this!", "red");
            } else switch (currentGametype) {
                case "REPLAY":
                    Helpers.sendMessage("/replay");
                    break;
                case "LOBBY":
                    Helpers.sendMessage("/stuck");
                    break;
                default:
                    Helpers.showMessage("You have to be in game to run this!", "red");
                    break;
            }
            return;
        }
        if (Helpers.playersAlive() && !bypassPartyCheck) {
            Helpers.showMessage("One or more of your party members are alive! Press again to confirm.", "red");
            return;
        }
        if (isPlayQueued) {
            return;
        }
        // Clearing the cancel flag re-arms the send; a sendLocraw before the delay runs out sets
        // it again and stops this /play.
        cancelInProgressRequeue = false;
        isPlayQueued = true;
        // Read before scheduling so the cooldown is measured from the last real send.
        long previousRun = lastRunTime;
        Runnable sendCommand = () -> {
            if (!cancelInProgressRequeue) {
                Helpers.sendMessage("/play " + command.toLowerCase());
                lastRunTime = System.currentTimeMillis();
                isPlayQueued = false;
                cancelInProgressRequeue = true;
            }
        };

        // keep a little over 5s between game joins
        long now = System.currentTimeMillis();
        // Example: last send at t=2000 and now t=4000 gives 5050 - 2000 = 3050, so a requested
        // delay of 0 becomes 3050 ms. Once 5050 ms have passed the value is zero or less and the
        // requested delay stands.
        long remainingCooldown = 5050L - (now - previousRun);
        if (remainingCooldown > 0) {
            delay = Math.max(delay, remainingCooldown);
        }

        // If anyone in the party is offline, kicks them first and holds the /play at least 750 ms
        // after the kick.
        if (!PartyMembers.noOneOffline()) {
            Helpers.sendMessage("/p kickoffline");
            PartyMembers.clearOffline();
            delay = Math.max(delay, 750L);
        }

        Helpers.schedule(sendCommand, delay);
    }

    /**
     * Returns null for none, replay, lobby and housing, matched case-insensitively, and
     * runPlayCommand handles those itself. The game type switch further down is case-sensitive.
     */
    static String getPlayCommand(String gametype, String mode) {
        if (gametype.equalsIgnoreCase("none") || gametype.equalsIgnoreCase("REPLAY") ||
                gametype.equalsIgnoreCase("LOBBY") || gametype.equalsIgnoreCase("HOUSING")) {
            return null;
        }

        switch (rejoinMode) {
            case "RAND":
                return "random";
            case "ALTERNATE":
                // The counter moves before the read. With [a, b, c] and timesRan 0, calls return
                // b, then c, then a. An empty list falls through to the current game.
                if (!alternateGamesList.isEmpty()) {
                    // Taking the modulo of the incremented counter keeps the index valid even
                    // after entries were removed since the last call.
                    timesRan = (timesRan + 1) % alternateGamesList.size();
                    return alternateGamesList.get(timesRan % alternateGamesList.size());
                }
            default:
                // Most types become a prefix plus the raw mode, and runPlayCommand lower-cases the
                // result: TNTGAMES with PVPRUN gives /play tnt_pvprun. Unlisted types use the
                // mode, or the game type itself when the mode is exactly "normal".
                switch (gametype) {
                    case "TNTGAMES": return "tnt_" + mode;
                    case "SPEED_UHC": return "speed_" + mode;
                    case "UHC": return "uhc_" + mode;
                    case "PROTOTYPE": return "prototype_" + mode;
                    case "SURVIVAL_GAMES": return "blitz_" + mode;
                    case "GINGERBREAD": return "tkr";
                    case "QUAKECRAFT": return "quake_" + mode;
                    case "ARENA": return "arena_" + mode;
                    case "MCGO": return "mcgo_" + mode;
                    case "WALLS3": return "mw_" + mode;
                    case "BATTLEGROUND": return "warlords_" + mode;
                    case "SUPER_SMASH": return "super_smash_" + mode;
                    case "WOOL_GAMES": return "wool_" + mode;
                    case "SKYBLOCK": return "skyblock";
                    case "ARCADE": return getArcadeCommand(mode);
                    default: return "normal".equals(mode) ? gametype : mode;
                }
        }
    }

    /**
     * A few arcade modes map to names that are not simply arcade_ plus the mode; any other mode
     * takes that prefix, so FARM_HUNT gives arcade_FARM_HUNT.
     */
    private static String getArcadeCommand(String mode) {
        switch (mode) {
            case "DEFENDER": return "arcade_creeper_defense";
            case "PARTY": return "arcade_party_games_1";
            case "DAYONE": return "arcade_day_one";
            case "ONEINTHEQUIVER": return "arcade_bounty_hunters";
            case "DRAW_THEIR_THING": return "arcade_pixel_painters";
            case "DRAGONWARS2": return "arcade_dragon_wars";
            case "ENDER": return "arcade_ender_spleef";
            default: return "arcade_" + mode;
        }
    }

    public static String getCurrentGametype() {
        if (currentGametype == null) {
            return "NONE";
        }
        return currentGametype;
    }

    public static String getCurrentMode() {
        if (currentMode == null) {
            return "NONE";
        }
        return currentMode;
    }

    public static String getRejoinMode() {
        if (rejoinMode == null) {
            return "NONE";
        }
        return rejoinMode;
    }

    /**
     * Upper-cased so "rand" or "alternate" matches the cases in getPlayCommand; a null argument
     * throws NullPointerException.
     */
    public static void setRejoinMode(String mode) {
        rejoinMode = mode.toUpperCase();
    }

    /**
     * Duplicates are kept, so a game added twice comes up twice per cycle.
     */
    public static void addAlternateGamesList(String add) {
        alternateGamesList.add(add);
    }

    public static void addAlternateGamesList(List<String> add) {
        alternateGamesList.addAll(add);
    }

    /**
     * Removes only the first equal entry, and the match is case-sensitive.
     */
    public static void removeAlternateGamesList(String remove) {
        alternateGamesList.remove(remove);
    }

    public static void clearAlternateGamesList() {
        alternateGamesList.clear();
    }

    /**
     * Returns a copy, so callers cannot change the live list through it.
     */
    public static ArrayList<String> getAlternateGamesList() {
        return new ArrayList<>(alternateGamesList);
    }
}
