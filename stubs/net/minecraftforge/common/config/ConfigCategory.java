// Stand-in for Forge's ConfigCategory: the keys of one section of a config file.
package net.minecraftforge.common.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigCategory {
    final Map<String, Property> values = new LinkedHashMap<>();

    /** A copy: key to property. */
    public Map<String, Property> getValues() {
        return new LinkedHashMap<>(values);
    }
}
