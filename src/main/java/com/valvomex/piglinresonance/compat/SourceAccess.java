package com.valvomex.piglinresonance.compat;

import com.hollingsworth.arsnouveau.api.source.ISourceTile;
import com.hollingsworth.arsnouveau.api.source.ISpecialSourceProvider;
import com.hollingsworth.arsnouveau.api.util.SourceUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Единственный класс, в котором встречаются {@code SourceUtil}/{@code ISourceTile}/
 * {@code ISpecialSourceProvider} — мод может отсутствовать, поэтому этот файл
 * загружается лишь после проверки загрузки в {@link SourceBridge}.
 */
final class SourceAccess {

    static int pull(Level level, BlockPos pos, int range, int max) {
        int got = 0;
        // Stops once max has been collected. Each provider gives at most what it holds and what is
        // still needed, so the result never exceeds max.
        for (ISpecialSourceProvider provider : SourceUtil.canTakeSource(pos, level, range)) {
            if (got >= max) {
                break;
            }
            // Skips providers that are no longer valid.
            if (!provider.isValid()) {
                continue;
            }
            ISourceTile tile = provider.getSource();
            int take = Math.min(max - got, tile.getSource());
            if (take <= 0) {
                continue;
            }
            tile.removeSource(take);
            got += take;
        }
        return got;
    }

    private SourceAccess() {}
}
