// Stand-in: net.minecraft.tags.BlockTags (to be filled).
package net.minecraft.tags;

public class BlockTags {
}
