// Stand-in: com.mojang.brigadier.arguments.IntegerArgumentType (to be filled).
package com.mojang.brigadier.arguments;

public class IntegerArgumentType {
}
