// Stand-in: net.minecraft.world.scores.criteria.ObjectiveCriteria (to be filled).
package net.minecraft.world.scores.criteria;

public class ObjectiveCriteria {
}
