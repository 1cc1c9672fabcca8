/*
 * Stand-in for the IntervalClick library's annotation (moer.intervalclick.api.IntervalClick): marks a
 * click handler for the given view ids whose repeated clicks inside the interval are dropped. The
 * committed AndroidAnnotations twins carry the binding and the 1000 ms throttle it generates.
 */
package moer.intervalclick.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface IntervalClick {

    /** The ids of the views whose clicks call the method; empty means the id named like the method. */
    int[] value() default {};

    /** The shortest time between two handled clicks, in milliseconds. */
    long interval() default 1000L;
}
