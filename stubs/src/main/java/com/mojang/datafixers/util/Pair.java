// Stand-in: com.mojang.datafixers.util.Pair (to be filled).
package com.mojang.datafixers.util;

public class Pair {
}
