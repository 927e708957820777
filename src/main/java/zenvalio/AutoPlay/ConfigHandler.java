/*
 * Holds the mod's settings in static fields backed by a Forge Configuration file, using the
 * "general" category. init creates and loads the file once. loadConfig reads the three flags plus
 * every "preset_" and "pair_" key into in-memory maps. Each setter updates its field and writes
 * the file at once, and entries are deleted by storing an empty string, which loadConfig then
 * skips. The preset and pair getters hand out copies, so callers cannot change the maps.
 */
package zenvalio.AutoPlay;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraftforge.common.config.Configuration;

public class ConfigHandler {
    private static Configuration config;
    private static boolean autoModeEnabled;
    private static boolean doubleUpProtection;
    private static int delayBetweenGames;
    /**
     * Maps a preset name to its list of game entries, loaded from keys "preset_<name>" that hold
     * comma-separated text.
     */
    private static Map<String, List<String>> presets = new HashMap<>();
    /**
     * Lookup that works in both directions but is stored one way: the key is the first name and
     * the value the second, both lower case.
     */
    private static Map<String, String> nickPairs = new HashMap<>();


    public static void init(File configFile) {
        // Later calls are ignored, so the first file passed stays in use. The other methods
        // dereference config, so init must run first.
        if (config == null) {
            config = new Configuration(configFile);
            loadConfig();
        }
    }
    public static void loadConfig() {
        try{
            config.load();

            autoModeEnabled = config.getBoolean("autoModeEnabled", "general", true, "Disable or enable autoplay globally.");
            doubleUpProtection = config.getBoolean("doubleUpProtection", "general", true, "Add a protection so you dont get warped in MM double up if one of the party members was murderer and died");
            // Defaults to 0, and the Configuration bounds it to 0 through 5000.
            delayBetweenGames = config.getInt("delayBetweenGames", "general", 0, 0, 5000, "Delay between games (ms).");

            presets.clear(); // reset previous value

            // Load presets
            for (String key : config.getCategory("general").getValues().keySet()) {
                if (key.startsWith("preset_")) {
                    String presetName = key.substring("preset_".length());
                    String gamesCSV = config.get("general", key, "").getString();

                    if (!gamesCSV.isEmpty()) {
                        // Wrapped in an ArrayList because Arrays.asList returns a fixed-size list.
                        List<String> games = new ArrayList<>(Arrays.asList(gamesCSV.split(",")));
                        presets.put(presetName, games);
                    }
                }
            }

            // Load nickname pairs
            nickPairs.clear();

            for (String key : config.getCategory("general").getValues().keySet()) {
                if (key.startsWith("pair_")) {
                    // The first name comes from the key suffix and the second from the value. For
                    // example, key "pair_Foo" with value "Bar" stores foo -> bar.
                    String name1 = key.substring("pair_".length()).toLowerCase();
                    String name2 = config.get("general", key, "").getString().toLowerCase();

                    if (!name2.isEmpty()) {
                        nickPairs.put(name1, name2);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // Runs even after a load failure, and writes back any defaults the getters added.
            if (config.hasChanged()) config.save();
        }
    }

    public static void setDoubleUpProtection(boolean enabled) {
        doubleUpProtection = enabled;
        config.get("general", "doubleUpProtection", 0).set(enabled);  // save to config with key "doubleUpProtection"
        config.save();
    }

    public static boolean isDoubleUpProtection() {
        return doubleUpProtection;
    }


    public static void setAutoModeEnabled(boolean enabled) {
        autoModeEnabled = enabled;
        config.get("general", "autoModeEnabled", 0).set(enabled);  // Using get(category, key, default)
        config.save();
    }


    public static void tempDisableAutoMode(){
        // If auto mode is already off, the timer is not started, so this never switches on a mode
        // that was disabled. The reset takes the saved setting, so a choice made during the pause
        // stands.
        if(!autoModeEnabled) return;
        autoModeEnabled = false;
        // After 6000 ms the flag is read back from the saved property text. Boolean.parseBoolean
        // gives true only for "true" in any case, so any other text leaves auto mode off.
        Runnable resetAuto = () -> autoModeEnabled = Boolean.parseBoolean(config.get("general", "autoModeEnabled", 0).getString());
        Helpers.schedule(resetAuto, 6000);
    }

    public static boolean isAutoModeEnabled() {
        return autoModeEnabled;
    }

    public static void setDelayBetweenGames(int ms) {
        // Clamped to the same 0 through 5000 range as the loader. For example, 7000 becomes 5000
        // and -5 becomes 0.
        ms = Math.max(0, Math.min(ms, 5000));
        delayBetweenGames = ms;
        config.get("general", "delayBetweenGames", 0).set(ms);
        config.save();
    }

    public static int getDelayBetweenGames() {
        return delayBetweenGames;
    }

    public static void addPreset(String name, List<String> games) {
        if (name == null || name.isEmpty() || games == null || games.isEmpty()) return;
        presets.put(name, new ArrayList<>(games));  // Copy the list

        // Save as comma-separated string
        String gamesCSV = String.join(",", games);
        // get creates the key with the CSV as its default if the key is absent, and set then
        // overwrites any existing value.
        config.get("general", "preset_" + name, gamesCSV, "Games in preset " + name).set(gamesCSV);
        config.save();
    }

    public static void removePreset(String name) {
        if (name == null || name.isEmpty()) return;
        presets.remove(name);

        if (config.hasKey("general", "preset_" + name)) {
            // The key is emptied rather than removed, and loadConfig drops presets whose text is
            // empty.
            config.get("general", "preset_" + name, "").set(""); // cleared by setting it empty
        }
        config.save();
    }

    public static List<String> getPreset(String name) {
        if (presets.containsKey(name)) {
            return new ArrayList<>(presets.get(name));
        }
        return new ArrayList<>();
    }


    public static Map<String, List<String>> getAllPresets() {
        Map<String, List<String>> copy = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : presets.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    public static void addNamePair(String name1, String name2) {
        if (name1 == null || name2 == null || name1.isEmpty() || name2.isEmpty()) return;

        name1 = name1.toLowerCase();
        name2 = name2.toLowerCase();

        // Clean up existing references
        removeNickName(name1);
        removeNickName(name2);

        // Add new pair

        nickPairs.put(name1, name2);

        config.get("general", "pair_" + name1, "").set(name2);
        config.save();
    }


    public static void removeNickName(String input) {
        if (input == null || input.isEmpty()) return;

        input = input.toLowerCase();

        // Remove if it's a key
        if (nickPairs.containsKey(input)) {

            // When the input is a key, only that pair is removed and the method returns without
            // scanning the values.
            nickPairs.remove(input);

            if (config.hasKey("general", "pair_" + input)) {
                config.get("general", "pair_" + input, "").set(""); // Remove setting by forcing it to empty
            }
            config.save();
            return;
        }

        // Remove if it's a value
        Iterator<Map.Entry<String, String>> it = nickPairs.entrySet().iterator();
        // Removes through the iterator so the map can change during the loop, and every pair whose
        // value matches is cleared.
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (entry.getValue().equalsIgnoreCase(input)) {
                String name1 = entry.getKey();

                it.remove();

                if (config.hasKey("general", "pair_" + name1)) {
                    config.get("general", "pair_" + name1, "").set(""); // Empty it
                }
            }
        }
        config.save();
    }


    /**
     * Looks up in both directions. A key returns its value; otherwise the first key whose value
     * matches is returned. Returns null when neither is found.
     */
    public static String getNickName(String input) {
        if (input == null || input.isEmpty()) return null;

        input = input.toLowerCase();

        if (nickPairs.containsKey(input)) {
            return nickPairs.get(input);
        }

        for (Map.Entry<String, String> entry : nickPairs.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(input)) {
                return entry.getKey();
            }
        }

        return null;
    }

    public static Map<String, String> getNicknameMap() {
        return new HashMap<>(nickPairs);
    }


}
