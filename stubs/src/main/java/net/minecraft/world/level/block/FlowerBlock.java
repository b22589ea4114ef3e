// Stand-in for Minecraft's FlowerBlock: a flower bush.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The effect and duration are ignored, while Minecraft's flower keeps them for suspicious stew.
 */
public class FlowerBlock extends BushBlock {
    public FlowerBlock(Supplier<MobEffect> effect, int effectDuration, BlockBehaviour.Properties properties) {
        super(properties);
    }
}
