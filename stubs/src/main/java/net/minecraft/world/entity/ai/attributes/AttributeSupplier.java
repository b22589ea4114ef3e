// Stand-in: net.minecraft.world.entity.ai.attributes.AttributeSupplier (to be filled).
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
}
