// Stand-in for NeoForge FML's net.neoforged.fml.event.lifecycle.FMLClientSetupEvent (plain, for building and running this mod here).
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.neoforged.bus.api.Event;

/** Enqueued work goes to the executor the poster gives; the host runs it after the event. */
public class FMLClientSetupEvent extends Event {
    private final Executor workQueue;

    public FMLClientSetupEvent(Executor workQueue) {
        this.workQueue = workQueue;
    }

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        return CompletableFuture.runAsync(work, workQueue);
    }
}
