/*
 * A method annotation kept at runtime, with no elements of its own, and itself marked Flagged with
 * enabled set to false.
 */
package app.reflect.fixup;

import app.arrays.dynamic.Flagged;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Flagged(enabled = false)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SerialOption {

}
