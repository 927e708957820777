// Stand-in for Minecraft 1.8.9's NetHandlerPlayClient: holds the tab list the server sent.
package net.minecraft.client.network;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NetHandlerPlayClient {
    /** The tab list; the host replaces its entries. */
    public final List<NetworkPlayerInfo> playerInfo = new ArrayList<>();

    public Collection<NetworkPlayerInfo> func_175106_d() {
        return playerInfo;
    }
}
