// Stand-in for Minecraft's Direction: the six block faces with their axis, step and rotations.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, 1, -1, "down", AxisDirection.NEGATIVE, Axis.Y, 0, -1, 0),
    UP(1, 0, -1, "up", AxisDirection.POSITIVE, Axis.Y, 0, 1, 0),
    NORTH(2, 3, 2, "north", AxisDirection.NEGATIVE, Axis.Z, 0, 0, -1),
    SOUTH(3, 2, 0, "south", AxisDirection.POSITIVE, Axis.Z, 0, 0, 1),
    WEST(4, 5, 1, "west", AxisDirection.NEGATIVE, Axis.X, -1, 0, 0),
    EAST(5, 4, 3, "east", AxisDirection.POSITIVE, Axis.X, 1, 0, 0);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final int data3d;
    private final int oppositeIndex;
    private final int data2d;
    private final String name;
    private final AxisDirection axisDirection;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int data3d, int oppositeIndex, int data2d, String name, AxisDirection axisDirection, Axis axis,
            int dx, int dy, int dz) {
        this.data3d = data3d;
        this.oppositeIndex = oppositeIndex;
        this.data2d = data2d;
        this.name = name;
        this.axisDirection = axisDirection;
        this.axis = axis;
        this.normal = new Vec3i(dx, dy, dz);
    }

    /** get3DDataValue */
    public int m_122411_() {
        return data3d;
    }

    /** get2DDataValue */
    public int m_122416_() {
        return data2d;
    }

    /** getAxisDirection */
    public AxisDirection m_122421_() {
        return axisDirection;
    }

    /** getOpposite */
    public Direction m_122424_() {
        return values()[oppositeIndex];
    }

    /** getClockWise (around Y) */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("No clockwise turn about Y for " + this);
        };
    }

    /** getCounterClockWise (around Y) */
    public Direction m_122428_() {
        return switch (this) {
            case NORTH -> WEST;
            case EAST -> NORTH;
            case SOUTH -> EAST;
            case WEST -> SOUTH;
            default -> throw new IllegalStateException("No counter-clockwise turn about Y for " + this);
        };
    }

    /** getStepX */
    public int m_122429_() {
        return normal.m_123341_();
    }

    /** getStepY */
    public int m_122430_() {
        return normal.m_123342_();
    }

    /** getStepZ */
    public int m_122431_() {
        return normal.m_123343_();
    }

    /** getName */
    public String m_122433_() {
        return name;
    }

    /** getAxis */
    public Axis m_122434_() {
        return axis;
    }

    /** getNormal */
    public Vec3i m_122436_() {
        return normal;
    }

    /** toYRot */
    public float m_122435_() {
        return (float) ((data2d & 3) * 90);
    }

    /** byName */
    public static Direction m_122402_(String name) {
        for (Direction d : values()) {
            if (d.name.equals(name)) {
                return d;
            }
        }
        return null;
    }

    /** from3DDataValue */
    public static Direction m_122376_(int value) {
        return values()[Math.abs(value % 6)];
    }

    /** from2DDataValue */
    public static Direction m_122407_(int value) {
        return BY_2D[Math.abs(value % 4)];
    }

    /** fromYRot */
    public static Direction m_122364_(double yRot) {
        return m_122407_((int) Math.floor(yRot / 90.0 + 0.5) & 3);
    }

    /** fromAxisAndDirection */
    public static Direction m_122387_(Axis axis, AxisDirection dir) {
        return switch (axis) {
            case X -> dir == AxisDirection.POSITIVE ? EAST : WEST;
            case Y -> dir == AxisDirection.POSITIVE ? UP : DOWN;
            case Z -> dir == AxisDirection.POSITIVE ? SOUTH : NORTH;
        };
    }

    /** getRandom */
    public static Direction m_235672_(RandomSource random) {
        return values()[random.m_188503_(values().length)];
    }

    @Override
    public String m_7912_() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** The three axes; each tests whether a direction lies on it. */
    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X("x") {
            @Override
            public int m_7863_(int x, int y, int z) {
                return x;
            }

            @Override
            public double m_6150_(double x, double y, double z) {
                return x;
            }
        },
        Y("y") {
            @Override
            public int m_7863_(int x, int y, int z) {
                return y;
            }

            @Override
            public double m_6150_(double x, double y, double z) {
                return y;
            }
        },
        Z("z") {
            @Override
            public int m_7863_(int x, int y, int z) {
                return z;
            }

            @Override
            public double m_6150_(double x, double y, double z) {
                return z;
            }
        };

        private final String name;

        Axis(String name) {
            this.name = name;
        }

        /** getName */
        public String m_122477_() {
            return name;
        }

        /** isVertical */
        public boolean m_122478_() {
            return this == Y;
        }

        /** isHorizontal */
        public boolean m_122479_() {
            return this != Y;
        }

        /** choose */
        public abstract int m_7863_(int x, int y, int z);

        /** choose */
        public abstract double m_6150_(double x, double y, double z);

        @Override
        public boolean test(Direction d) {
            return d != null && d.m_122434_() == this;
        }

        @Override
        public String m_7912_() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** Positive or negative along an axis. */
    public enum AxisDirection {
        POSITIVE(1, "Towards positive"),
        NEGATIVE(-1, "Towards negative");

        private final int step;
        private final String name;

        AxisDirection(int step, String name) {
            this.step = step;
            this.name = name;
        }

        /** getStep */
        public int m_122540_() {
            return step;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** The horizontal or the vertical directions. */
    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST),
        VERTICAL(UP, DOWN);

        private final Direction[] faces;

        Plane(Direction... faces) {
            this.faces = faces;
        }

        /** getRandomDirection */
        public Direction m_235690_(RandomSource random) {
            return faces[random.m_188503_(faces.length)];
        }

        @Override
        public boolean test(Direction d) {
            if (d == null) {
                return false;
            }
            for (Direction f : faces) {
                if (f == d) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Iterator<Direction> iterator() {
            return List.of(faces).iterator();
        }
    }
}
