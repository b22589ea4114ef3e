// Stand-in: net.minecraft.network.syncher.EntityDataAccessor (to be filled).
package net.minecraft.network.syncher;

public class EntityDataAccessor {
}
