// Stand-in for Forge's RegisterDimensionSpecialEffectsEvent: registers sky/fog effects under an id.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterDimensionSpecialEffectsEvent extends Event implements IModBusEvent {
    public RegisterDimensionSpecialEffectsEvent() {
    }

    public void register(ResourceLocation effectsId, DimensionSpecialEffects effects) {
        DimensionSpecialEffects.register(effectsId, effects);
    }
}
