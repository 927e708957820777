// Stand-in for Minecraft 1.8.9's World: each new instance is a new world the player is in.
package net.minecraft.world;

public class World {
}
