// Stand-in for Forge's Property: one value of a config file, kept as text.
package net.minecraftforge.common.config;

public class Property {
    private final Configuration owner;
    String value;
    String comment;

    Property(Configuration owner, String value, String comment) {
        this.owner = owner;
        this.value = value;
        this.comment = comment;
    }

    public String getString() {
        return value;
    }

    public void set(String value) {
        this.value = value;
        owner.changed = true;
    }

    public void set(boolean value) {
        set(Boolean.toString(value));
    }

    public void set(int value) {
        set(Integer.toString(value));
    }
}
