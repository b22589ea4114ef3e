// Stand-in: net.minecraft.commands.CommandSourceStack (to be filled).
package net.minecraft.commands;

public class CommandSourceStack {
}
