// Stand-in for Minecraft's Level: block states, block entities (with tickers), entities, time, weather and random of one dimension.
package net.minecraft.world.level;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The world of one dimension. Blocks live in {@link LevelChunk}s created on first use (there is no
 * terrain: an untouched position is air). A client view made with {@link #Level(Level)} shares the
 * blocks, block entities, entities, time and weather of the level it was made from.
 */
public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    /** NETHER */
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    /** END */
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));

    private static final Direction[] UPDATE_ORDER = {
            Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};

    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final boolean clientSide;
    private final Storage storage;
    private DamageSources damageSources;

    /** A level with its own fresh storage; {@code shared} carries the clock and weather it shares with other dimensions. */
    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean clientSide, SharedData shared) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.clientSide = clientSide;
        this.storage = new Storage(this, shared);
    }

    /** A client-side view of {@code source}: same dimension, same blocks, entities, time and weather. */
    protected Level(Level source) {
        this.dimension = source.dimension;
        this.dimensionType = source.dimensionType;
        this.clientSide = true;
        this.storage = source.storage;
    }

    // ------------------------------------------------------------------ identity and settings

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Override
    public DimensionType m_6042_() {
        return dimensionType;
    }

    @Override
    public boolean m_5776_() {
        return clientSide;
    }

    @Override
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    @Override
    public RegistryAccess m_9598_() {
        MinecraftServer server = storage.shared.server;
        if (server == null) throw new IllegalStateException("Level " + dimension + " has no server to take registries from");
        return server.m_206579_();
    }

    /** damageSources */
    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources(m_9598_());
        return damageSources;
    }

    /** getRecipeManager */
    public RecipeManager m_7465_() {
        MinecraftServer server = storage.shared.server;
        if (server == null) throw new IllegalStateException("Level " + dimension + " has no server to take recipes from");
        return server.m_129894_();
    }

    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    @Override
    public int m_141937_() {
        return dimensionType.f_156647_();
    }

    @Override
    public int m_151558_() {
        return dimensionType.f_156647_() + dimensionType.f_156648_();
    }

    /** isOutsideBuildHeight */
    public boolean m_151570_(BlockPos pos) {
        return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_();
    }

    /** isLoaded: every position inside the build height and world border is loaded */
    public boolean m_46749_(BlockPos pos) {
        // Any position inside the bounds counts as loaded here; the game also needs its chunk held
        // by the chunk source.
        return !m_151570_(pos) && Math.abs(pos.m_123341_()) < 30_000_000 && Math.abs(pos.m_123343_()) < 30_000_000;
    }

    /** mayInteract: inside the world border */
    public boolean m_7966_(Player player, BlockPos pos) {
        // Only the border distance is checked here; the game's server level also refuses players
        // inside spawn protection.
        return Math.abs(pos.m_123341_()) < 29_999_984 && Math.abs(pos.m_123343_()) < 29_999_984;
    }

    // ------------------------------------------------------------------ time and weather

    /** getGameTime */
    public long m_46467_() {
        return storage.shared.gameTime;
    }

    /** getDayTime */
    public long m_46468_() {
        return storage.shared.dayTime;
    }

    /** isRaining */
    public boolean m_46471_() {
        // Rain and thunder switch at once here; the game fades their levels in and out and tests
        // them against 0.2 and 0.9.
        return storage.shared.raining;
    }

    /** isThundering */
    public boolean m_46470_() {
        return storage.shared.raining && storage.shared.thundering;
    }

    /** isDay: the sky is bright (same rule as the game: sun angle, dimmed by rain and thunder) */
    public boolean m_46461_() {
        if (dimensionType.f_63854_().isPresent()) return false;
        long time = m_46468_();
        // At day time 6000, d = 0 and angle = 0, so bright = 1.0; a clear sky gives skyDarken 0, a
        // storm 6.875 cut to 6.
        double d = ((time % 24000L) / 24000.0) - 0.25;
        d = d - Math.floor(d);
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        double angle = (d * 2.0 + e) / 3.0;
        // Rain and thunder each subtract 5/16 here; the game multiplies the factors, so a storm
        // keeps 11/16 × 11/16 ≈ 0.47 of the light, not 6/16 = 0.375.
        double weather = 1.0 - (m_46471_() ? 5.0 / 16.0 : 0.0) - (m_46470_() ? 5.0 / 16.0 : 0.0);
        double bright = 0.5 + 2.0 * Math.max(-0.25, Math.min(0.25, Math.cos(angle * Math.PI * 2.0)));
        int skyDarken = (int) ((1.0 - bright * weather) * 11.0);
        return skyDarken < 4;
    }

    /** The clock and weather this level shares with the other dimensions of its server. */
    protected SharedData sharedData() {
        return storage.shared;
    }

    // ------------------------------------------------------------------ chunks and blocks

    @Override
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        return storage.chunks.computeIfAbsent(ChunkPos.m_45589_(chunkX, chunkZ),
                k -> new LevelChunk(storage.owner, new ChunkPos(chunkX, chunkZ)));
    }

    /** getChunkAt */
    public LevelChunk m_46745_(BlockPos pos) {
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    @Override
    public boolean m_7232_(int chunkX, int chunkZ) {
        return true;
    }

    @Nullable
    private LevelChunk existingChunk(BlockPos pos) {
        return storage.chunks.get(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        LevelChunk chunk = m_151570_(pos) ? null : existingChunk(pos);
        return chunk == null ? Blocks.f_50016_.m_49966_() : chunk.m_8055_(pos);
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /**
     * Replaces the state, runs the old block's onRemove and the new block's onPlace (server side),
     * creates or updates the block entity and its ticker, and with flag 1 tells the six neighbours.
     */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        LevelChunk chunk = m_46745_(pos);
        BlockState old = chunk.m_6978_(pos, state, false);
        if (old == state) return false;
        Block block = state.m_60734_();
        if (!clientSide) old.m_60734_().m_6810_(old, this, pos, state, false);
        if (!old.m_60713_(block)) m_46747_(pos);
        if (!chunk.m_8055_(pos).m_60713_(block)) return false;
        if (!clientSide) block.m_6807_(state, this, pos, old, false);
        if (block instanceof EntityBlock && chunk.m_8055_(pos) == state) {
            BlockEntity be = chunk.m_7702_(pos);
            if (be == null || be.m_58901_()) {
                createBlockEntity(chunk, pos, state);
            } else {
                be.m_155250_(state);
                updateTicker(be);
            }
        }
        // Only flag 1 is honoured here; the game also updates neighbour shapes unless flag 16 is
        // set, and tells comparators beside blocks with an analog output.
        if ((flags & 1) != 0 && !clientSide) m_46672_(pos, old.m_60734_());
        return true;
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean moving) {
        // Always air here; the game places the block of the fluid left behind, so a waterlogged
        // block leaves water, and adds flag 64 when moving.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** updateNeighborsAt: neighborChanged on the six blocks around pos */
    public void m_46672_(BlockPos pos, Block source) {
        for (Direction d : UPDATE_ORDER) {
            BlockPos n = pos.m_121945_(d);
            BlockState ns = m_8055_(n);
            ns.m_60734_().m_6861_(ns, this, n, source, pos, false);
        }
    }

    /** sendBlockUpdated: clients share the storage, so nothing is sent */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** blockEntityChanged: the chunk is always in memory, so nothing to mark */
    public void m_151543_(BlockPos pos) {
    }

    /** hasNeighborSignal */
    public boolean m_276867_(BlockPos pos) {
        return m_277086_(pos) > 0;
    }

    /** getBestNeighborSignal: the strongest redstone signal any neighbour gives towards pos */
    public int m_277086_(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            BlockState ns = m_8055_(n);
            // Only the neighbour's own signal counts here; the game also counts strong power
            // conducted through a solid neighbour.
            best = Math.max(best, ns.m_60734_().m_6378_(ns, this, n, d));
            if (best >= 15) return 15;
        }
        return best;
    }

    // ------------------------------------------------------------------ block entities

    /** Returns the block entity at pos, creating it (like the game does) if the block has one but it is missing. */
    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        if (m_151570_(pos)) return null;
        LevelChunk chunk = existingChunk(pos);
        if (chunk == null) return null;
        BlockEntity be = chunk.m_7702_(pos);
        if (be != null && be.m_58901_()) {
            chunk.m_62954_().remove(pos);
            storage.tickers.remove(pos);
            be = null;
        }
        if (be == null) {
            BlockState state = chunk.m_8055_(pos);
            if (state.m_60734_() instanceof EntityBlock) be = createBlockEntity(chunk, pos.m_7949_(), state);
        }
        return be;
    }

    /** removeBlockEntity */
    public void m_46747_(BlockPos pos) {
        LevelChunk chunk = existingChunk(pos);
        if (chunk != null) chunk.m_8114_(pos);
        storage.tickers.remove(pos);
    }

    @Nullable
    private BlockEntity createBlockEntity(LevelChunk chunk, BlockPos pos, BlockState state) {
        BlockEntity be = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
        if (be == null) return null;
        be.m_142339_(storage.owner);
        chunk.m_142169_(be);
        updateTicker(be);
        return be;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void updateTicker(BlockEntity be) {
        BlockState state = be.m_58900_();
        BlockEntityTicker<?> ticker = state.m_60734_() instanceof EntityBlock eb
                ? eb.m_142354_(storage.owner, state, (BlockEntityType) be.m_58903_()) : null;
        BlockPos pos = be.m_58899_().m_7949_();
        if (ticker == null) storage.tickers.remove(pos);
        else storage.tickers.put(pos, new TickingBlockEntity(be, ticker));
    }

    /** Runs every block entity ticker once; removed or replaced block entities drop out. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (TickingBlockEntity t : new ArrayList<>(storage.tickers.values())) {
            BlockEntity be = t.blockEntity;
            BlockPos pos = be.m_58899_();
            LevelChunk chunk = existingChunk(pos);
            if (be.m_58901_() || chunk == null || chunk.m_7702_(pos) != be) {
                if (storage.tickers.get(pos) == t) storage.tickers.remove(pos);
                continue;
            }
            ((BlockEntityTicker) t.ticker).m_155252_(storage.owner, pos, be.m_58900_(), be);
        }
    }

    private record TickingBlockEntity(BlockEntity blockEntity, BlockEntityTicker<?> ticker) {
    }

    // ------------------------------------------------------------------ scheduled and random block ticks

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
        // Repeat schedules for one position and block all run here, with no priority; the game
        // keeps one until it fires and also orders by priority.
        storage.scheduled.add(new ScheduledTick(pos.m_7949_(), block, m_46467_() + Math.max(0, delay), storage.tickOrder++));
    }

    /** Hands out the scheduled block ticks that are due, in order; each still-matching block gets its tick. */
    protected List<ScheduledTick> takeDueTicks() {
        long now = m_46467_();
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = storage.scheduled.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.due() <= now) {
                due.add(t);
                it.remove();
            }
        }
        due.sort((a, b) -> a.due() != b.due() ? Long.compare(a.due(), b.due()) : Long.compare(a.order(), b.order()));
        return due;
    }

    /** A block tick waiting for its game time. */
    protected record ScheduledTick(BlockPos pos, Block block, long due, long order) {
    }

    /** The chunks that hold something, for random ticks. */
    protected List<LevelChunk> loadedChunks() {
        return new ArrayList<>(storage.chunks.values());
    }

    // ------------------------------------------------------------------ heightmaps, biomes, light

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        LevelChunk chunk = storage.chunks.get(ChunkPos.m_45589_(x >> 4, z >> 4));
        return chunk == null ? m_141937_() : chunk.m_5885_(type, x & 15, z & 15) + 1;
    }

    @Override
    public boolean m_45527_(BlockPos pos) {
        return dimensionType.f_223549_() && pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_());
    }

    /**
     * getBrightness: sky light is 15 under open sky and 0 elsewhere; block light is the strongest
     * nearby emitter less one per block of distance (no shadows).
     */
    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return m_45527_(pos) ? 15 : 0;
        int best = m_8055_(pos).m_60791_();
        int cx = pos.m_123341_() >> 4, cz = pos.m_123343_() >> 4;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                LevelChunk chunk = storage.chunks.get(ChunkPos.m_45589_(cx + dx, cz + dz));
                if (chunk == null) continue;
                best = Math.max(best, chunk.brightestNear(pos));
                if (best >= 15) return 15;
            }
        }
        return best;
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        List<ResourceKey<Biome>> biomes = storage.biomes();
        ResourceKey<Biome> key;
        if (biomes.size() == 1) {
            key = biomes.get(0);
        } else if (storage.checkerboardShift >= 0) {
            // A checkerboard source: squares of 2^(scale+4) blocks take the biomes in turn along each diagonal.
            int shift = storage.checkerboardShift;
            key = biomes.get(Math.floorMod((pos.m_123341_() >> shift) + (pos.m_123343_() >> shift), biomes.size()));
        } else {
            // Regions of 64x64 blocks take one biome each, picked by a hash of the region.
            long h = (pos.m_123341_() >> 6) * 341873128712L + (pos.m_123343_() >> 6) * 132897987541L;
            h ^= h >>> 29;
            key = biomes.get((int) Math.floorMod(h, (long) biomes.size()));
        }
        return storage.biomeHolders.computeIfAbsent(key, k -> {
            var registry = m_9598_().<Biome>m_6632_(Registries.f_256952_);
            if (registry.isPresent()) {
                var holder = registry.get().m_203636_(k);
                if (holder.isPresent()) return holder.get();
            }
            return Holder.m_205709_(new Biome(true, 0.8f, 0.4f));
        });
    }

    // ------------------------------------------------------------------ entities

    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) return false;
        Entity present = storage.entities.get(entity.m_20148_());
        if (present != null && present(present)) return false;
        if (entity.m_9236_() != storage.owner) entity.m_284535_(storage.owner);
        storage.entities.put(entity.m_20148_(), entity);
        return true;
    }

    /** Puts an entity in (or back into) this level's storage, replacing any other with its UUID. */
    protected void addEntityReplacing(Entity entity) {
        Entity present = storage.entities.put(entity.m_20148_(), entity);
        if (present != null && present != entity) present.m_146870_();
    }

    /** Takes an entity out of this level's storage. */
    protected void removeEntity(Entity entity) {
        storage.entities.remove(entity.m_20148_(), entity);
    }

    /** The entity with that UUID, unless it has been removed. */
    @Nullable
    protected Entity entityByUuid(UUID id) {
        Entity e = storage.entities.get(id);
        return e != null && present(e) ? e : null;
    }

    /** Every entity not yet removed, in the order they were added. */
    protected List<Entity> allEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : storage.entities.values()) {
            if (present(e)) out.add(e);
        }
        return out;
    }

    /** In this level: not removed, and not moved on to another level. */
    private boolean present(Entity e) {
        return !e.m_213877_() && e.m_9236_() == storage.owner;
    }

    /** Ticks every entity once and drops the removed ones. */
    protected void tickEntities() {
        for (Entity e : new ArrayList<>(storage.entities.values())) {
            // Passengers are ticked directly here; the game ticks them through their vehicle.
            if (present(e)) e.m_8119_();
        }
        storage.entities.values().removeIf(e -> !present(e));
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : storage.entities.values()) {
            if (!present(e) || !type.isInstance(e)) continue;
            T t = type.cast(e);
            if (e.m_20191_().m_82381_(area) && filter.test(t)) out.add(t);
        }
        return out;
    }

    @Override
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : storage.entities.values()) {
            if (e instanceof Player p && present(p)) out.add(p);
        }
        return out;
    }

    /** broadcastEntityEvent: clients share the entities, so nothing is sent */
    public void m_7605_(Entity entity, byte event) {
    }

    // ------------------------------------------------------------------ effects (sound, particles, game events)

    @Override
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** playSound at a point: no sound engine, nothing happens */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /** Game events are only dispatched by server levels. */
    @Override
    public void m_214171_(GameEvent event, Vec3 pos, GameEvent.Context context) {
    }

    @Override
    public String toString() {
        return (clientSide ? "ClientLevel" : "ServerLevel") + "[" + dimension.m_135782_() + "]";
    }

    // ------------------------------------------------------------------ shared state

    /** Clock, weather, spawn point and server: shared by all dimensions of one server (and by client views). */
    protected static final class SharedData {
        @Nullable
        final MinecraftServer server;
        long gameTime;
        long dayTime;
        boolean raining;
        boolean thundering;
        int clearWeatherTime;
        int rainTime;
        int thunderTime;
        BlockPos spawnPos = BlockPos.f_121853_;
        @Nullable
        Level clockOwner;

        public SharedData(@Nullable MinecraftServer server) {
            this.server = server;
        }

        public long gameTime() {
            return gameTime;
        }

        public void setGameTime(long time) {
            gameTime = time;
        }

        public void setDayTime(long time) {
            dayTime = time;
        }

        public void setWeather(int clearTime, int rainTime, boolean raining, boolean thundering) {
            this.clearWeatherTime = clearTime;
            this.rainTime = rainTime;
            this.thunderTime = rainTime;
            this.raining = raining;
            this.thundering = thundering;
        }

        /** Counts the weather timers down and flips rain/thunder when they run out. */
        public void tickWeather(RandomSource random) {
            if (clearWeatherTime > 0) {
                clearWeatherTime--;
                rainTime = raining ? 0 : 1;
                thunderTime = thundering ? 0 : 1;
                raining = false;
                thundering = false;
                return;
            }
            if (thunderTime > 0) {
                if (--thunderTime == 0) thundering = !thundering;
            } else {
                thunderTime = thundering ? 3600 + random.m_188503_(12000) : 12000 + random.m_188503_(156000);
            }
            if (rainTime > 0) {
                if (--rainTime == 0) raining = !raining;
            } else {
                rainTime = raining ? 12000 + random.m_188503_(12000) : 12000 + random.m_188503_(156000);
            }
        }

        public BlockPos spawnPos() {
            return spawnPos;
        }

        public void setSpawn(BlockPos pos, float angle) {
            // The angle is dropped here; the game stores it with the spawn point.
            spawnPos = pos.m_7949_();
        }

        @Nullable
        public Level clockOwner() {
            return clockOwner;
        }

        public void setClockOwner(Level level) {
            clockOwner = level;
        }
    }

    /** The per-dimension storage a level and its client views share. */
    private static final class Storage {
        final Level owner;
        final SharedData shared;
        final Map<Long, LevelChunk> chunks = new HashMap<>();
        final LinkedHashMap<UUID, Entity> entities = new LinkedHashMap<>();
        final LinkedHashMap<BlockPos, TickingBlockEntity> tickers = new LinkedHashMap<>();
        final List<ScheduledTick> scheduled = new ArrayList<>();
        final Map<ResourceKey<Biome>, Holder<Biome>> biomeHolders = new HashMap<>();
        long tickOrder;
        private List<ResourceKey<Biome>> biomes;
        /** For a checkerboard biome source, the block shift of its squares; -1 otherwise. */
        int checkerboardShift = -1;

        Storage(Level owner, SharedData shared) {
            this.owner = owner;
            this.shared = shared;
        }

        /** The biomes of this dimension, read once from its {@code data/<ns>/dimension/<path>.json} if there is one. */
        List<ResourceKey<Biome>> biomes() {
            if (biomes == null) biomes = readBiomes(owner.dimension, this);
            return biomes;
        }
    }

    private static List<ResourceKey<Biome>> readBiomes(ResourceKey<Level> dimension, Storage storage) {
        ResourceLocation id = dimension.m_135782_();
        List<String> names = new ArrayList<>();
        String file = "data/" + id.m_135827_() + "/dimension/" + id.m_135815_() + ".json";
        try (InputStream in = Level.class.getClassLoader().getResourceAsStream(file)) {
            if (in != null) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject source = json.getAsJsonObject("generator").getAsJsonObject("biome_source");
                if (source.has("biome")) names.add(source.get("biome").getAsString());
                if (source.has("type") && new ResourceLocation(source.get("type").getAsString())
                        .equals(new ResourceLocation("checkerboard"))) {
                    storage.checkerboardShift = (source.has("scale") ? source.get("scale").getAsInt() : 2) + 4;
                }
                if (source.has("biomes") && source.get("biomes").isJsonArray()) {
                    for (JsonElement e : source.getAsJsonArray("biomes")) {
                        names.add(e.isJsonObject() ? e.getAsJsonObject().get("biome").getAsString() : e.getAsString());
                    }
                }
                if (names.isEmpty() && source.has("preset")) {
                    names.add(source.get("preset").getAsString().endsWith("nether") ? "minecraft:nether_wastes" : "minecraft:plains");
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        if (names.isEmpty()) {
            names.add(dimension.equals(f_46429_) ? "minecraft:nether_wastes"
                    : dimension.equals(f_46430_) ? "minecraft:the_end" : "minecraft:plains");
        }
        Set<String> seen = new HashSet<>();
        List<ResourceKey<Biome>> keys = new ArrayList<>();
        for (String n : names) {
            if (seen.add(n)) keys.add(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(n)));
        }
        return List.copyOf(keys);
    }
}
