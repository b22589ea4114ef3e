// Stand-in: dev.ftb.mods.ftblibrary.math.ChunkDimPos (to be filled).
package dev.ftb.mods.ftblibrary.math;

public class ChunkDimPos {
}
