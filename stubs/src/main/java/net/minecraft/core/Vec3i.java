// Stand-in for Minecraft's Vec3i: an integer x/y/z triple with neighbour and distance helpers.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    /** ZERO */
    public static final Vec3i f_123288_ = new Vec3i(0, 0, 0);

    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX */
    public int m_123341_() {
        return x;
    }

    /** getY */
    public int m_123342_() {
        return y;
    }

    /** getZ */
    public int m_123343_() {
        return z;
    }

    /** setX */
    protected Vec3i m_142451_(int x) {
        this.x = x;
        return this;
    }

    /** setY */
    protected Vec3i m_142448_(int y) {
        this.y = y;
        return this;
    }

    /** setZ */
    protected Vec3i m_142443_(int z) {
        this.z = z;
        return this;
    }

    /** offset */
    public Vec3i m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(x + dx, y + dy, z + dz);
    }

    /** offset */
    public Vec3i m_121955_(Vec3i other) {
        return m_7918_(other.m_123341_(), other.m_123342_(), other.m_123343_());
    }

    /** subtract */
    public Vec3i m_121996_(Vec3i other) {
        return m_7918_(-other.m_123341_(), -other.m_123342_(), -other.m_123343_());
    }

    /** multiply */
    public Vec3i m_142393_(int factor) {
        return new Vec3i(x * factor, y * factor, z * factor);
    }

    /** above */
    public Vec3i m_7494_() {
        return m_6630_(1);
    }

    /** above */
    public Vec3i m_6630_(int n) {
        return m_5484_(Direction.UP, n);
    }

    /** below */
    public Vec3i m_7495_() {
        return m_6625_(1);
    }

    /** below */
    public Vec3i m_6625_(int n) {
        return m_5484_(Direction.DOWN, n);
    }

    /** relative */
    public Vec3i m_121945_(Direction dir) {
        return m_5484_(dir, 1);
    }

    /** relative */
    public Vec3i m_5484_(Direction dir, int n) {
        return n == 0 ? this : new Vec3i(x + dir.m_122429_() * n, y + dir.m_122430_() * n, z + dir.m_122431_() * n);
    }

    /** cross */
    public Vec3i m_7724_(Vec3i o) {
        return new Vec3i(y * o.m_123343_() - z * o.m_123342_(), z * o.m_123341_() - x * o.m_123343_(),
                x * o.m_123342_() - y * o.m_123341_());
    }

    /** closerThan */
    public boolean m_123314_(Vec3i other, double distance) {
        return m_123331_(other) < distance * distance;
    }

    /** distSqr */
    public double m_123331_(Vec3i other) {
        double dx = x - other.m_123341_();
        double dy = y - other.m_123342_();
        double dz = z - other.m_123343_();
        return dx * dx + dy * dy + dz * dz;
    }

    /** distToCenterSqr */
    public double m_203198_(double px, double py, double pz) {
        double dx = x + 0.5 - px;
        double dy = y + 0.5 - py;
        double dz = z + 0.5 - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distManhattan */
    public int m_123333_(Vec3i other) {
        return Math.abs(other.m_123341_() - x) + Math.abs(other.m_123342_() - y) + Math.abs(other.m_123343_() - z);
    }

    /** toShortString */
    public String m_123344_() {
        return x + ", " + y + ", " + z;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Vec3i v && x == v.m_123341_() && y == v.m_123342_() && z == v.m_123343_());
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public int compareTo(Vec3i o) {
        if (y != o.m_123342_()) {
            return Integer.compare(y, o.m_123342_());
        }
        if (z != o.m_123343_()) {
            return Integer.compare(z, o.m_123343_());
        }
        return Integer.compare(x, o.m_123341_());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
