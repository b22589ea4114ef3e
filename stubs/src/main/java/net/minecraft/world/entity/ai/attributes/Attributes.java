// Stand-in: net.minecraft.world.entity.ai.attributes.Attributes (to be filled).
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
}
