// Stand-in for Minecraft 1.8.9's NetworkPlayerInfo: one entry of the tab list.
package net.minecraft.client.network;

import com.mojang.authlib.GameProfile;
import net.minecraft.scoreboard.ScorePlayerTeam;

public class NetworkPlayerInfo {
    private final GameProfile profile;
    private final ScorePlayerTeam team;

    /** team may be null: the entry is in no team. */
    public NetworkPlayerInfo(GameProfile profile, ScorePlayerTeam team) {
        this.profile = profile;
        this.team = team;
    }

    public GameProfile func_178845_a() {
        return profile;
    }

    public ScorePlayerTeam func_178850_i() {
        return team;
    }
}
