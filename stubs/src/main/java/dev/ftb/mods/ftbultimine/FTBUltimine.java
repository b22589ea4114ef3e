// Stand-in for FTB Ultimine's mod class: registers the attribute ftbultimine:max_blocks_modifier (added to the blocks one strike may mine).
package dev.ftb.mods.ftbultimine;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Players carry the attribute (see DefaultAttributes); its value is added to the configured max_blocks. */
@Mod(FTBUltimine.MOD_ID)
public final class FTBUltimine {

    public static final String MOD_ID = "ftbultimine";

    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, MOD_ID);

    public static final RegistryObject<Attribute> MAX_BLOCKS_MODIFIER = ATTRIBUTES.register("max_blocks_modifier",
            () -> new RangedAttribute("ftbultimine.max_blocks_modifier", 0.0, -32768.0, 32768.0));

    public FTBUltimine() {
        ATTRIBUTES.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
