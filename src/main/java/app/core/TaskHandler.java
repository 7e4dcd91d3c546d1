package app.core;

/** Base of the task handlers. */
public abstract class TaskHandler {
}
