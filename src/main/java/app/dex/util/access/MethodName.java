package app.dex.util.access;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface MethodName {
	public String value() default "";

	/**
	 * The name the method is known by as an indexer.
	 */
	public String m1() default "";
}
