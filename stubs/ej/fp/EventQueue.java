/*
 * Plain stand-in for the host simulator's event queue, which can't be had. A FIFO of int events:
 * getEvent blocks until one is there and throws InterruptedException when the waiting thread is
 * interrupted, even before it blocks. The senders share one lock, so the words of one
 * enqueudEvents call stay together.
 */
package ej.fp;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The device's queue of MicroUI events.
 */
public class EventQueue {

    /**
     * The queued events.
     */
    private final LinkedBlockingQueue<Integer> events = new LinkedBlockingQueue<>();

    /**
     * Takes the oldest event, waiting until one is queued.
     *
     * @return the event.
     * @throws InterruptedException
     *             if the calling thread is interrupted.
     */
    public int getEvent() throws InterruptedException {
        return events.take();
    }

    /**
     * Queues one event.
     *
     * @param event
     *            the event.
     */
    public synchronized void enqueudEvent(int event) {
        events.add(event);
    }

    /**
     * Queues several events, one after the other.
     *
     * @param events
     *            the events.
     */
    public synchronized void enqueudEvents(int[] events) {
        for (int event : events) {
            this.events.add(event);
        }
    }
}
