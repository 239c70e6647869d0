package app.frame.codec;

import java.util.ArrayList;
import java.util.List;

/**
 * Header holder of a TiffContext: the TIFF directories read from the file, and the one that
 * holds the raw data.
 */
public class BaseHeader {
    private final List<RawDirectory> directories = new ArrayList<RawDirectory>();
    private RawDirectory raw;

    public List<RawDirectory> getDirectories() {
        return this.directories;
    }

    public RawDirectory getRaw() {
        return this.raw;
    }

    public void setRaw(RawDirectory raw) {
        this.raw = raw;
    }
}
