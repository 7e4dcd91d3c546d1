/*
 * Holds one ResourcePool, built with argument 12 when the holder is created.
 */
package app.core;

public final class ResourceHolder {
    public final ResourcePool pool;

    public ResourceHolder() {
        this.pool = new ResourcePool(12);
    }
}
