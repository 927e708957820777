// Stand-in for Forge's Configuration: a small config file of categories and keys. Its format is
// the stand-in's own: a "[category]" line, then "key=value" lines, each after its "# comment".
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class Configuration {
    private final File file;
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
    boolean changed;

    public Configuration(File file) {
        this.file = file;
    }

    /** Reads the file, when it exists. */
    public void load() {
        categories.clear();
        if (file.exists()) {
            try {
                ConfigCategory category = null;
                String comment = null;
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    if (line.startsWith("[") && line.endsWith("]")) {
                        category = getCategory(line.substring(1, line.length() - 1));
                    } else if (line.startsWith("# ")) {
                        comment = line.substring(2);
                    } else if (category != null && line.contains("=")) {
                        int eq = line.indexOf('=');
                        category.values.put(line.substring(0, eq), new Property(this, line.substring(eq + 1), comment));
                        comment = null;
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        changed = false;
    }

    public void save() {
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
            for (Map.Entry<String, ConfigCategory> category : categories.entrySet()) {
                out.println("[" + category.getKey() + "]");
                for (Map.Entry<String, Property> entry : category.getValue().values.entrySet()) {
                    if (entry.getValue().comment != null) out.println("# " + entry.getValue().comment);
                    out.println(entry.getKey() + "=" + entry.getValue().value);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        changed = false;
    }

    /** Whether anything was added or set since the last load or save. */
    public boolean hasChanged() {
        return changed;
    }

    public ConfigCategory getCategory(String name) {
        return categories.computeIfAbsent(name, n -> new ConfigCategory());
    }

    public boolean hasKey(String category, String key) {
        return categories.containsKey(category) && categories.get(category).values.containsKey(key);
    }

    /** The property there, or a new one holding the default. */
    public Property get(String category, String key, String defaultValue, String comment) {
        ConfigCategory values = getCategory(category);
        Property property = values.values.get(key);
        // An existing property keeps the comment it was loaded or created with, as the comment
        // argument is only used for a new one, unlike Forge, which sets the passed comment on the
        // existing property too.
        if (property == null) {
            property = new Property(this, defaultValue, comment);
            values.values.put(key, property);
            changed = true;
        }
        return property;
    }

    public Property get(String category, String key, String defaultValue) {
        return get(category, key, defaultValue, null);
    }

    public Property get(String category, String key, int defaultValue) {
        return get(category, key, Integer.toString(defaultValue), null);
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        return Boolean.parseBoolean(get(category, name, Boolean.toString(defaultValue), comment).getString());
    }

    /** The stored value kept within min..max; the default when it is no number. */
    public int getInt(String name, String category, int defaultValue, int min, int max, String comment) {
        Property property = get(category, name, Integer.toString(defaultValue), comment);
        try {
            return Math.max(min, Math.min(max, Integer.parseInt(property.getString().trim())));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
