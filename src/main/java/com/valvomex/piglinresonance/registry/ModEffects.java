/*
 * Registers the mod's one mob effect, detuned, using the DetunedEffect constructor as a supplier
 * so that an instance is created when the effect registry fills.
 */
package com.valvomex.piglinresonance.registry;

import com.valvomex.piglinresonance.life.DetunedEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "piglinresonance");

    public static final RegistryObject<MobEffect> DETUNED =
            EFFECTS.register("detuned", DetunedEffect::new);

    private ModEffects() {
    }
}
