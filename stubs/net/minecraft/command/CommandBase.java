// Stand-in for Minecraft 1.8.9's CommandBase: a command that ClientCommandHandler runs.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.util.BlockPos;

public abstract class CommandBase {
    /** The operator level needed; a client player has none. */
    public abstract int func_82362_a();

    /** The name typed after the slash. */
    public abstract String func_71517_b();

    public abstract String func_71518_a(ICommandSender sender);

    public abstract void func_71515_b(ICommandSender sender, String[] args) throws CommandException;

    /** Candidates for the last argument, which is being typed. */
    public abstract List<String> func_180525_a(ICommandSender sender, String[] args, BlockPos pos);

    /** The candidates that start with the last argument, ignoring case. */
    public static List<String> func_175762_a(String[] args, Collection<?> candidates) {
        String last = args[args.length - 1];
        List<String> matching = new ArrayList<>();
        for (Object candidate : candidates) {
            String text = String.valueOf(candidate);
            if (text.regionMatches(true, 0, last, 0, last.length())) {
                matching.add(text);
            }
        }
        return matching;
    }
}
