// Stand-in for Forge's ClientCommandHandler: the commands that run on the client, and the host's
// side of running a typed line and completing it.
package net.minecraftforge.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;

public class ClientCommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();

    private final Map<String, CommandBase> commands = new HashMap<>();

    public void func_71560_a(CommandBase command) {
        commands.put(command.func_71517_b(), command);
    }

    /**
     * Runs a typed "/name args…" line through the command of that name. Returns false when no
     * client command has that name, so the line goes to the server.
     */
    public boolean execute(ICommandSender sender, String line) {
        String[] words = line.trim().substring(1).split(" +");
        CommandBase command = commands.get(words[0]);
        if (command == null) return false;
        try {
            if (command.func_82362_a() > 0) {
                throw new CommandException("You do not have permission to use this command.");
            }
            command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
        } catch (CommandException e) {
            Minecraft.func_71410_x().field_71439_g.func_146105_b(new ChatComponentText("\u00a7c" + e.getMessage()));
        }
        return true;
    }

    /** What Tab offers for the last word of a typed "/name args…" line. */
    public List<String> complete(ICommandSender sender, String line) {
        String[] words = line.substring(1).split(" ", -1);
        CommandBase command = commands.get(words[0]);
        if (command == null || words.length < 2) return new ArrayList<>();
        return command.func_180525_a(sender, Arrays.copyOfRange(words, 1, words.length), null);
    }
}
