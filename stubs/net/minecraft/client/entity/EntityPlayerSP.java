// Stand-in for Minecraft 1.8.9's EntityPlayerSP: the player. What its chat shows and what it
// sends to the server are printed and kept.
package net.minecraft.client.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.potion.Potion;
import net.minecraft.util.IChatComponent;

public class EntityPlayerSP implements ICommandSender {
    private final String name;
    public InventoryPlayer field_71071_by = new InventoryPlayer();
    /** The effects on the player. */
    public final Set<Potion> effects = new HashSet<>();
    /** The lines shown in the player's chat, § codes as they are. */
    public final List<String> shown = new ArrayList<>();
    /** The lines sent to the server. */
    public final List<String> sent = new ArrayList<>();

    public EntityPlayerSP(String name) {
        this.name = name;
    }

    public String func_70005_c_() {
        return name;
    }

    public void func_146105_b(IChatComponent line) {
        shown.add(line.func_150260_c());
        System.out.println("[chat] " + line.func_150260_c());
    }

    public void func_71165_d(String line) {
        sent.add(line);
        System.out.println("[sent] " + line);
    }

    public boolean func_70644_a(Potion potion) {
        return effects.contains(potion);
    }
}
