/*
 * Holds a zero default and references the Memory class once.
 */
package app.core;

import libcore.io.Memory;

public abstract class MemoryDefaults
{
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Class<Memory> memoryClass = Memory.class;
    }
}
