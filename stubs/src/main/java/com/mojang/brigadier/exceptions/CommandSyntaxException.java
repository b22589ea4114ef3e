// Stand-in: com.mojang.brigadier.exceptions.CommandSyntaxException (to be filled).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException {
}
