package net.minecraft.world.level.block.state.properties;

/** Stand-in for Minecraft's Property: a named value that a block state holds. */
public record Property<T>(String name) {
}
