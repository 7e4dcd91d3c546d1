package app.core;

/** The default way a subscriber method is called: by reflection. */
public class DefaultInvocation {
}
