package zenvalio.AutoPlay;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Configuration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * The game around the mod, for the tests: the mod is loaded once for the whole run, as Forge
 * would, by the player "Me" on a server that is not Hypixel, so a location comes only from a
 * posted /locraw reply. Each test starts from reset().
 */
abstract class Game {
    static final Minecraft mc = Minecraft.func_71410_x();
    static EntityPlayerSP player;
    static File configFile;
    /** The config file as the mod left it at load. */
    static String configAtLoad;
    private static long lastPress;

    @BeforeAll
    static synchronized void load() throws Exception {
        if (player != null) return;
        File dir = Files.createTempDirectory("autoplay").toFile();
        configFile = new File(dir, "AutoPlayMod.cfg");
        Files.write(configFile.toPath(), "[general]\npreset_duo=bedwars_eight_two,skywars_solo_normal\npair_bob=bobnick\n"
                .getBytes(StandardCharsets.UTF_8));
        player = new EntityPlayerSP("Me");
        mc.field_71439_g = player;
        mc.serverData = new ServerData("localhost");
        mc.field_71441_e = new World();
        Main.loadMod("zenvalio.AutoPlay.ModSetup", dir);
        configAtLoad = new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8);
        mc.tick();
    }

    /** A plain start for each test: no party, no tab list, not invisible, no pregame or postgame. */
    @BeforeEach
    void reset() {
        player.sent.clear();
        player.shown.clear();
        Main.act("invis off");
        Main.act("slot8");
        Main.act("tab");
        PartyMembers.removeAllFromPartyMemberList();
        PartyMembers.clearOffline();
        AutoPlay.setRejoinMode("NORMAL");
        AutoPlay.clearAlternateGamesList();
        InGameDetector.onGameChange();
        AutomaticMode.onWorldChange();
        mc.tick();
    }

    /** The server sends a chat line; returns whether the mod hid it. */
    static boolean chat(String line) {
        return MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(new ChatComponentText(line)));
    }

    static void location(String gametype, String mode) {
        chat("{\"server\":\"mini1A\",\"gametype\":\"" + gametype + "\",\"mode\":\"" + mode + "\"}");
    }

    /** The player types a line into chat. */
    static void run(String line) {
        Main.act(line);
    }

    static List<String> complete(String line) {
        return ClientCommandHandler.instance.complete(player, line);
    }

    /** The tab list becomes these names; "name:dead" is in a §7 team. */
    static void tab(String... entries) {
        Main.act("tab " + String.join(" ", entries));
    }

    static void invisible() {
        Main.act("invis on");
    }

    static void lobbyItem() {
        Main.act("slot8 \u00a7aReturn to Lobby \u00a77(Right Click)");
    }

    /** Presses and releases Play Game (right Ctrl). */
    static void key() {
        Main.act("key 157");
        lastPress = System.currentTimeMillis();
    }

    /** A press more than 1.5 s after the last one, so it is no confirming second press. */
    static void firstKey() throws InterruptedException {
        Thread.sleep(Math.max(0, lastPress + 1600 - System.currentTimeMillis()));
        key();
    }

    /** Ticks the game until the condition holds, failing after ms. */
    static void waitFor(String what, long ms, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + "; sent " + player.sent + ", shown " + player.shown);
            mc.tick();
            Thread.sleep(5);
        }
    }

    static void waitSent(String line) throws InterruptedException {
        waitFor(line, 12000, () -> player.sent.contains(line));
    }

    static void waitAutoMode() throws InterruptedException {
        waitFor("automatic mode", 7000, ConfigHandler::isAutoModeEnabled);
    }

    static void newWorld() {
        Main.act("world");
        mc.tick();
    }

    /** A key as the config file holds it, read back from the file. */
    static String saved(String key) {
        Configuration config = new Configuration(configFile);
        config.load();
        return config.hasKey("general", key) ? config.get("general", key, "").getString() : null;
    }
}
