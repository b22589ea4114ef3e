// Stand-in for Ars Nouveau's mod class: registers the Source Jar (block, its item and block entity type) and the Source Gem under ars_nouveau ids.
package com.hollingsworth.arsnouveau;

import com.hollingsworth.arsnouveau.common.block.SourceJar;
import com.hollingsworth.arsnouveau.common.block.tile.SourceJarTile;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(ArsNouveau.MODID)
public class ArsNouveau {
    public static final String MODID = "ars_nouveau";

    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    private static final DeferredRegister<BlockEntityType<?>> TILES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MODID);

    /** The Source Jar: a block that stores Source for the machines around it. */
    public static final RegistryObject<Block> SOURCE_JAR = BLOCKS.register("source_jar",
            () -> new SourceJar(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F).m_60955_()));
    public static final RegistryObject<BlockEntityType<SourceJarTile>> SOURCE_JAR_TILE = TILES.register("source_jar",
            () -> BlockEntityType.Builder.m_155273_(SourceJarTile::new, SOURCE_JAR.get()).m_58966_(null));
    public static final RegistryObject<Item> SOURCE_JAR_ITEM = ITEMS.register("source_jar",
            () -> new BlockItem(SOURCE_JAR.get(), new Item.Properties()));
    /** Source Gem: Ars Nouveau's basic crafting gem. */
    public static final RegistryObject<Item> SOURCE_GEM = ITEMS.register("source_gem",
            () -> new Item(new Item.Properties()));

    public ArsNouveau() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(bus);
        ITEMS.register(bus);
        TILES.register(bus);
    }
}
