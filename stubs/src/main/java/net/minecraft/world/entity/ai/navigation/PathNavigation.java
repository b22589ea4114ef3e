// Stand-in: net.minecraft.world.entity.ai.navigation.PathNavigation (to be filled).
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
}
