// Stand-in for Forge's ParallelDispatchEvent: a loading stage whose listeners queue work for the main thread.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class ParallelDispatchEvent extends ModLifecycleEvent {

    private final List<Runnable> queue = new ArrayList<>();

    /** Queues work to run after the event, in order, on the loader's thread. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        queue.add(() -> {
            try {
                work.run();
                future.complete(null);
            } catch (RuntimeException | Error e) {
                future.completeExceptionally(e);
                throw e;
            }
        });
        return future;
    }

    /** Called by the loader once the event has been posted: runs and clears the queued work. */
    public void runEnqueuedWork() {
        List<Runnable> work = new ArrayList<>(queue);
        queue.clear();
        for (Runnable r : work) {
            r.run();
        }
    }
}
