// Stand-in: com.mojang.brigadier.CommandDispatcher (to be filled).
package com.mojang.brigadier;

public class CommandDispatcher {
}
