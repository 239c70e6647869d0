package app.core.common.runtime.storage.cache.marshal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a value type whose elements page stores keep directly in their buffers rather than
 * serialized; PageStoreFactory looks it up by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface CodecMarker {
}
