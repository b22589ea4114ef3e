// Stand-in for Minecraft's pathfinder Node: one block position on a path.
package net.minecraft.world.level.pathfinder;

public class Node {
    /** x */
    public final int f_77271_;
    /** y */
    public final int f_77272_;
    /** z */
    public final int f_77273_;

    public Node(int x, int y, int z) {
        this.f_77271_ = x;
        this.f_77272_ = y;
        this.f_77273_ = z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Node n && n.f_77271_ == f_77271_ && n.f_77272_ == f_77272_ && n.f_77273_ == f_77273_;
    }

    @Override
    public int hashCode() {
        // Not the game's bit-packed position hash.
        return (f_77271_ * 31 + f_77272_) * 31 + f_77273_;
    }
}
