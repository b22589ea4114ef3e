// Stand-in: dev.ftb.mods.ftblibrary.icon.Color4I (to be filled).
package dev.ftb.mods.ftblibrary.icon;

public class Color4I {
}
