// Stand-in: net.minecraft.commands.Commands (to be filled).
package net.minecraft.commands;

public class Commands {
}
