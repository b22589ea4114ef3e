// Stand-in: com.mojang.blaze3d.vertex.PoseStack (to be filled).
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
