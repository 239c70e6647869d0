package app.engine.core.render.drawing.impl.fontface;

import java.util.ArrayList;
import java.util.List;

/**
 * The family of an @font-face rule and its sources, in the order the rule lists them.
 */
public class FontFaceDescriptor {
    private String family = "";
    private final List<FontFaceSource> sources = new ArrayList<FontFaceSource>();

    public String getFamily() {
        return family;
    }

    void setFamily(String family) {
        this.family = family;
    }

    public List<FontFaceSource> getSources() {
        return sources;
    }
}
