/*
 * Drives the mod end to end through the Game base: each test feeds server chat lines, tab-list
 * changes, key presses and typed /autoplay commands into the client, then checks what the player
 * sent or was shown, the mod's static state, or the config file as read back from disk. All tests
 * share one loaded mod and one player, so they rely on reset() to clear party, rejoin mode,
 * alternate list, game and automatic-mode state first. Config values a test changes, such as the
 * delay, are put back before it ends. Timed behaviour is checked by ticking until a condition
 * holds, up to a limit.
 */
package zenvalio.AutoPlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.settings.KeyBinding;
import org.junit.jupiter.api.Test;

/** One test for each job of the mod. */
class JobsTest extends Game {

    @Test
    void loadWritesDefaultsReadsPresetsAndPairsAndBindsTheKey() {
        // configAtLoad is read right after loading, and the seed file held only a preset and a
        // pair, so these three defaults were written by the mod itself.
        assertTrue(configAtLoad.contains("autoModeEnabled=true"));
        assertTrue(configAtLoad.contains("doubleUpProtection=true"));
        assertTrue(configAtLoad.contains("delayBetweenGames=0"));
        // The seed preset is a comma string and comes back as a list in the same order.
        assertEquals(Arrays.asList("bedwars_eight_two", "skywars_solo_normal"), ConfigHandler.getAllPresets().get("duo"));
        // The seed line pair_bob maps the real name bob to the nick bobnick.
        assertEquals("bobnick", ConfigHandler.getNickName("bob"));
        // checkKey reads as pressed while code 157 (right Ctrl) is held, which shows the mod bound
        // it there; the key is released again so no later press starts from a held key.
        KeyBinding.setKeyDown(157, true);
        assertTrue(SubscribeEvents.checkKey.func_151470_d());
        KeyBinding.setKeyDown(157, false);
    }

    @Test
    void newWorldOnHypixelAsksLocrawAndHidesTheReply() throws Exception {
        // The finally puts localhost back, so every other test still gets its location only from
        // replies it posts itself.
        mc.serverData = new ServerData("mc.hypixel.net");
        try {
            newWorld();
            // A new world on this address makes the mod send /locraw without any typed command;
            // waitSent allows 12 s.
            waitSent("/locraw");
            // The JSON reply is hidden (post returns true) and sets gametype and mode, while an
            // ordinary line such as "hello" is not hidden.
            assertTrue(chat("{\"server\":\"mini1A\",\"gametype\":\"BEDWARS\",\"mode\":\"BEDWARS_EIGHT_ONE\",\"map\":\"Lotus\"}"));
            assertEquals("BEDWARS", AutoPlay.getCurrentGametype());
            assertEquals("BEDWARS_EIGHT_ONE", AutoPlay.getCurrentMode());
            assertFalse(chat("hello"));
        } finally {
            mc.serverData = new ServerData("localhost");
        }
    }

    @Test
    void playGameKeyRequeuesTheCurrentGame() throws Exception {
        // From mode BEDWARS_EIGHT_ONE the key sends that mode lowercased as the /play argument.
        location("BEDWARS", "BEDWARS_EIGHT_ONE");
        key();
        waitSent("/play bedwars_eight_one");

        // A reply with lobbyname and no mode makes the key send /stuck; in REPLAY it sends
        // /replay; with only a server name nothing is queued and a red error is shown.
        chat("{\"server\":\"lobby3\",\"gametype\":\"BEDWARS\",\"lobbyname\":\"bedwarslobby3\"}");
        key();
        assertTrue(player.sent.contains("/stuck"));
        location("REPLAY", "REPLAY");
        key();
        assertTrue(player.sent.contains("/replay"));
        chat("{\"server\":\"limbo\"}");
        key();
        assertTrue(player.shown.contains("\u00a7cYou have to be in game to run this!"));
    }

    @Test
    void randomAndAlternateModesToggle() {
        // Each auto subcommand toggles: random makes getPlayCommand return "random" and a second
        // call restores the current mode; alternate with a one-entry list returns that entry,
        // falls back to the mode once the list is empty, and after the last toggle the rejoin mode
        // reads NORMAL.
        run("/autoplay auto random");
        assertEquals("random", AutoPlay.getPlayCommand("BEDWARS", "BEDWARS_EIGHT_ONE"));
        run("/autoplay auto random");
        assertEquals("BEDWARS_EIGHT_ONE", AutoPlay.getPlayCommand("BEDWARS", "BEDWARS_EIGHT_ONE"));
        run("/autoplay auto alternate add duels_sumo_duel");
        run("/autoplay auto alternate");
        assertEquals("duels_sumo_duel", AutoPlay.getPlayCommand("BEDWARS", "BEDWARS_EIGHT_ONE"));
        run("/autoplay auto alternate remove all");
        assertEquals("BEDWARS_EIGHT_ONE", AutoPlay.getPlayCommand("BEDWARS", "BEDWARS_EIGHT_ONE"));
        run("/autoplay auto alternate");
        assertEquals("NORMAL", AutoPlay.getRejoinMode());
    }

    @Test
    void alternateListAddsRemovesAndLists() {
        // Entries are stored lowercase, and "this" adds the current location's play command,
        // tnt_TNTRUN for TNTGAMES/TNTRUN, lowercased to tnt_tntrun; the list keeps add order.
        run("/autoplay auto alternate add BEDWARS_EIGHT_TWO");
        location("TNTGAMES", "TNTRUN");
        run("/autoplay auto alternate add this");
        assertEquals(Arrays.asList("bedwars_eight_two", "tnt_tntrun"), AutoPlay.getAlternateGamesList());
        run("/autoplay auto alternate remove bedwars_eight_two");
        run("/autoplay auto alternate list");
        // The list output is the yellow prefix followed by the remaining entries.
        assertTrue(player.shown.contains("\u00a7eAlternating games: tnt_tntrun"));
        run("/autoplay auto alternate remove all");
        assertTrue(AutoPlay.getAlternateGamesList().isEmpty());
    }

    @Test
    void presetSavesSelectsAndListsTheAlternateList() {
        // preset add writes the current list to the file as "a,b" under preset_two; select copies
        // it back into the emptied list, and the preset still lists after loadConfig re-reads the
        // file.
        run("/autoplay auto alternate add a");
        run("/autoplay auto alternate add b");
        run("/autoplay auto alternate preset add two");
        assertEquals("a,b", saved("preset_two"));
        run("/autoplay auto alternate remove all");
        run("/autoplay auto alternate preset select two");
        assertEquals(Arrays.asList("a", "b"), AutoPlay.getAlternateGamesList());
        ConfigHandler.loadConfig();
        run("/autoplay auto alternate preset list");
        assertTrue(player.shown.contains("\u00a7a- two: a, b"));
    }

    @Test
    void automaticModeRequeuesWhenThePartyIsDead() throws Exception {
        // Both tab entries are in the §7 team and the player is invisible in Duels with Bob in the
        // party; waitAutoMode ticks up to 7 s until isAutoModeEnabled reads true.
        tab("Me:dead", "Bob:dead");
        chat("Bob joined the party.");
        location("DUELS", "DUELS_SUMO_DUEL");
        invisible();
        waitAutoMode();
        // Toggling off saves false to the file and a tick then sends nothing; toggling on saves
        // true and the requeue follows, after which isAutoModeEnabled reads false and the green
        // notice appears within 2 s.
        run("/autoplay auto");
        assertEquals("false", saved("autoModeEnabled"));
        mc.tick();
        assertTrue(player.sent.isEmpty());
        run("/autoplay auto");
        assertEquals("true", saved("autoModeEnabled"));
        waitSent("/play duels_sumo_duel");
        assertFalse(ConfigHandler.isAutoModeEnabled());
        waitFor("the notice", 2000, () -> player.shown.contains("\u00a7aJoining new game automatically."));
    }

    @Test
    void delayIsShownSetAndSaved() {
        // The delay is saved in ms as given, 9000 is saved as 5000, and a non-number shows a red
        // error; the final 0 puts back the load default for later tests.
        run("/autoplay auto delay 1500");
        assertEquals("1500", saved("delayBetweenGames"));
        run("/autoplay auto delay");
        assertTrue(player.shown.contains("\u00a7aDelay for automatically joining a new game is currently 1500ms"));
        run("/autoplay auto delay 9000");
        assertEquals("5000", saved("delayBetweenGames"));
        run("/autoplay auto delay soon");
        assertTrue(player.shown.contains("\u00a7cInvalid number"));
        run("/autoplay auto delay 0");
    }

    @Test
    void doubleUpProtectionStopsTheWhoRequeue() throws Exception {
        // Two toggles flip the saved flag to false and back to true, so protection is on for the
        // rest of the test.
        run("/autoplay auto doubleUpProtection");
        assertEquals("false", saved("doubleUpProtection"));
        run("/autoplay auto doubleUpProtection");
        assertEquals("true", saved("doubleUpProtection"));

        // Bob is in the party in a double-up game; the murderer line naming him makes the mod send
        // /who, whose ONLINE reply is hidden and names neither Me nor Bob.
        tab("Me", "Bob");
        chat("Bob joined the party.");
        location("MURDER_MYSTERY", "MURDER_DOUBLE_UP");
        invisible();
        waitAutoMode();
        chat("One of the Murderers, Bob, was killed.");
        waitSent("/who");
        assertTrue(chat("ONLINE: Alice, Carl"));
        // Cleared so the second waitSent can only be met by a new /who.
        player.sent.clear();
        // Calls the world-change hook directly so the teaming warning is checked as a fresh
        // trigger.
        AutomaticMode.onWorldChange();
        chat("Teaming with the Detectives/Innocents is not allowed!");
        waitSent("/who");
        assertTrue(chat("ONLINE: Alice, Carl"));
        // With protection on, neither reply leads to the notice or to any /play line.
        mc.tick();
        assertFalse(player.shown.contains("\u00a7aJoining new game automatically."));
        assertFalse(player.sent.stream().anyMatch(s -> s.startsWith("/play")));
    }

    @Test
    void chatLinesKeepThePartyAndLeadership() {
        // Rank prefixes are dropped and names lowercased; joins, rejoins and party chat add
        // members and a leave removes one, so bob ends out.
        chat("[VIP] Bob joined the party.");
        chat("Carl has rejoined.");
        chat("Party > [MVP+] Dan: hi");
        chat("[VIP] Bob has left the party.");
        assertEquals(new HashSet<>(Arrays.asList("carl", "dan")), PartyMembers.getPartyMembers(false, false));
        // Joining someone else's party adds its leader and clears leadership; a disband empties
        // the list and makes the player leader again.
        chat("You have joined [MVP+] Steve's party!");
        assertTrue(PartyMembers.getPartyMembers(false, false).contains("steve"));
        assertFalse(PartyMembers.isLeader());
        chat("Steve has disbanded the party!");
        assertTrue(PartyMembers.getPartyMembers(false, false).isEmpty());
        assertTrue(PartyMembers.isLeader());
        // A can't-queue line sends /p kickoffline as the only line sent in this test.
        chat("Your party can't queue for this game.");
        assertEquals(Collections.singletonList("/p kickoffline"), player.sent);
    }

    @Test
    void partyCommandsAddRemoveAndList() {
        // Names are stored lowercase, a join line for a name removed by command does not add it
        // back, and remove all empties the list.
        run("/autoplay party add Zed");
        run("/autoplay party list");
        assertTrue(player.shown.contains("\u00a7eParty members: zed"));
        run("/autoplay party remove zed");
        chat("Zed joined the party.");
        assertTrue(PartyMembers.getPartyMembers(false, false).isEmpty());
        run("/autoplay party add Zed");
        run("/autoplay party add Yan");
        assertEquals(new HashSet<>(Arrays.asList("zed", "yan")), PartyMembers.getPartyMembers(false, false));
        run("/autoplay party remove all");
        assertTrue(PartyMembers.getPartyMembers(false, false).isEmpty());
    }

    @Test
    void aMemberMissingFromTheTabListCountsUnderItsNick() throws Exception {
        // nick add saves pair_carl as the lowercased nick; with Carl in the party and only
        // CarlNick in the tab list, Carl counts as alive, so a first press only asks for
        // confirmation.
        run("/autoplay party nick add Carl CarlNick");
        assertEquals("carlnick", saved("pair_carl"));
        run("/autoplay party nick list");
        assertTrue(player.shown.contains("\u00a7e - carl, carlnick"));
        chat("Carl joined the party.");
        tab("Me", "CarlNick");
        location("BEDWARS", "BEDWARS_EIGHT_ONE");
        firstKey();
        assertTrue(player.shown.contains("\u00a7cOne or more of your party members are alive! Press again to confirm."));
    }

    @Test
    void autoWarpWhenEveryMissingMemberAsks() throws Exception {
        // Bob and Dan are seen in the tab and join, then the tab drops to Me alone while the
        // player holds the lobby item; a new world then sends /p warp.
        tab("Me", "Bob", "Dan");
        chat("Bob joined the party.");
        chat("Dan joined the party.");
        tab("Me");
        lobbyItem();
        newWorld();
        waitSent("/p warp");

        player.sent.clear();
        // No warp goes out until every missing member has asked in party chat, so Bob's request
        // alone sends nothing and Dan's sends exactly one.
        chat("Party > [VIP] Bob: warp please");
        assertTrue(player.sent.isEmpty());
        chat("Party > Dan: plz warp");
        assertEquals(Collections.singletonList("/p warp"), player.sent);
        // The confirm line makes the mod send the warp a second time, within 2 s.
        chat("Some players are still in-game, run the command again to confirm warp!");
        waitFor("a second warp", 2000, () -> player.sent.size() == 2);

        player.sent.clear();
        // After the leader-only line, the same requests send nothing.
        chat("Only the party leader can warp you into a game!");
        chat("Party > Bob: warp");
        chat("Party > Dan: warp");
        assertTrue(player.sent.isEmpty());
    }

    @Test
    void helpAndMistakes() {
        // Bare /autoplay shows nothing, help shows each command in green with yellow text, and
        // unknown words give separate red errors at the top level and under auto.
        run("/autoplay");
        assertTrue(player.shown.isEmpty());
        run("/autoplay help");
        assertTrue(player.shown.contains("\u00a7a/autoplay auto\u00a7e Toggles automatic mode"));
        run("/autoplay jump");
        assertTrue(player.shown.contains("\u00a7cUnknown subcommand."));
        run("/autoplay auto jump");
        assertTrue(player.shown.contains("\u00a7cUnknown auto subcommand"));
    }

    @Test
    void tabOffersTheNextWord() {
        // Completion offers words starting with the typed prefix: remove offers list entries then
        // "all", select offers preset names such as duo from the seed file, party remove offers
        // members, party add offers tab names other than the player in their own case, and nick
        // remove offers paired real names.
        assertEquals(Collections.singletonList("alternate"), complete("/autoplay auto al"));
        run("/autoplay auto alternate add bedwars_eight_two");
        assertEquals(Arrays.asList("bedwars_eight_two", "all"), complete("/autoplay auto alternate remove "));
        assertEquals(Collections.singletonList("duo"), complete("/autoplay auto alternate preset select du"));
        run("/autoplay party add Zed");
        assertEquals(Collections.singletonList("zed"), complete("/autoplay party remove "));
        tab("Me", "Yan");
        assertEquals(Collections.singletonList("Yan"), complete("/autoplay party add "));
        assertEquals(Collections.singletonList("bob"), complete("/autoplay party nick remove b"));
    }
}
