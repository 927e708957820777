/*
 * Produces a copy of the party member set in which each member reported by Helpers.notInGame is
 * swapped for their ConfigHandler nickname when that nickname, lowercased, appears in
 * Helpers.tabList. It also keeps a static set of lowercase ignored names that PartyMembers checks
 * before adding anyone.
 */
package zenvalio.AutoPlay;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PartyListUpdater {
    private static final Set<String> ignoredPlayers = new HashSet<>();


    public static Set<String> getNickUpdatedMemberList(boolean includeSelf) {
        Set<String> updated = new HashSet<>(PartyMembers.getPartyMembers(includeSelf, false));
        Set<String> missing = Helpers.notInGame(includeSelf, false);
        Set<String> tab = Helpers.tabList("all", true, includeSelf);

        for (String name : missing) {
            String nick = ConfigHandler.getNickName(name);
            // A missing name is replaced only when a non-empty nickname exists and is in the tab
            // set; otherwise the original name stays.
            if (nick != null && !nick.isEmpty() && tab.contains(nick.toLowerCase())) {
                updated.remove(name);
                updated.add(nick);
            }
        }
        return updated;
    }

    public static void addIgnoredPlayer(String name) {
        ignoredPlayers.add(name.toLowerCase());
    }

    public static void removeIgnoredPlayer(String name) {
        ignoredPlayers.remove(name.toLowerCase());
    }

    public static Set<String> getIgnoredPlayers() {
        // Hands out an unmodifiable copy, so later add or remove calls never change a set a caller
        // already holds.
        return Collections.unmodifiableSet(new HashSet<>(ignoredPlayers));
    }
}
