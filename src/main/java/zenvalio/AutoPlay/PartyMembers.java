/*
 * Keeps the party roster and leader flag up to date from chat text alone. init builds an ordered
 * list of ChatRule condition/action pairs and registers onChatMessage with SubscribeEvents, which
 * runs only the first rule whose condition matches each line. The actions share three static
 * fields: namesInParty, isLeader and loggedOut, changed mostly through handleAdd and handleRemove,
 * which clean names with removeRank. Other code reads the state through getPartyMembers, isLeader
 * and noOneOffline.
 */
package zenvalio.AutoPlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PartyMembers {
    /**
     * Lowercase names of other members; the player's own name and ignored names are never stored
     * here.
     */
    private static final Set<String> namesInParty = new HashSet<>();
    /**
     * Starts true and goes back to true whenever the roster is cleared; rules that show someone
     * else leading set it to false.
     */
    private static boolean isLeader = true;
    /**
     * Names taken from disconnect notices, kept in the case removeRank leaves them rather than
     * lowercased; the member-list rules skip any name still held here.
     */
    private static final Set<String> loggedOut = new HashSet<>();
    private static final List<ChatRule> rules = new ArrayList<>();
    private static final String DISCONNECTED_SUFFIX = " has disconnected, they have 5 minutes to rejoin before they are removed from the party.";
    private static final String PARTY_LEFT = " has left the party.";
    private static final String PARTY_REMOVED = " has been removed from the party.";
    private static final String PARTY_KICKED_DC1 = " was removed from the party because they disconnected.";
    private static final String PARTY_KICKED_DC2 = " was removed from your party because they disconnected.";


    /**
     * Each call appends another full set of rules and registers another listener, so it is meant
     * to run once before chat is tracked.
     */
    public static void init() {
        initRules();
        SubscribeEvents.registerListener(PartyMembers::onChatMessage);
    }


    /**
     * Rules are tried in the order added, so where two conditions can match the same line only the
     * earlier one acts.
     */
    private static void initRules() {
        // Example: '[MVP+] Steve has disconnected, they have 5 minutes...' loses its suffix, then
        // its rank, giving 'Steve', who leaves the roster and is recorded in loggedOut; as in
        // several rules below, any line containing a colon is skipped.
        rules.add(new ChatRule(msg ->
                msg.endsWith(DISCONNECTED_SUFFIX) && !msg.contains(":"),
                msg -> {
                    String u = cleanMessage(msg, DISCONNECTED_SUFFIX);
                    u = removeRank(u);
                    handleRemove(u);
                    loggedOut.add(u);
                }
        ));

        rules.add(new ChatRule(msg ->
                msg.startsWith("Only the party leader can warp you into a game!"),
                msg -> {
                    isLeader = false;
                }
        ));

        rules.add(new ChatRule(msg ->
                !msg.contains(":") &&
                        (msg.endsWith(" joined the party.") || msg.endsWith(" has rejoined.")),
                msg -> {
                    // Both suffixes are removed and handleAdd strips the rank, so '[VIP] Alex
                    // joined the party.' stores 'alex'.
                    String u = cleanMessage(msg, " joined the party.", " has rejoined.");
                    handleAdd(u);
                }
        ));

        rules.add(new ChatRule(msg ->
                msg.startsWith("You have joined ") && msg.endsWith(" party!"),
                msg -> {
                    // 'You have joined [MVP] Chris' party!' becomes '[MVP] Chris' once the prefix,
                    // the suffix and both apostrophe forms are removed, and handleAdd keeps
                    // 'Chris'; having joined another party, the player is not leader.
                    String u = cleanMessage(msg, "You have joined ", " party!", "'s", "'");
                    handleAdd(u);
                    isLeader = false;
                }
        ));

        rules.add(new ChatRule(msg ->
                msg.startsWith("Party > ") && msg.contains(":"),
                msg -> {
                    // The sender is the text between 'Party > ' and the first colon: 'Party >
                    // [VIP] Alex: hi' yields '[VIP] Alex', which handleAdd reduces to 'Alex'.
                    String u = msg.substring("Party > ".length(), msg.indexOf(':'));
                    handleAdd(u);
                }
        ));

        rules.add(new ChatRule(msg ->
                msg.startsWith("Your party can't queue for") && isLeader,
                msg -> {
                    // Sent only while isLeader is true; afterwards no one is counted as offline.
                    Helpers.sendMessage("/p kickoffline");
                    loggedOut.clear();
                }
        ));

        // Added before the general removal rule, which matches the same two suffixes, so these
        // removals always take this path.
        rules.add(new ChatRule(msg ->
                !msg.contains(":") &&
                        (msg.endsWith(PARTY_KICKED_DC1) ||
                                msg.endsWith(PARTY_KICKED_DC2)),
                msg -> {
                    String u = cleanMessage(msg, PARTY_KICKED_DC1, PARTY_KICKED_DC2);
                    u = removeRank(u);
                    // A player removed for disconnecting is re-invited only if no earlier
                    // disconnect notice put them in loggedOut; either way they then leave the
                    // roster and loggedOut.
                    if (!loggedOut.contains(u)) {
                        Helpers.sendMessage("/p invite " + u);
                    }
                    handleRemove(u);
                    loggedOut.remove(u);
                }
        ));

        rules.add(new ChatRule(msg ->
                !msg.contains(":") &&
                        (msg.endsWith(PARTY_LEFT) ||
                                msg.endsWith(PARTY_REMOVED) ||
                                msg.endsWith(PARTY_KICKED_DC1) ||
                                msg.endsWith(PARTY_KICKED_DC2)),
                msg -> {
                    String u = cleanMessage(msg, PARTY_LEFT, PARTY_REMOVED, PARTY_KICKED_DC1, PARTY_KICKED_DC2);
                    // handleRemove strips the rank on its own; the following removeRank gives
                    // loggedOut the same cleaned name.
                    handleRemove(u);
                    u = removeRank(u);
                    loggedOut.remove(u);
                }
        ));

        // Disbanding or being kicked empties the roster and restores isLeader to true.
        rules.add(new ChatRule(msg ->
                (msg.endsWith(" has disbanded the party!") && !msg.contains(":")) ||
                        msg.startsWith("You have been kicked from the party by "),
                msg -> {
                    removeAllFromPartyMemberList();
                    isLeader = true;
                }
        ));

        rules.add(new ChatRule(msg ->
                msg.equals("You left the party.") ||
                        msg.equals("The party was disbanded because all invites expired and the party was empty.") ||
                        msg.equals("You are not currently in a party.") ||
                        msg.equals("The party was disbanded because the party leader disconnected."),
                msg -> {
                    removeAllFromPartyMemberList();
                    isLeader = true;
                }
        ));

        rules.add(new ChatRule(msg ->
                msg.startsWith("The party was transferred to") && msg.contains(" by "),
                msg -> {
                    // Cutting at ' by ' drops whoever made the transfer: 'The party was
                    // transferred to [MVP] Bob by [VIP] Ann' leaves '[MVP] Bob', then 'Bob', who
                    // is added unless it matches the player's own name, in which case the player
                    // becomes leader.
                    msg = msg.substring(0, msg.indexOf(" by "));
                    String u = removeRank(cleanMessage(msg, "The party was transferred to"));
                    if (u.equalsIgnoreCase(Helpers.getPlayerName())) {
                        isLeader = true;
                    } else {
                        isLeader = false;
                        handleAdd(u);
                    }
                }
        ));

        rules.add(new ChatRule(msg ->
                msg.startsWith("The party was transferred to") && msg.contains(" because "),
                msg -> {
                    // 'The party was transferred to [MVP] Bob because [VIP] Ann left' splits at '
                    // because ': the tail cleans to 'Ann', who is removed, and the head cleans to
                    // 'Bob', whose match with the player's own name sets isLeader. A line that
                    // also holds ' by ' is taken by the previous rule first.
                    int becauseAt = msg.indexOf(" because ");
                    String leftPart = msg.substring(becauseAt);
                    String leftUser = removeRank(cleanMessage(leftPart, "The party was transferred to", " because ", " left"));
                    handleRemove(leftUser);

                    String leaderPart = msg.substring(0, becauseAt);
                    String u = removeRank(cleanMessage(leaderPart, "The party was transferred to", " left"));
                    isLeader = u.equalsIgnoreCase(Helpers.getPlayerName());
                }
        ));

        rules.add(new ChatRule(msg ->
                !msg.contains(":") &&
                        msg.contains(" has promoted ") && msg.endsWith("to Party Leader"),
                msg -> {
                    // Only the text from 'has promoted' on is kept, so the promoter is dropped:
                    // '[MVP] Ann has promoted [VIP] Bob to Party Leader' gives 'Bob'.
                    int idx = msg.indexOf("has promoted");
                    String u = removeRank(cleanMessage(msg.substring(idx), "has promoted", "to Party Leader"));
                    if (u.equalsIgnoreCase(Helpers.getPlayerName())) {
                        isLeader = true;
                    } else {
                        handleAdd(u);
                        isLeader = false;
                    }
                }
        ));

        rules.add(new ChatRule(msg ->
                msg.startsWith("Party Members (") && msg.endsWith(")"),
                msg -> {
                    // A 'Party Members (n)' header starts a fresh listing: clearing the roster
                    // also sets isLeader to true until a 'Party Leader:' line says otherwise, and
                    // the Leader, Moderators and Members rules below rebuild it.
                    ConfigHandler.tempDisableAutoMode();
                    removeAllFromPartyMemberList();
                }
        ));

        rules.add(new ChatRule(msg ->
                msg.startsWith("Party Leader: "),
                msg -> {
                    String names = msg.replace("Party Leader:", "").trim();
                    // removeRank already drops the trailing status dot along with other non-name characters
                    String clean = removeRank(names).replace("\u25cf", "").trim();
                    // Case-insensitive match with the player's own name decides isLeader; any
                    // other leader joins the roster.
                    if (clean.equalsIgnoreCase(Helpers.getPlayerName())) {
                        isLeader = true;
                    } else {
                        isLeader = false;
                        handleAdd(clean);
                    }
                }
        ));

        rules.add(new ChatRule(msg ->
                msg.startsWith("Party Moderators: "),
                msg -> {
                    String names = msg.substring("Party Moderators: ".length()).trim();
                    String[] parts = getPartyListPlayers(names);
                    for (String n : parts) {
                        String clean = removeRank(n).trim();
                        // Names still in loggedOut are skipped, so a listed but disconnected
                        // player does not return to the roster.
                        if (!clean.isEmpty() && !loggedOut.contains(clean)) {
                            handleAdd(clean);
                        }
                    }
                }
        ));

        rules.add(new ChatRule(msg ->
                msg.startsWith("Party Members: "),
                msg -> {
                    String names = msg.replace("Party Members:", "").trim();
                    String[] parts = getPartyListPlayers(names);
                    for (String n : parts) {
                        String clean = removeRank(n).trim();
                        // Same filtering as the moderator line.
                        if (!clean.isEmpty() && !loggedOut.contains(clean)) {
                            handleAdd(clean);
                        }
                    }
                }
        ));

        rules.add(new ChatRule(msg ->
                msg.startsWith("You'll be partying with: "),
                msg -> {
                    String names = msg.replace("You'll be partying with:", "").trim();
                    // This list is split on commas, not symbols, and is not filtered by loggedOut;
                    // handleAdd takes each added name out of loggedOut.
                    String[] parts = names.split(",");
                    for (String n : parts) {
                        String clean = removeRank(n).trim();
                        if (!clean.isEmpty()) {
                            handleAdd(clean);
                        }
                    }
                }
        ));

        rules.add(new ChatRule(msg ->
                msg.startsWith("Only the party leader can warp you into a game!"),
                msg -> {
                    isLeader = false;
                }
        ));
    }


    // Non-printable characters act as separators between listed players
    private static String[] getPartyListPlayers(String names) {
        // Example: '[VIP] Bob ● Ann ●' becomes '[VIP] Bob * Ann *' and splits into '[VIP] Bob' and
        // 'Ann', the trailing empty piece being dropped by split; a literal '*' in the input
        // splits as well.
        String cleaned = "";
        for (int i = 0; i < names.length(); i++) {
            char c = names.charAt(i);
            if (c >= 32 && c <= 126) {
                cleaned += c;
            } else {
                cleaned += '*';
            }
        }
        return cleaned.split("\\s*\\*\\s*");
    }


    private static boolean onChatMessage(String message) {
        // Only the first matching rule runs, and false is returned in every case, so this listener
        // never cancels a message and later listeners still see it.
        for (ChatRule rule : rules) {
            if (rule.condition.check(message)) {
                rule.action.run(message);
                return false;
            }
        }
        return false;
    }


    public static String removeRank(String text) {
        // Strip out the first [bracketed] part along with anything that's not letters, numbers, or underscore
        try {
            // Only the first bracket pair loses its contents; later brackets lose just the bracket
            // characters, so '[A] x [B]' gives 'xB' and '[MVP+] Steve' gives 'Steve'.
            int start = text.indexOf('[');
            int end = text.indexOf(']', start);
            if (start != -1 && end != -1) {
                text = text.substring(0, start) + text.substring(end + 1);
            }
        } catch (Exception e) {
        }
        return text.replaceAll("[^a-zA-Z0-9_]", "").trim();
    }


    private static String cleanMessage(String msg, String... toRemove) {
        // Every occurrence of each string is removed anywhere in msg, in the order given, before
        // the result is trimmed.
        for (String s : toRemove) {
            msg = msg.replace(s, "");
        }
        return msg.trim();
    }


    public static void handleAdd(String rawUser) {
        String cleaned = removeRank(rawUser);
        // Only a cleaned name of 1 to 16 characters is accepted, and an accepted name stops
        // counting as offline.
        if (cleaned.length() <= 16 && cleaned.length() > 0) {
            addToPartyMemberList(cleaned);
            loggedOut.remove(cleaned);
        }
    }


    public static void handleRemove(String rawUser) {
        String cleaned = removeRank(rawUser);
        removeFromPartyMemberList(cleaned);
    }


    public static void addToPartyMemberList(String text) {
        // Names are stored lowercase; one absent from Helpers.tabList("all", true, false) is also
        // passed to AutomaticMode.addTempIgnore.
        if (!text.equalsIgnoreCase(Helpers.getPlayerName()) && !PartyListUpdater.getIgnoredPlayers().contains(text.toLowerCase())) {
            namesInParty.add(text.toLowerCase());

            if (!Helpers.tabList("all", true, false).contains(text.toLowerCase())) {
                AutomaticMode.addTempIgnore(text.toLowerCase());
            }

        }
    }


    public static void removeFromPartyMemberList(String text) {
        // Lowercased to match how names are stored.
        namesInParty.remove(text.toLowerCase());
    }


    public static void removeAllFromPartyMemberList() {
        namesInParty.clear();
        isLeader = true;
    }


    public static Set<String> getPartyMembers(boolean includeSelf, boolean includeUpdates) {
        Set<String> result;
        if (includeUpdates) {
            // PartyListUpdater calls back into this method with includeUpdates false, so the call
            // chain stops after one level.
            result = new HashSet<>(PartyListUpdater.getNickUpdatedMemberList(includeSelf));
        } else {
            result = new HashSet<>(namesInParty);
            if (includeSelf) {
                String self = Helpers.getPlayerName();
                if (self != null && !self.isEmpty()) {
                    // The own name goes into the returned copy only, never into namesInParty.
                    result.add(self.toLowerCase());
                }
            }
        }
        // Callers get an unmodifiable copy that later chat updates don't change.
        return Collections.unmodifiableSet(result);
    }


    public static boolean isLeader() {
        return isLeader;
    }


    public static boolean noOneOffline() {
        return loggedOut.isEmpty();
    }


    public static void clearOffline() {
        loggedOut.clear();
    }
}
