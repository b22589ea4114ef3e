// Stand-in for Minecraft's LevelAccessor: read/write world access (blocks, entities, ticks, sounds, game events).
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public interface LevelAccessor extends LevelReader {
    /** setBlock: flags 1 = notify neighbours, 2 = send to clients */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** setBlockAndUpdate */
    default boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /** removeBlock: puts air (or the block's fluid) in its place */
    boolean m_7471_(BlockPos pos, boolean moving);

    /** scheduleTick: the block's tick runs after the given number of game ticks */
    void m_186460_(BlockPos pos, Block block, int delay);

    /** getRandom */
    RandomSource m_213780_();

    /** getServer */
    @Nullable
    MinecraftServer m_7654_();

    /** playSound */
    void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    /** addParticle */
    void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);

    /** gameEvent */
    void m_214171_(GameEvent event, Vec3 pos, GameEvent.Context context);

    /** gameEvent */
    default void m_142346_(@Nullable Entity entity, GameEvent event, BlockPos pos) {
        m_214171_(event, Vec3.m_82512_(pos), GameEvent.Context.m_223717_(entity));
    }

    /** addFreshEntity */
    boolean m_7967_(Entity entity);

    /** getEntitiesOfClass */
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter);

    /** getEntitiesOfClass (spectators left out) */
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        return m_6443_(type, area, e -> !(e instanceof Player p && p.m_5833_()));
    }

    /** players */
    List<? extends Player> m_6907_();

    /** getPlayerByUUID */
    @Nullable
    default Player m_46003_(UUID id) {
        for (Player p : m_6907_()) {
            if (id.equals(p.m_20148_())) return p;
        }
        return null;
    }
}
