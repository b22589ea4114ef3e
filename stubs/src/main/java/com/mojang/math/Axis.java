// Stand-in: com.mojang.math.Axis (to be filled).
package com.mojang.math;

public class Axis {
}
