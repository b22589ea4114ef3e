// Stand-in: com.mojang.brigadier.builder.LiteralArgumentBuilder (to be filled).
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder {
}
