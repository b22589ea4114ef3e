// Stand-in for Minecraft's ClipContext: a ray from/to with block and fluid modes; the clip steps block by block.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Fluid fluid;

    /**
     * The block mode and the entity are ignored here, while the game passes the entity into its
     * shape lookup.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.fluid = fluid;
    }

    /**
     * Walks the blocks the segment passes through (in order) and returns the first one whose outline
     * shape or fluid the ray meets. Liquids count only through the fluid mode.
     */
    static BlockHitResult clip(BlockGetter level, ClipContext ctx) {
        Vec3 a = ctx.from, b = ctx.to;
        double dx = b.f_82479_ - a.f_82479_, dy = b.f_82480_ - a.f_82480_, dz = b.f_82481_ - a.f_82481_;
        int x = (int) Math.floor(a.f_82479_), y = (int) Math.floor(a.f_82480_), z = (int) Math.floor(a.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx);
        double tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy);
        double tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
        double tmx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? x + 1 - a.f_82479_ : a.f_82479_ - x);
        double tmy = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? y + 1 - a.f_82480_ : a.f_82480_ - y);
        double tmz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? z + 1 - a.f_82481_ : a.f_82481_ - z);
        // The walk gives up after 4096 block steps and reports a miss, while the game's traversal
        // has no such cap.
        for (int steps = 0; steps < 4096; steps++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockHitResult hit = ctx.hitIn(level, pos, a, dx, dy, dz);
            if (hit != null) return hit;
            if (tmx <= tmy && tmx <= tmz) {
                if (tmx > 1.0) break;
                tmx += tdx;
                x += sx;
            } else if (tmy <= tmz) {
                if (tmy > 1.0) break;
                tmy += tdy;
                y += sy;
            } else {
                if (tmz > 1.0) break;
                tmz += tdz;
                z += sz;
            }
        }
        // This miss faces along the ray, while the game's miss faces back toward the start (from
        // minus to).
        return BlockHitResult.m_82426_(b, major(dx, dy, dz), BlockPos.m_274561_(b.f_82479_, b.f_82480_, b.f_82481_));
    }

    /**
     * The nearest point where the ray meets this block's outline boxes or (if the fluid mode picks it)
     * its fluid, taken as a full block; null if it meets neither within the segment.
     */
    @Nullable
    private BlockHitResult hitIn(BlockGetter level, BlockPos pos, Vec3 a, double dx, double dy, double dz) {
        double bestT = Double.MAX_VALUE;
        Direction bestFace = null;
        BlockState state = level.m_8055_(pos);
        List<AABB> boxes = new ArrayList<>();
        if (!state.m_60795_() && !(state.m_60734_() instanceof LiquidBlock)) {
            boxes.addAll(state.m_60808_(level, pos).m_83299_());
        }
        // A picked fluid counts as a full cube here, unlike the game, which tests the fluid's own
        // shape and so its height.
        if (fluid.m_45731_(level.m_6425_(pos))) boxes.add(new AABB(0, 0, 0, 1, 1, 1));
        for (AABB local : boxes) {
            AABB box = local.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            double tMin = 0.0, tMax = 1.0;
            Direction face = major(-dx, -dy, -dz);
            double[][] slabs = {
                    {a.f_82479_, dx, box.f_82288_, box.f_82291_},
                    {a.f_82480_, dy, box.f_82289_, box.f_82292_},
                    {a.f_82481_, dz, box.f_82290_, box.f_82293_}};
            boolean missed = false;
            for (int axis = 0; axis < 3 && !missed; axis++) {
                double o = slabs[axis][0], d = slabs[axis][1], lo = slabs[axis][2], hi = slabs[axis][3];
                if (Math.abs(d) < 1.0E-12) {
                    if (o < lo || o > hi) missed = true;
                    continue;
                }
                double t1 = (lo - o) / d, t2 = (hi - o) / d;
                Direction enter = d > 0 ? NEGATIVE_FACES[axis] : POSITIVE_FACES[axis];
                double near = Math.min(t1, t2), far = Math.max(t1, t2);
                if (near > tMin) {
                    tMin = near;
                    face = enter;
                }
                tMax = Math.min(tMax, far);
                if (tMin > tMax) missed = true;
            }
            if (!missed && tMin < bestT) {
                bestT = tMin;
                bestFace = face;
            }
        }
        if (bestFace == null) return null;
        Vec3 at = new Vec3(a.f_82479_ + dx * bestT, a.f_82480_ + dy * bestT, a.f_82481_ + dz * bestT);
        return new BlockHitResult(at, bestFace, pos, bestT == 0.0);
    }

    private static final Direction[] NEGATIVE_FACES = {Direction.WEST, Direction.DOWN, Direction.NORTH};
    private static final Direction[] POSITIVE_FACES = {Direction.EAST, Direction.UP, Direction.SOUTH};

    private static Direction major(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax >= ay && ax >= az) return x >= 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return y >= 0 ? Direction.UP : Direction.DOWN;
        return z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /** Which block shape stops the ray; the stand-in uses the outline shape for every mode. */
    public enum Block {
        OUTLINE
    }

    /** Which fluids stop the ray. */
    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY,
        WATER;

        /** canPick */
        public boolean m_45731_(FluidState state) {
            return switch (this) {
                case NONE -> false;
                case SOURCE_ONLY -> state.m_76170_();
                case ANY -> !state.m_76178_();
                case WATER -> Fluids.f_76193_.m_6212_(state.m_76152_());
            };
        }
    }
}
