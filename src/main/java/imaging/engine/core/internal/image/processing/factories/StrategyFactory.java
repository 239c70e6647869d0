/*
 * Picks an int-array source from the metadata storage mode. Mode 1 gives IntArrayDefault, mode 0
 * gives IntArray, and every other mode falls back to DefaultTagList. Null metadata throws
 * ArgumentNullException.
 */
package imaging.engine.core.internal.image.processing.factories;

import app.exceptions.ArgumentNullException;
import array.primitive.DefaultTagList;
import array.primitive.IntArray;
import array.primitive.IntArrayDefault;
import array.primitive.IntArraySource;
import codec.model.TiffFieldSet;

public final class StrategyFactory {

    public static IntArraySource create(TiffFieldSet meta) {
        if (meta == null) throw new ArgumentNullException("options");
        switch (meta.getStorageMode()) {
            case 1:
                return new IntArrayDefault();
            case 0:
                return new IntArray();
        }
        return new DefaultTagList();
    }
}
