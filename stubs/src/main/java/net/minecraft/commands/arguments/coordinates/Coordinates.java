// Stand-in for Minecraft's Coordinates: three parsed coordinates, each absolute or relative (~) to the source.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Coordinates {

    /** One axis: a value, added to the source's position when relative. */
    public record Axis(boolean relative, double value) {
        double resolve(double base) {
            return relative ? base + value : value;
        }
    }

    private final Axis x;
    private final Axis y;
    private final Axis z;

    public Coordinates(Axis x, Axis y, Axis z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 getPosition(CommandSourceStack source) {
        Vec3 at = source.m_81371_();
        return new Vec3(x.resolve(at.f_82479_), y.resolve(at.f_82480_), z.resolve(at.f_82481_));
    }

    public BlockPos getBlockPos(CommandSourceStack source) {
        Vec3 v = getPosition(source);
        return new BlockPos((int) Math.floor(v.f_82479_), (int) Math.floor(v.f_82480_), (int) Math.floor(v.f_82481_));
    }
}
