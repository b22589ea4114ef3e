// Stand-in for Forge's ToolActions: the built-in tool actions the block-modification event names.
package net.minecraftforge.common;

public final class ToolActions {
    public static final ToolAction AXE_STRIP = ToolAction.get("axe_strip");

    private ToolActions() {
    }
}
