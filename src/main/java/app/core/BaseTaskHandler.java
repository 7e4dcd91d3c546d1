/*
 * Abstract TaskHandler subtype that adds no members of its own.
 */
package app.core;

public abstract class BaseTaskHandler extends TaskHandler {
}
