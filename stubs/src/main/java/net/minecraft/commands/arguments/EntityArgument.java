// Stand-in: net.minecraft.commands.arguments.EntityArgument (to be filled).
package net.minecraft.commands.arguments;

public class EntityArgument {
}
