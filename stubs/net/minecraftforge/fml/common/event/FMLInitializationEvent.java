// Stand-in for Forge's FMLInitializationEvent: the lifecycle step where a mod registers its parts.
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent {
}
