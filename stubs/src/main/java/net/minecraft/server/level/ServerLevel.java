// Stand-in for Minecraft's ServerLevel: a server dimension that ticks time, block ticks, entities and block entities, and keeps players and saved data.
package net.minecraft.server.level;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.VanillaGameEvent;

/**
 * All server levels of one server share a clock and weather; the overworld (or the first level made
 * for that server) advances them. {@link #m_8793_} runs one game tick: time, due block ticks, random
 * block ticks, entities, then block entity tickers.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private static final Map<MinecraftServer, SharedData> SHARED = new WeakHashMap<>();
    /**
     * Fixed at three; Minecraft reads the randomTickSpeed game rule, whose default is three.
     */
    private static final int RANDOM_TICK_SPEED = 3;

    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final Set<Long> forcedChunks = new LinkedHashSet<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType) {
        super(dimension, dimensionType, false, sharedFor(server));
        this.server = server;
        this.chunkSource = new ServerChunkCache(this);
        SharedData shared = sharedData();
        if (shared.clockOwner() == null || dimension.equals(Level.f_46428_)) shared.setClockOwner(this);
    }

    /** A level whose dimension type comes from the dimension's data file, or the vanilla one of that key. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        this(server, dimension, typeOf(dimension));
    }

    private static SharedData sharedFor(MinecraftServer server) {
        synchronized (SHARED) {
            return SHARED.computeIfAbsent(server, SharedData::new);
        }
    }

    /**
     * The dimension type of a dimension: {@code data/<ns>/dimension/<path>.json} names it ("type"),
     * and {@code data/<ns>/dimension_type/<path>.json} describes it. Vanilla keys use the vanilla values.
     */
    static DimensionType typeOf(ResourceKey<Level> dimension) {
        if (dimension.equals(Level.f_46429_)) return DimensionType.NETHER;
        if (dimension.equals(Level.f_46430_)) return DimensionType.END;
        ResourceLocation id = dimension.m_135782_();
        JsonObject dim = readJson("data/" + id.m_135827_() + "/dimension/" + id.m_135815_() + ".json");
        if (dim != null && dim.has("type") && dim.get("type").isJsonPrimitive()) {
            ResourceLocation type = new ResourceLocation(dim.get("type").getAsString());
            if (type.m_135815_().equals("the_nether") && type.m_135827_().equals("minecraft")) return DimensionType.NETHER;
            if (type.m_135815_().equals("the_end") && type.m_135827_().equals("minecraft")) return DimensionType.END;
            JsonObject json = readJson("data/" + type.m_135827_() + "/dimension_type/" + type.m_135815_() + ".json");
            if (json != null) return DimensionType.fromJson(json);
        } else if (dim != null && dim.has("type") && dim.get("type").isJsonObject()) {
            return DimensionType.fromJson(dim.getAsJsonObject("type"));
        }
        return DimensionType.OVERWORLD;
    }

    @Nullable
    private static JsonObject readJson(String path) {
        try (InputStream in = ServerLevel.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return null;
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    // ------------------------------------------------------------------ server side accessors

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getChunkSource */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** getEntity */
    @Nullable
    public Entity m_8791_(UUID id) {
        return entityByUuid(id);
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (e instanceof ServerPlayer p) out.add(p);
        }
        return out;
    }

    // ------------------------------------------------------------------ players

    /** addNewPlayer */
    public void m_8834_(ServerPlayer player) {
        addEntityReplacing(player);
    }

    /** addRespawnedPlayer */
    public void m_8845_(ServerPlayer player) {
        addEntityReplacing(player);
    }

    /** removePlayerImmediately */
    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) {
        player.m_142687_(reason);
        removeEntity(player);
    }

    // ------------------------------------------------------------------ time, weather, spawn, chunks

    /** setDayTime */
    public void m_8615_(long time) {
        sharedData().setDayTime(time);
    }

    /** setWeatherParameters */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        sharedData().setWeather(clearTime, rainTime, raining, thundering);
    }

    /** getSharedSpawnPos */
    public BlockPos m_220360_() {
        return sharedData().spawnPos();
    }

    /** setDefaultSpawnPos */
    public void m_8733_(BlockPos pos, float angle) {
        sharedData().setSpawn(pos, angle);
    }

    /** setChunkForced: true if the forced state changed */
    public boolean m_8602_(int chunkX, int chunkZ, boolean forced) {
        long key = ChunkPos.m_45589_(chunkX, chunkZ);
        // Only the set changes; Minecraft also saves the forced chunk and keeps it loaded.
        return forced ? forcedChunks.add(key) : forcedChunks.remove(key);
    }

    // ------------------------------------------------------------------ effects

    /** sendParticles: no particles are drawn; returns how many players were near enough to see them */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                     double dx, double dy, double dz, double speed) {
        int seen = 0;
        for (ServerPlayer p : m_6907_()) {
            double ex = p.m_20185_() - x, ey = p.m_20186_() - y, ez = p.m_20189_() - z;
            if (ex * ex + ey * ey + ez * ez <= 32.0 * 32.0) seen++;
        }
        return seen;
    }

    /** playSound at a block: heard from the block's centre. */
    @Override
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playSound: every player of this level within hearing range (16 blocks, more when louder), but the one who made it, is sent the sound. */
    @Override
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        // No PlayLevelSoundEvent is posted first, unlike Forge, where that event can cancel or
        // change the sound.
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        for (ServerPlayer p : m_6907_()) {
            if (p == player || p.f_8906_ == null) continue;
            double dx = p.m_20185_() - x, dy = p.m_20186_() - y, dz = p.m_20189_() - z;
            if (dx * dx + dy * dy + dz * dz < range * range) {
                p.f_8906_.m_9829_(new ClientboundSoundPacket(sound, source, x, y, z, volume, pitch));
            }
        }
    }

    /** gameEvent: posts Forge's VanillaGameEvent; nothing listens for vibrations beyond that */
    @Override
    public void m_214171_(GameEvent event, Vec3 pos, GameEvent.Context context) {
        MinecraftForge.EVENT_BUS.post(new VanillaGameEvent(this, event, pos, context));
    }

    // ------------------------------------------------------------------ ticking

    /** tick: one game tick of this dimension */
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        SharedData shared = sharedData();
        if (shared.clockOwner() == this) {
            if (m_6042_().f_223549_()) shared.tickWeather(f_46441_);
            shared.setGameTime(shared.gameTime() + 1);
            shared.setDayTime(m_46468_() + 1);
        }
        // Only block ticks run; Minecraft also runs due fluid ticks at this point.
        for (ScheduledTick t : takeDueTicks()) {
            BlockState state = m_8055_(t.pos());
            if (state.m_60713_(t.block())) t.block().m_213897_(state, this, t.pos(), f_46441_);
        }
        randomTicks();
        tickEntities();
        tickBlockEntities();
    }

    /** Three random positions per non-empty 16-block section get a random tick, as with the default game rule. */
    private void randomTicks() {
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        for (LevelChunk chunk : loadedChunks()) {
            ChunkPos cp = chunk.m_7697_();
            for (int section : chunk.nonEmptySections()) {
                for (int i = 0; i < RANDOM_TICK_SPEED; i++) {
                    at.m_122178_(cp.m_45604_() + f_46441_.m_188503_(16), (section << 4) + f_46441_.m_188503_(16),
                            cp.m_45605_() + f_46441_.m_188503_(16));
                    BlockState state = chunk.m_8055_(at);
                    // Only block states tick; Minecraft also random-ticks fluid states and, per
                    // chunk, lightning, snow and ice.
                    if (state.m_60823_()) state.m_222972_(this, at.m_7949_(), f_46441_);
                }
            }
        }
    }
}
