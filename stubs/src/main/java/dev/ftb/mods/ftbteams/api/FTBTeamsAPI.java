// Stand-in for FTB Teams' API entry: the team manager of the running server.
package dev.ftb.mods.ftbteams.api;

import dev.ftb.mods.ftbteams.data.TeamManagerImpl;

public final class FTBTeamsAPI {

    private static final API INSTANCE = new API() {
        @Override
        public boolean isManagerLoaded() {
            return TeamManagerImpl.current() != null;
        }

        @Override
        public TeamManager getManager() {
            TeamManager manager = TeamManagerImpl.current();
            if (manager == null) {
                throw new IllegalStateException("The FTB Teams manager is not loaded (no server is running)");
            }
            return manager;
        }
    };

    private FTBTeamsAPI() {
    }

    public static API api() {
        return INSTANCE;
    }

    public interface API {

        /** Whether a server is running and its teams are loaded. */
        boolean isManagerLoaded();

        /** The team manager of the running server. */
        TeamManager getManager();
    }
}
