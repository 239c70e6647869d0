package app.tiff.defaults;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The directory each known TIFF/EXIF tag belongs to by default: 0 for the image directory
 * (IFD0), 1 for the EXIF directory and 2 for the GPS directory.
 */
public final class CodeMap {

    private static final int IMAGE = 0;
    private static final int EXIF = 1;
    private static final int GPS = 2;

    private static final int[] IMAGE_TAGS = {
        270, 271, 272, 274, 282, 283, 296, 301, 305, 306, 315, 318, 319, 529, 531, 532, 33432
    };

    private static final int[] EXIF_TAGS = {
        33434, 33437, 34850, 34852, 34855, 34856, 36864, 36867, 36868, 37121, 37122, 37377,
        37378, 37379, 37380, 37381, 37382, 37383, 37384, 37385, 37386, 37396, 37500, 37510,
        37520, 37521, 37522, 40960, 40961, 40962, 40963, 40964, 40965, 41483, 41484, 41486,
        41487, 41488, 41492, 41493, 41495, 41728, 41729, 41730, 41985, 41986, 41987, 41988,
        41989, 41990, 41991, 41992, 41993, 41994, 41995, 41996, 42016
    };

    /** GPS tags run from 0 (GPSVersionID) to 30 (GPSDifferential). */
    private static final int LAST_GPS_TAG = 30;

    private static final Map<Integer, Integer> MAP = build();

    private CodeMap() {
    }

    private static Map<Integer, Integer> build() {
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        for (int tag : IMAGE_TAGS) {
            map.put(Integer.valueOf(tag), Integer.valueOf(IMAGE));
        }
        for (int tag : EXIF_TAGS) {
            map.put(Integer.valueOf(tag), Integer.valueOf(EXIF));
        }
        for (int tag = 0; tag <= LAST_GPS_TAG; tag++) {
            map.put(Integer.valueOf(tag), Integer.valueOf(GPS));
        }
        return Collections.unmodifiableMap(map);
    }

    /** Tag number to directory code. */
    public static Map<Integer, Integer> getMap() {
        return MAP;
    }
}
