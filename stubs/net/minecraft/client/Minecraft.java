// Stand-in for Minecraft 1.8.9's Minecraft: the client, its player, world, server and tab list,
// and the tasks queued for the game thread.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();

    public EntityPlayerSP field_71439_g;
    public World field_71441_e;
    /** The server the player is on, or null. */
    public ServerData serverData;
    private final NetHandlerPlayClient netHandler = new NetHandlerPlayClient();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static Minecraft func_71410_x() {
        return instance;
    }

    public ServerData func_147104_D() {
        return serverData;
    }

    public NetHandlerPlayClient func_147114_u() {
        return netHandler;
    }

    /** Queues the task for the game thread; it runs at the next tick. Any thread may call it. */
    public void func_152344_a(Runnable task) {
        tasks.add(task);
    }

    /** One client tick, on the game thread: the queued tasks, then ClientTickEvent. */
    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent());
    }
}
