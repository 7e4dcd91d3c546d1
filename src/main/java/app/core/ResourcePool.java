/*
 * Fixed-capacity androidx object pool; an instance released while the pool is full is not kept.
 */
package app.core;

import androidx.core.util.Pools;

/** A pool keeping up to maxSize released instances for reuse. */
public final class ResourcePool extends Pools.SimplePool {
    public ResourcePool(int maxSize) {
        super(maxSize);
    }
}
