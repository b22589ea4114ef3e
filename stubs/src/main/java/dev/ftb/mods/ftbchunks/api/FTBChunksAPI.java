// Stand-in for FTB Chunks' API entry: the claim manager of the running server.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftbchunks.data.ClaimedChunkManagerImpl;

public final class FTBChunksAPI {

    private static final API INSTANCE = new API() {
        @Override
        public boolean isManagerLoaded() {
            return ClaimedChunkManagerImpl.current() != null;
        }

        @Override
        public ClaimedChunkManager getManager() {
            ClaimedChunkManager manager = ClaimedChunkManagerImpl.current();
            if (manager == null) {
                throw new IllegalStateException("The FTB Chunks manager is not loaded (no server is running)");
            }
            return manager;
        }
    };

    private FTBChunksAPI() {
    }

    public static API api() {
        return INSTANCE;
    }

    public interface API {

        /** Whether a server is running and its claims are loaded. */
        boolean isManagerLoaded();

        ClaimedChunkManager getManager();
    }
}
