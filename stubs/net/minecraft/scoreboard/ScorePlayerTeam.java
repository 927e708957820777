// Stand-in for Minecraft 1.8.9's ScorePlayerTeam: a team in the tab list and its colour prefix.
package net.minecraft.scoreboard;

public class ScorePlayerTeam {
    private final String prefix;

    public ScorePlayerTeam(String prefix) {
        this.prefix = prefix;
    }

    public String func_96668_e() {
        return prefix;
    }
}
