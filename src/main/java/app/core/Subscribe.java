/*
 * Marks a subscriber with delivery, filter, invocation, condition and priority settings, retained
 * at runtime so reflection can read them.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
	DeliveryMode delivery() default DeliveryMode.Synchronously;

	boolean enabled() default true;

	EventFilter[] filters() default {};

	Class invocation() default DefaultInvocation.class;

	String condition() default "";

	boolean rejectSubtypes() default false;

	//an integer describing the priority of the event subscriber.
	int priority() default 0;
}
