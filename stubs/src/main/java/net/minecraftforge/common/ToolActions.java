// Stand-in: net.minecraftforge.common.ToolActions (to be filled).
package net.minecraftforge.common;

public class ToolActions {
}
