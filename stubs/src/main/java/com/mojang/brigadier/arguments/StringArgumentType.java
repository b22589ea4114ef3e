// Stand-in: com.mojang.brigadier.arguments.StringArgumentType (to be filled).
package com.mojang.brigadier.arguments;

public class StringArgumentType {
}
