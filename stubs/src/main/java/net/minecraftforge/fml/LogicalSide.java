// Stand-in for Forge's LogicalSide: which logical side (client or server) runs a piece of code.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER;
}
