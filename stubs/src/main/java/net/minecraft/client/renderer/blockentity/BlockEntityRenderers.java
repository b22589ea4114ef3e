// Stand-in for Minecraft's BlockEntityRenderers: the providers registered per block entity type.
package net.minecraft.client.renderer.blockentity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Keeps a provider per block entity type, in registration order; nothing here creates renderers
 * from them.
 */
public class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type,
                                                        BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** The registered providers, by type. */
    public static Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers() {
        return java.util.Collections.unmodifiableMap(PROVIDERS);
    }
}
