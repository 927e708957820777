/*
 * Checks the rules the jobs rest on, one at a time: the gametype-to-play-command table, alternate
 * rotation, the confirm-and-kick path of a requeue, how party and leadership chat lines change the
 * member list, removals reaching the config file, a /who reply split over team lines, winner lines
 * per game, and the error text of mistaken commands. It uses the same Game harness, so each test
 * starts from reset() and reaches the mod only through chat, tab, key and typed lines.
 */
package zenvalio.AutoPlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules, branches and error paths the jobs rest on. */
class RulesTest extends Game {

    @Test
    void playCommandTable() {
        // TNTGAMES prefixes tnt_ to the mode as given, SURVIVAL_GAMES prefixes blitz_, GINGERBREAD
        // ignores the mode, ARCADE maps DEFENDER to a fixed name and prefixes others, DUELS with
        // mode normal returns the gametype itself, and each of the four lobby-like types returns
        // null.
        assertEquals("tnt_TNTRUN", AutoPlay.getPlayCommand("TNTGAMES", "TNTRUN"));
        assertEquals("blitz_solo_normal", AutoPlay.getPlayCommand("SURVIVAL_GAMES", "solo_normal"));
        assertEquals("tkr", AutoPlay.getPlayCommand("GINGERBREAD", "anything"));
        assertEquals("arcade_creeper_defense", AutoPlay.getPlayCommand("ARCADE", "DEFENDER"));
        assertEquals("arcade_DISASTERS", AutoPlay.getPlayCommand("ARCADE", "DISASTERS"));
        assertEquals("DUELS", AutoPlay.getPlayCommand("DUELS", "normal"));
        for (String none : Arrays.asList("NONE", "REPLAY", "LOBBY", "HOUSING")) {
            assertNull(AutoPlay.getPlayCommand(none, "x"));
        }
    }

    @Test
    void alternateRotatesThroughTheList() {
        // Only the step is checked, not the start: each pick is the next letter after the one
        // before, wrapping after c, so starting at b gives b, c, a, b.
        AutoPlay.addAlternateGamesList(Arrays.asList("a", "b", "c"));
        AutoPlay.setRejoinMode("ALTERNATE");
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < 4; i++) picked.add(AutoPlay.getPlayCommand("BEDWARS", "x"));
        int first = "abc".indexOf(picked.get(0));
        for (int i = 1; i < 4; i++) assertEquals("abc".charAt((first + i) % 3) + "", picked.get(i));
    }

    @Test
    void requeueAsksWhileAMemberIsAliveKeepsJoinsApartAndKicksOfflineFirst() throws Exception {
        // Bob is alive in the tab, so the first press (over 1.5 s after the last) only warns and
        // the quick second press queues.
        tab("Me", "Bob");
        chat("Bob joined the party.");
        location("BEDWARS", "BEDWARS_EIGHT_ONE");
        firstKey();
        assertTrue(player.shown.contains("\u00a7cOne or more of your party members are alive! Press again to confirm."));
        key();
        waitSent("/play bedwars_eight_one");
        long firstJoin = System.currentTimeMillis();

        // After Bob's disconnect line a press sends /p kickoffline at once and the /play only
        // later, at least 5 s after the first join.
        chat("Bob has disconnected, they have 5 minutes to rejoin before they are removed from the party.");
        player.sent.clear();
        key();
        assertEquals(Arrays.asList("/p kickoffline"), player.sent);
        waitSent("/play bedwars_eight_one");
        assertTrue(System.currentTimeMillis() - firstJoin >= 5000);
    }

    @Test
    void disconnectedMemberIsInvitedBackUnlessKnownOffline() {
        // Bob, removed for disconnecting after the kick, is invited back and leaves the list;
        // Carl's disconnect line came before his removal, so no invite is sent for him.
        chat("[VIP] Bob joined the party.");
        chat("Your party can't queue for this game.");
        chat("[VIP] Bob was removed from your party because they disconnected.");
        assertEquals(Arrays.asList("/p kickoffline", "/p invite Bob"), player.sent);
        assertFalse(PartyMembers.getPartyMembers(false, false).contains("bob"));

        chat("Carl joined the party.");
        chat("Carl has disconnected, they have 5 minutes to rejoin before they are removed from the party.");
        chat("Carl was removed from the party because they disconnected.");
        assertFalse(player.sent.contains("/p invite Carl"));
    }

    @Test
    void leadershipLines() {
        // Transfer and promote lines move leadership both ways, the new leader is added as a
        // member, and a leader who left is removed.
        chat("The party was transferred to [MVP] Alice by [VIP] Me");
        assertFalse(PartyMembers.isLeader());
        assertTrue(PartyMembers.getPartyMembers(false, false).contains("alice"));
        chat("The party was transferred to Me because [MVP] Alice left");
        assertTrue(PartyMembers.isLeader());
        assertFalse(PartyMembers.getPartyMembers(false, false).contains("alice"));
        chat("[MVP] Me has promoted [VIP] Bob to Party Leader");
        assertFalse(PartyMembers.isLeader());
        assertTrue(PartyMembers.getPartyMembers(false, false).contains("bob"));
        chat("Bob has promoted [MVP] Me to Party Leader");
        assertTrue(PartyMembers.isLeader());
    }

    @Test
    void partyListLinesRebuildTheParty() {
        // After the Party Members header Zed is gone; leader, moderator, member and partying-with
        // lines are read with ranks and ● markers dropped, the 17-letter join is not added, and
        // Ann leading leaves the player not leader.
        chat("Zed joined the party.");
        chat("Party Members (5)");
        chat("Party Leader: [MVP+] Ann \u25cf");
        chat("Party Moderators: [VIP] Bob \u25cf ");
        chat("Party Members: Carl \u25cf [MVP] Dan \u25cf ");
        chat("You'll be partying with: Eve, [VIP] Fay");
        chat("Abcdefghijklmnopq joined the party.");
        assertEquals(new HashSet<>(Arrays.asList("ann", "bob", "carl", "dan", "eve", "fay")), PartyMembers.getPartyMembers(false, false));
        assertFalse(PartyMembers.isLeader());
    }

    @Test
    void removedPresetsAndPairsStayRemovedAndThePauseKeepsAModeTurnedOff() throws Exception {
        // Removals by command reach the file: after loadConfig re-reads it, neither the preset nor
        // the pair comes back.
        waitAutoMode();
        ConfigHandler.addPreset("gone", Arrays.asList("a"));
        ConfigHandler.addNamePair("Hal", "HalNick");
        run("/autoplay auto alternate preset remove gone");
        run("/autoplay party nick remove hal");
        ConfigHandler.loadConfig();
        assertFalse(ConfigHandler.getAllPresets().containsKey("gone"));
        assertNull(ConfigHandler.getNickName("hal"));

        // After an off-on toggle and another header line, 6.2 s of waiting and a tick still leave
        // isAutoModeEnabled false; the finally toggle runs even if the assert fails.
        chat("Party Members (2)");
        run("/autoplay auto");
        run("/autoplay auto");
        try {
            chat("Party Members (2)");
            Thread.sleep(6200);
            mc.tick();
            assertFalse(ConfigHandler.isAutoModeEnabled());
        } finally {
            run("/autoplay auto");
        }
    }

    @Test
    void whoReplyOverSeveralTeamLinesRequeues() throws Exception {
        // Bob is seen then missing and the player is dead and invisible in Skywars; each /who team
        // line and the Mode line between them are hidden, no notice is shown, and /play
        // solo_normal follows the Cages open line.
        tab("Me", "Bob");
        chat("Bob joined the party.");
        tab("Me:dead", "Alice", "Carl");
        location("SKYWARS", "solo_normal");
        invisible();
        waitAutoMode();
        waitSent("/who");
        assertTrue(chat("Team #1: Alice"));
        assertTrue(chat("Mode: Solo Insane"));
        assertTrue(chat("Team #12: Carl"));
        assertFalse(player.shown.contains("\u00a7aJoining new game automatically."));
        chat("Cages open in 5 seconds!");
        waitSent("/play solo_normal");
    }

    @Test
    void winnerLinesEndTheGame() {
        // A Winner line with § codes ends a Bed Wars game, Survivors ends only the ARCADE
        // DISASTERS game, and PIT ignores Winner; onGameChange clears postgame between cases.
        location("BEDWARS", "BEDWARS_EIGHT_ONE");
        chat("\u00a76Winner: \u00a7cRed Team");
        assertTrue(InGameDetector.isInPostgame());
        InGameDetector.onGameChange();
        chat("Survivors: Bob");
        assertFalse(InGameDetector.isInPostgame());
        location("ARCADE", "DISASTERS");
        chat("Survivors: Bob");
        assertTrue(InGameDetector.isInPostgame());
        InGameDetector.onGameChange();
        location("PIT", "PIT");
        chat("Winner: Bob");
        assertFalse(InGameDetector.isInPostgame());
    }

    @Test
    void commandMistakes() {
        // Each mistake shows exactly its red error, in order and nothing more; nick add with one
        // name shows the usage line.
        run("/autoplay party remove zed");
        run("/autoplay auto alternate preset select nope");
        run("/autoplay auto alternate preset remove nope");
        run("/autoplay auto alternate preset add empty");
        run("/autoplay party nick add bob");
        assertEquals(Arrays.asList("\u00a7czed isn't in the party", "\u00a7cPreset 'nope' does not exist",
                "\u00a7cPreset 'nope' does not exist", "\u00a7cCannot create a preset: alternateGamesList is empty",
                "\u00a7cUsage: /autoplay party nick add <real name> <nick>"), player.shown);
    }
}
