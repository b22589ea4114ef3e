// Stand-in: net.minecraft.commands.arguments.coordinates.BlockPosArgument (to be filled).
package net.minecraft.commands.arguments.coordinates;

public class BlockPosArgument {
}
