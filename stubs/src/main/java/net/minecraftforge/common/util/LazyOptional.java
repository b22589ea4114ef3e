// Stand-in: net.minecraftforge.common.util.LazyOptional (to be filled).
package net.minecraftforge.common.util;

public class LazyOptional {
}
