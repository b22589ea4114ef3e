// Stand-in for Forge's FMLEnvironment: the game is started as a client with an integrated server.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {

    /**
     * Always CLIENT here; Forge sets it from how the game was launched.
     */
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
