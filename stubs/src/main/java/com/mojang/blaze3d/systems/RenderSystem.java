// Stand-in: com.mojang.blaze3d.systems.RenderSystem (to be filled).
package com.mojang.blaze3d.systems;

public class RenderSystem {
}
