/*
 * Moves players into and out of the Underside dimension. Entering saves the player's current
 * dimension id and coordinates in a sub-tag of the persisted player data, then teleports them to a
 * spot that findLanding finds or builds. Leaving reads that record back. It falls back to the
 * overworld's shared spawn when the record is missing, unparsable or unloaded, or when it points
 * at the Underside itself. persisted makes sure the sub-tag exists, so writes made through it are
 * kept.
 */
package com.valvomex.piglinresonance.world;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.registry.WorldBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * The Underside dimension. Entering stores the return point on the player,
 * so leaving brings them back there (or to the overworld spawn).
 */
public final class Underside {

    public static final ResourceKey<Level> LEVEL = ResourceKey.m_135785_(Registries.f_256858_,
            PiglinResonance.id("underside"));

    /**
     * Key of the return-point compound inside the persisted sub-tag.
     */
    private static final String NBT_RETURN = "piglinresonanceUndersideReturn";

    private Underside() {}

    public static boolean isUnderside(Level level) {
        return level.m_46472_().equals(LEVEL);
    }

    public static ServerLevel level(MinecraftServer server) {
        return server.m_129880_(LEVEL);
    }

    /** Teleports into the Underside. Records where to come back to. */
    public static boolean enter(ServerPlayer player) {
        ServerLevel underside = level(player.f_8924_);
        // Null when the server has no such level; nothing is recorded then, and the caller gets
        // false.
        if (underside == null) {
            return false;
        }
        CompoundTag return_ = new CompoundTag();
        return_.m_128359_("dim", player.m_9236_().m_46472_().m_135782_().toString());
        return_.m_128347_("x", player.m_20185_());
        return_.m_128347_("y", player.m_20186_());
        return_.m_128347_("z", player.m_20189_());
        // Overwrites any earlier return point, so only the latest entry counts.
        persisted(player).m_128365_(NBT_RETURN, return_);

        BlockPos landing = findLanding(underside, player.m_20183_());
        // Adds 0.5 on x and z so the player stands in the middle of the landing block; yaw and
        // pitch are kept.
        player.m_8999_(underside, landing.m_123341_() + 0.5, landing.m_123342_(), landing.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
        return true;
    }

    /** Back to the recorded point, or to the overworld spawn if there is none. */
    public static void leave(ServerPlayer player) {
        // An absent key yields an empty compound, which lacks "dim" and so leads to the spawn
        // fallback.
        CompoundTag return_ = persisted(player).m_128469_(NBT_RETURN);
        ServerLevel target = null;
        Vec3 pos = null;
        if (return_.m_128441_("dim")) {
            ResourceLocation dim = ResourceLocation.m_135820_(return_.m_128461_("dim"));
            // tryParse gives null for a malformed id, which leaves target null.
            if (dim != null) {
                target = player.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dim));
                pos = new Vec3(return_.m_128459_("x"), return_.m_128459_("y"), return_.m_128459_("z"));
            }
        }
        // A record pointing at the Underside itself is also replaced, so leaving never lands back
        // inside it.
        if (target == null || isUnderside(target)) {
            target = player.f_8924_.m_129783_();
            BlockPos spawn = target.m_220360_();
            // Takes the top of the spawn column from the heightmap, as the bottom center of that
            // block.
            pos = Vec3.m_82539_(target.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn));
        }
        player.m_8999_(target, pos.f_82479_, pos.f_82480_, pos.f_82481_, player.m_146908_(), player.m_146909_());
    }

    /** Find a safe spot: reuse terrain if present, otherwise raft on stone. */
    static BlockPos findLanding(ServerLevel level, BlockPos near) {
        // Try a few nearby columns for existing open space.
        int[][] probes = {{0, 0}, {8, 0}, {0, 8}, {-8, 0}, {0, -8}, {16, 16}, {-16, 16},
                {16, -16}, {-16, -16}, {32, 0}, {0, 32}, {-32, 0}, {0, -32}, {48, 48},
                {-48, -48}, {48, -48}, {-48, 48}};
        // Probes 17 columns, from the player's own column out to 48 blocks diagonally, and returns
        // the first that fits.
        for (int[] p : probes) {
            int x = near.m_123341_() + p[0];
            int z = near.m_123343_() + p[1];
            // Loads the chunk so that the heightmap read next reflects real terrain.
            level.m_6325_(x >> 4, z >> 4);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // Rejects columns whose top is within four blocks of the world bottom.
            if (y > level.m_141937_() + 4) {
                BlockPos feet = new BlockPos(x, y, z);
                if (level.m_8055_(feet).m_60795_() && level.m_8055_(feet.m_7494_()).m_60795_()) {
                    return feet;
                }
            }
        }
        // Build a small raft at a fixed height.
        BlockPos base = new BlockPos(near.m_123341_(), 120, near.m_123343_());
        BlockState floor = WorldBlocks.POLISHED_RIFT_STONE.get().m_49966_();
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                level.m_46597_(base.m_7918_(x, -1, z), floor);
                level.m_46597_(base.m_7918_(x, 0, z), Blocks.f_50016_.m_49966_());
                level.m_46597_(base.m_7918_(x, 1, z), Blocks.f_50016_.m_49966_());
            }
        }
        // Places one veined block at foot level in a corner of the raft.
        level.m_46597_(base.m_7918_(2, 0, 2), WorldBlocks.VEINED_RIFT_STONE.get().m_49966_());
        return base;
    }

    private static CompoundTag persisted(Player player) {
        CompoundTag root = player.getPersistentData();
        // Creates the sub-tag when absent, so the compound returned below is the stored one rather
        // than a detached empty tag.
        if (!root.m_128441_(Player.PERSISTED_NBT_TAG)) {
            root.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        return root.m_128469_(Player.PERSISTED_NBT_TAG);
    }
}
