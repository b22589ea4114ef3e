// Stand-in for Minecraft's FlyingPathNavigation: the navigation of flying mobs.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * The door setters are ignored here, unlike Minecraft.
 */
public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /** setCanOpenDoors */
    public void m_26440_(boolean canOpenDoors) {
    }

    /** setCanPassDoors */
    public void m_26443_(boolean canPassDoors) {
    }
}
