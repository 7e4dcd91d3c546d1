package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A filter an event must pass before a subscriber gets it. */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventFilter {
}
