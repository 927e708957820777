/*
 * Implements the /autoplay client command. func_71515_b dispatches on the first argument to the
 * auto or party handlers, each of which dispatches again on later positions of the same args array
 * and reports results as colored chat lines. The auto branch toggles ConfigHandler flags, the
 * delay and AutoPlay's rejoin mode. Its alternate branch edits AutoPlay's alternate list and saves
 * or loads named presets of it through ConfigHandler. The party branch edits PartyMembers, keeps
 * PartyListUpdater's ignored players in step with manual adds and removes, and manages a nickname
 * map; func_180525_a offers tab-completion candidates for the same positions.
 */
package zenvalio.AutoPlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.BlockPos;

public class AutoPlayCommands extends CommandBase {
    /**
     * These must equal the strings AutoPlay.getPlayCommand switches on, since setRejoinMode only
     * upper-cases what it receives.
     */
    private static final String MODE_NORMAL = "NORMAL";
    private static final String MODE_RANDOM = "RAND";
    private static final String MODE_ALT = "ALTERNATE";

    private void green(String msg) {
        Helpers.showMessage(msg, "green");
    }

    private void red(String msg) {
        Helpers.showMessage(msg, "red");
    }

    private void yellow(String msg) {
        Helpers.showMessage(msg, "yellow");
    }

    public int func_82362_a() {
        return 0;
    }

    public String func_71517_b() {
        return "autoplay";
    }

    public String func_71518_a(ICommandSender sender) {
        return "Commands for AutoPlay";
    }

    /**
     * An empty argument list does nothing; the first argument is matched case-insensitively, and
     * anything else gets an error.
     */
    public void func_71515_b(ICommandSender sender, String[] args) throws CommandException {
        if (args.length == 0) {
            return;
        }
        switch (args[0].toLowerCase()) {
            case "auto":
                handleAuto(args);
                break;
            case "party":
                handleParty(args);
                break;
            case "help":
                displayHelp();
                break;
            default:
                red("Unknown subcommand.");
        }
    }

    /**
     * The §e code in each line switches the rest of it to yellow in Minecraft chat formatting, so
     * the command shows in green and its description in yellow.
     */
    public void displayHelp() {
        green("------------------Autoplay------------------");
        green("/autoplay auto§e Toggles automatic mode");
        green("/autoplay auto alternate§e Toggles alternate mode");
        green("/autoplay auto alternate <add/remove> <game>§e Change games being alternated");
        green("/autoplay auto alternate preset <select/add/remove>§e Add and load presets");
        green("/autoplay auto random§e Toggles random mode");
        green("/autoplay auto delay <ms>§e Sets delay for automatic mode rejoining a game");
        green("/autoplay auto doubleUpProtection§e Toggles disabling automatic mode in double up when a party member is murderer");
        green("/autoplay party <add/remove> <name>§e Change members in the party (using remove will prevent automatic readd)");
        green("/autoplay party nick add <name> <nickname>§e Links a nick to a player");
        green("/autoplay party nick remove <name>§e Remove linked nicks");
    }

    /**
     * args is the full argument array, so index 2 is the value after "auto delay"; with no value
     * the current delay is reported. Values are clamped to 0..5000 ms: 7000 stores 5000 and -20
     * stores 0.
     */
    public void setDelay(String[] args) {
        if (args.length == 2) {
            green("Delay for automatically joining a new game is currently " + ConfigHandler.getDelayBetweenGames() + "ms");
            return;
        }
        int ms;
        try {
            ms = Integer.parseInt(args[2]);
        } catch (NumberFormatException e) {
            red("Invalid number");
            return;
        }
        ms = Math.max(0, Math.min(ms, 5000));
        ConfigHandler.setDelayBetweenGames(ms);
        green("Delay for automatically joining a new game is now " + ms + "ms");
    }

    /**
     * The message reads the flag back after writing it, so it reports the stored state.
     */
    public void toggleDoubleUpProtection() {
        ConfigHandler.setDoubleUpProtection(!ConfigHandler.isDoubleUpProtection());
        if (ConfigHandler.isDoubleUpProtection()) {
            green("DoubleUpProtection enabled");
        } else {
            green("DoubleUpProtection disabled");
        }
    }

    /**
     * With no second argument, auto mode is toggled. The second argument is lower-cased, so the
     * help's "doubleUpProtection" reaches the lower-case case below.
     */
    private void handleAuto(String[] args) {
        if (args.length == 1) {
            toggleAutoMode();
            return;
        }
        switch (args[1].toLowerCase()) {
            case "random":
                toggleRandomMode();
                break;
            case "alternate":
                handleAlternate(args);
                break;
            case "delay":
                setDelay(args);
                break;
            case "doubleupprotection":
                toggleDoubleUpProtection();
                break;
            default:
                red("Unknown auto subcommand");
                break;
        }
    }

    private void toggleAutoMode() {
        ConfigHandler.setAutoModeEnabled(!ConfigHandler.isAutoModeEnabled());
        if (ConfigHandler.isAutoModeEnabled()) {
            green("Automatic mode enabled");
        } else {
            green("Automatic mode disabled");
        }
    }

    /**
     * Random replaces any other rejoin mode, including alternate, and turning it off always
     * returns to NORMAL rather than to the earlier mode.
     */
    private void toggleRandomMode() {
        if (AutoPlay.getRejoinMode().equals(MODE_RANDOM)) {
            AutoPlay.setRejoinMode(MODE_NORMAL);
            green("Random mode disabled");
        } else {
            AutoPlay.setRejoinMode(MODE_RANDOM);
            green("Random mode enabled");
        }
    }

    /**
     * A bare "auto alternate" toggles the mode. The third argument picks the action, and every
     * action reads the remaining arguments itself.
     */
    private void handleAlternate(String[] args) {
        if (args.length == 2) {
            toggleAlternateMode();
            return;
        }
        switch (args[2].toLowerCase()) {
            case "add":
                alternateAdd(args);
                break;
            case "remove":
                alternateRemove(args);
                break;
            case "list":
                listAlternateGames();
                break;
            case "preset":
                alternatePreset(args);
                break;
            default:
                red("Unknown alternate command");
        }
    }

    /**
     * Three arguments do nothing, and four proceed only for "list", since select, add and remove
     * read args[4]. An unknown action at args[3] is ignored without a message.
     */
    private void alternatePreset(String[] args) {
        if (args.length == 3) {
            return;
        }
        if (args.length == 4) {
            if (!args[3].equalsIgnoreCase("list")) {
                return;
            }
        }
        switch (args[3].toLowerCase()) {
            case "select":
                presetSelect(args[4]);
                break;
            case "add":
                presetAdd(args[4]);
                break;
            case "remove":
                presetRemove(args[4]);
                break;
            case "list":
                presetList();
                break;
        }
    }

    /**
     * Replaces, rather than extends, the alternate list with the preset's games; an unknown name
     * or an empty preset leaves it unchanged. AutoPlay's counter is not reset, so the next pick
     * continues from the old index modulo the new size.
     */
    public static void presetSelect(String name) {
        if (name == null || name.isEmpty()) {
            Helpers.showMessage("Preset name cannot be empty", "red");
            return;
        }

        if (!ConfigHandler.getAllPresets().containsKey(name)) {
            Helpers.showMessage("Preset '" + name + "' does not exist", "red");
            return;
        }

        List<String> presetGames = ConfigHandler.getPreset(name);

        if (presetGames.isEmpty()) {
            Helpers.showMessage("Preset '" + name + "' is empty", "yellow");
            return;
        }

        AutoPlay.clearAlternateGamesList();

        AutoPlay.addAlternateGamesList(presetGames);

        Helpers.showMessage("Preset '" + name + "' selected with " + presetGames.size() + " games", "green");
    }

    /**
     * Stores a copy of the alternate list under the name, so later edits to the live list do not
     * reach the list handed over here. An empty list is refused.
     */
    public static void presetAdd(String name) {
        if (name == null || name.isEmpty()) {
            Helpers.showMessage("Preset name cannot be empty", "red");
            return;
        }

        ArrayList<String> gamesCopy = AutoPlay.getAlternateGamesList();

        if (gamesCopy.isEmpty()) {
            Helpers.showMessage("Cannot create a preset: alternateGamesList is empty", "red");
            return;
        }

        ConfigHandler.addPreset(name, gamesCopy);
        Helpers.showMessage("Preset '" + name + "' added with " + gamesCopy.size() + " games", "green");
    }

    /**
     * Unknown names are reported and never passed to removePreset.
     */
    public static void presetRemove(String name) {
        if (name == null || name.isEmpty()) {
            Helpers.showMessage("Preset name cannot be empty", "red");
            return;
        }

        if (!ConfigHandler.getAllPresets().containsKey(name)) {
            Helpers.showMessage("Preset '" + name + "' does not exist", "red");
            return;
        }

        ConfigHandler.removePreset(name);
        Helpers.showMessage("Preset '" + name + "' has been removed", "green");
    }

    /**
     * Each preset gets one line with its games comma-separated; presets with no games are shown in
     * yellow.
     */
    public static void presetList() {
        Map<String, List<String>> presets = ConfigHandler.getAllPresets();

        if (presets.isEmpty()) {
            Helpers.showMessage("No presets found", "yellow");
            return;
        }

        Helpers.showMessage("Saved Presets:", "green");
        for (Map.Entry<String, List<String>> entry : presets.entrySet()) {
            String presetName = entry.getKey();
            List<String> games = entry.getValue();

            if (games.isEmpty()) {
                Helpers.showMessage("- " + presetName + ": (no games)", "yellow");
            } else {
                Helpers.showMessage("- " + presetName + ": " + String.join(", ", games), "green");
            }
        }
    }


    /**
     * Like random mode, turning this off always returns to NORMAL.
     */
    private void toggleAlternateMode() {
        if (AutoPlay.getRejoinMode().equals(MODE_ALT)) {
            AutoPlay.setRejoinMode(MODE_NORMAL);
            green("Alternate mode disabled");
        } else {
            AutoPlay.setRejoinMode(MODE_ALT);
            green("Alternate mode enabled");
        }
    }

    /**
     * "this" resolves the current game. The rejoin mode is switched to NORMAL around the call so
     * getPlayCommand builds the current game's name instead of returning random or advancing the
     * alternate counter, and then it is restored. Example: in TNTGAMES/PVPRUN this adds
     * tnt_pvprun. Typed names are stored lower-cased too.
     */
    private void alternateAdd(String[] args) {
        if (args.length < 4) {
            return;
        }
        String gameName;
        if (args[3].equalsIgnoreCase("this")) {
            String previousMode = AutoPlay.getRejoinMode();
            AutoPlay.setRejoinMode(MODE_NORMAL);
            gameName = AutoPlay.getPlayCommand(AutoPlay.getCurrentGametype(), AutoPlay.getCurrentMode());
            AutoPlay.setRejoinMode(previousMode);
            if (gameName == null) {
                red("Can't add that game");
                return;
            }
        } else {
            gameName = args[3];
        }
        AutoPlay.addAlternateGamesList(gameName.toLowerCase());
        green("Added " + gameName.toLowerCase() + " to alternate list");
    }

    /**
     * "all", in any case, clears the list. Any other name is lower-cased to match how alternateAdd
     * stores entries, and the success message shows even when nothing matched.
     */
    private void alternateRemove(String[] args) {
        if (args.length < 4) {
            return;
        }
        String target = args[3];
        if (target.equalsIgnoreCase("all")) {
            AutoPlay.clearAlternateGamesList();
            green("Cleared alternate games list");
            return;
        }
        AutoPlay.removeAlternateGamesList(target.toLowerCase());
        green("Removed " + target + " from alternate list");
    }

    private void listAlternateGames() {
        if (AutoPlay.getAlternateGamesList().isEmpty()) {
            yellow("Alternating games: (none)");
        } else {
            yellow("Alternating games: " + String.join(", ", AutoPlay.getAlternateGamesList()));
        }
    }

    /**
     * A bare "party" does nothing; the second argument is matched case-insensitively.
     */
    private void handleParty(String[] args) {
        if (args.length == 1) {
            return;
        }
        switch (args[1].toLowerCase()) {
            case "add":
                partyAdd(args);
                break;
            case "remove":
                partyRemove(args);
                break;
            case "list":
                partyList();
                break;
            case "nick":
                handleNick(args);
                break;
            default:
                red("Unknown party subcommand");
        }
    }

    /**
     * Fewer than three arguments do nothing, and the third picks the nick action.
     */
    private void handleNick(String[] args) {
        if (args.length < 3) {
            return;
        }
        switch (args[2].toLowerCase()) {
            case "add":
                nickAdd(args);
                break;
            case "remove":
                nickRemove(args);
                break;
            case "list":
                nickList();
                break;
            default:
                red("Unknown party nick subcommand");
        }
    }

    /**
     * args[3] and args[4] are passed in typed order; nickList prints the stored map as key, value.
     */
    private void nickAdd(String[] args) {
        if (args.length < 5) {
            red("Usage: /autoplay party nick add <real name> <nick>");
            return;
        }
        String name1 = args[3];
        String name2 = args[4];
        ConfigHandler.addNamePair(name1, name2);
        green("Added nickname pair");
    }

    /**
     * Only the one name in args[3] is passed; the confirmation is shown whatever removeNickName
     * does.
     */
    private void nickRemove(String[] args) {
        if (args.length < 4) {
            red("Usage: /autoplay party nick remove <name>");
            return;
        }
        String name = args[3];
        ConfigHandler.removeNickName(name);
        green("Removed nickname pair");
    }

    private void nickList() {
        Map<String, String> map = ConfigHandler.getNicknameMap();
        if (map.isEmpty()) {
            yellow("No nickname pairs stored");
            return;
        }
        yellow("Stored nickname pairs:");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            yellow(" - " + entry.getKey() + ", " + entry.getValue());
        }
    }

    /**
     * The name is dropped from PartyListUpdater's ignored players before it is added, which undoes
     * what partyRemove records. It keeps its typed case, unlike in partyRemove.
     */
    private void partyAdd(String[] args) {
        if (args.length < 3) {
            red("Do /autoplay party add <username> to add someone to the party manually");
            return;
        }
        String user = args[2];
        PartyListUpdater.removeIgnoredPlayer(user);
        PartyMembers.handleAdd(user);
        green("Added " + user + " to the party");
    }

    /**
     * The name is lower-cased before the membership check, so it matches only members stored in
     * lower case. A removed member is recorded as an ignored player, but "all" clears the party
     * without recording anyone.
     */
    private void partyRemove(String[] args) {
        if (args.length < 3) {
            red("Do /autoplay party remove <username> to remove someone from the party");
            return;
        }
        String user = args[2].toLowerCase();
        if (user.equals("all")) {
            PartyMembers.removeAllFromPartyMemberList();
            green("Removed everyone from the party");
            return;
        }
        if (PartyMembers.getPartyMembers(false, false).contains(user)) {
            PartyMembers.handleRemove(user);
            PartyListUpdater.addIgnoredPlayer(user);
            green("Removed " + user + " from the party");
        } else {
            red(user + " isn't in the party");
        }
    }

    private void partyList() {
        if (PartyMembers.getPartyMembers(false, false).isEmpty()) {
            yellow("Party members: (none)");
        } else {
            yellow("Party members: " + String.join(", ", PartyMembers.getPartyMembers(false, false)));
        }
    }

    /**
     * args.length counts the word being typed, so length 1 or less completes the first word with
     * auto or party. The candidates and args then go through func_175762_a before they are
     * returned.
     */
    public List<String> func_180525_a(ICommandSender sender, String[] args, BlockPos pos) {
        List<String> list = new ArrayList<>();
        if (args.length <= 1) {
            list.add("auto");
            list.add("party");
        } else {
            switch (args[0].toLowerCase()) {
                case "auto":
                    autoTab(args, list);
                    break;
                case "party":
                    partyTab(args, list);
                    break;
            }
        }
        return func_175762_a(args, list);
    }

    /**
     * Past the second word, only the alternate branch gets suggestions.
     */
    private void autoTab(String[] args, List<String> list) {
        if (args.length == 2) {
            list.add("alternate");
            list.add("random");
            list.add("delay");
            return;
        }
        if (!args[1].equalsIgnoreCase("alternate")) {
            return;
        }
        switch (args.length) {
            case 3: {
                list.add("add");
                list.add("remove");
                list.add("list");
                list.add("preset");
                break;
            }
            // "add" offers the "this" keyword, "remove" offers the current alternate entries plus
            // all, and "preset" offers its four actions.
            case 4: {
                if (args[2].equalsIgnoreCase("add")) {
                    list.add("this");
                } else if (args[2].equalsIgnoreCase("remove")) {
                    list.addAll(AutoPlay.getAlternateGamesList());
                    list.add("all");
                } else if (args[2].equalsIgnoreCase("preset")) {
                    list.add("select");
                    list.add("add");
                    list.add("remove");
                    list.add("list");
                }
                break;
            }
            // At the fifth word, select and remove offer saved preset names and add offers a
            // <name> placeholder.
            case 5: {
                if (args[2].equalsIgnoreCase("preset")) {
                    String subCmd = args[3].toLowerCase();
                    if (subCmd.equals("remove") || subCmd.equals("select")) {
                        list.addAll(ConfigHandler.getAllPresets().keySet());
                    } else if (subCmd.equals("add")) {
                        list.add("<name>");
                    }
                }
                break;
            }
        }
    }

    /**
     * add suggests ignored players and names from Helpers.tabList; remove suggests current
     * members, plus all once there are at least two. Neither checks the word position.
     */
    private void partyTab(String[] args, List<String> list) {
        if (args.length == 2) {
            list.add("add");
            list.add("remove");
            list.add("list");
            list.add("nick");
            return;
        }
        switch (args[1].toLowerCase()) {
            case "add": {
                list.addAll(PartyListUpdater.getIgnoredPlayers());
                list.addAll(Helpers.tabList("all", false, false));
                break;
            }
            case "remove": {
                list.addAll(PartyMembers.getPartyMembers(false, false));
                if (PartyMembers.getPartyMembers(false, false).size() >= 2) list.add("all");
                break;
            }
            // For nick add, the fourth word offers party members and the fifth offers tab-list
            // names; nick remove offers the keys of the stored nickname map.
            case "nick": {
                if (args.length == 3) {
                    list.add("add");
                    list.add("remove");
                    list.add("list");
                } else switch (args[2].toLowerCase()) {
                    case "add": {
                        if (args.length == 4) {
                            list.addAll(PartyMembers.getPartyMembers(true, false));
                        } else if (args.length == 5) {
                            list.addAll(Helpers.tabList("all", false, false));
                        }
                        break;
                    }
                    case "remove":
                        if (args.length == 4) {
                            list.addAll(ConfigHandler.getNicknameMap().keySet());
                        }
                        break;
                    case "list":
                        break;
                }
            }
        }
    }
}
