// Stand-in for Minecraft's FlowerBlock: a bush with the effect it gives in suspicious stew.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerBlock extends BushBlock {
    private final Supplier<MobEffect> suspiciousStewEffect;
    private final int effectDuration;

    public FlowerBlock(Supplier<MobEffect> effect, int effectDuration, BlockBehaviour.Properties properties) {
        super(properties);
        this.suspiciousStewEffect = effect;
        this.effectDuration = effectDuration;
    }
}
