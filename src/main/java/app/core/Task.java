/*
 * Defines the base of the work units that their owners run as Runnables.
 */
package app.core;

/**
 * A unit of work run by its owner (a service or another task) on the thread it chooses.
 */
public abstract class Task implements Runnable {
    @Override
    public abstract void run();
}
