package app.core;

public abstract class CommonConstants {
    public static final int defaultValue = 0;
}
