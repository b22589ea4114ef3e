// Stand-in: net.minecraft.world.entity.ai.navigation.FlyingPathNavigation (to be filled).
package net.minecraft.world.entity.ai.navigation;

public class FlyingPathNavigation {
}
