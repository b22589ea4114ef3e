// Stand-in for Minecraft's Vec3i: an integer x/y/z triple with neighbour and distance helpers.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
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
