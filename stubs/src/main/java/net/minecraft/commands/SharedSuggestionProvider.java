// Stand-in: net.minecraft.commands.SharedSuggestionProvider (to be filled).
package net.minecraft.commands;

public class SharedSuggestionProvider {
}
