package com.valvomex.piglinresonance.build;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.RiftConfig;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Очередь постройки.
 *
 * Стройка идёт не мгновенно, а блок за блоком: каждый тик ставим до
 * {@link RiftConfig#BUILD_BLOCKS_PER_TICK} блоков. Очередь — линейные
 * массивы (позиция + индекс палитры), заполняемые в {@code start}:
 * сами блоки не хранятся — палитра уже содержит готовые
 * {@link BlockState}, а план выдаёт всё через {@link Sink}.
 *
 * Активная стройка держится только в памяти и не сохраняется.
 */
public final class BlockJob {

    /** Приёмник плана: координаты относительно начала и индекс палитры. */
    public interface Sink {
        void accept(int x, int y, int z, byte paletteIndex);
    }

    /** План стройки: выдаёт свои блоки в приёмник. */
    public interface Plan {
        void generate(Sink sink);
    }

    private final ServerLevel level;
    private final BlockState[] palette;
    private final long[] positions;     // упакованные BlockPos
    private final byte[] entries;       // индекс в palette
    private final int size;
    private final UUID requester;       // автор стройки
    private final String label;
    private final Consumer<MinecraftServer> onDone; // вызывается ОДИН раз с сервером при окончании
    private int index;

    private BlockJob(ServerLevel level, BlockState[] palette, long[] positions, byte[] entries,
                     int size, UUID requester, String label,
                     Consumer<MinecraftServer> onDone) {
        this.level = level;
        this.palette = palette;
        this.positions = positions;
        this.entries = entries;
        this.size = size;
        this.requester = requester;
        this.label = label;
        this.onDone = onDone;
    }

    private static BlockJob active;

    public static boolean busy() { return active != null; }

    /**
     * Бросить текущую стройку.
     * onDone НЕ вызывается.
     */
    public static void cancel() { active = null; }

    /** Прогресс 0–100 по уже поставленным блокам. */
    public static int progressPercent() {
        BlockJob j = active;
        // An empty job reports 100. The 100L keeps index times 100 from overflowing int on very
        // large jobs.
        return j == null || j.size == 0 ? 100 : (int) (100L * j.index / j.size);
    }

    /** сколько блоков даст план (без постановки) */
    public static int count(Plan plan) {
        int[] n = {0};
        // This runs the whole plan once just to count it, and nothing is stored.
        plan.generate((x, y, z, ix) -> n[0]++);
        return n[0];
    }

    /**
     * Поставить план в очередь. Координаты плана отсчитываются от origin.
     *
     * @param onDone может быть null.
     */
    public static void start(ServerLevel level, BlockPos origin, Plan plan,
                             BlockState[] palette, UUID requester, String label,
                             Consumer<MinecraftServer> onDone) {
        int n = count(plan);
        long[] pos = new long[n];
        byte[] ent = new byte[n];
        int[] i = {0};
        plan.generate((x, y, z, ix) -> {
            // The plan is generated twice, once by count() and once here, so its output must be
            // the same both times. Extra blocks from a second pass that yields more than count()
            // are dropped. If it yields fewer, size becomes i[0], so the unfilled tail of the
            // arrays is never read.
            if (i[0] >= n) return; // защита от недосчитанного count() — разойдёмся тихо
            pos[i[0]] = BlockPos.m_121882_(origin.m_123341_() + x, origin.m_123342_() + y, origin.m_123343_() + z);
            ent[i[0]] = ix;
            i[0]++;
        });
        // This replaces any running job, and the replaced job's onDone is never called.
        active = new BlockJob(level, palette, pos, ent, i[0], requester, label, onDone);
        PiglinResonance.LOGGER.info("Стройка «{}»: блоков {}", label, i[0]);
    }

    /** вызывается каждый серверный тик */
    public static void tick(MinecraftServer server) {
        BlockJob j = active;
        if (j == null) return;
        // Blocks are placed in plan order, so a later entry at the same position overwrites an
        // earlier one.
        int budget = RiftConfig.BUILD_BLOCKS_PER_TICK.get();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // The budget is re-read every tick. A value of zero or less stalls the job without
        // finishing it.
        for (int n = 0; n < budget && j.index < j.size; n++) {
            long p = j.positions[j.index];
            m.m_122178_(BlockPos.m_121983_(p), BlockPos.m_122008_(p), BlockPos.m_122015_(p));
            // The & 0xFF reads the byte as unsigned, so palette indices 128 to 255 still resolve.
            BlockState want = j.palette[j.entries[j.index] & 0xFF];
            // Уже стоящий нужный блок не трогаем.
            if (j.level.m_8055_(m) != want) {
                j.level.m_7731_(m, want, 2); // только клиентам, без обновления соседей
            }
            j.index++;
        }
        if (j.index >= j.size) {
            // Active is cleared before onDone runs, so the callback can start a new job through
            // start() without it being wiped afterwards.
            active = null;
            PiglinResonance.LOGGER.info("Стройка «{}» закончена", j.label);
            if (j.onDone != null) j.onDone.accept(server);
        }
    }

    /** Автор стройки. */
    public UUID requester() { return requester; }

    /** активной стройки нет → null */
    public static UUID currentRequester() {
        BlockJob j = active;
        return j == null ? null : j.requester;
    }
}
