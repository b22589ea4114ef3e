// Stand-in: net.minecraft.world.entity.ai.attributes.Attribute (to be filled).
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
