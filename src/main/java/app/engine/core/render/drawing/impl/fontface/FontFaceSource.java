package app.engine.core.render.drawing.impl.fontface;

/**
 * One entry of an @font-face src list: a url(...) with its optional format(...), or a
 * local(...) font name.
 */
public class FontFaceSource {
    private final String url;
    private final String format;
    private final boolean local;

    FontFaceSource(String url, String format, boolean local) {
        this.url = url;
        this.format = format;
        this.local = local;
    }

    /**
     * The url, or for a local source the font name.
     */
    public String getUrl() {
        return url;
    }

    public String getFormat() {
        return format;
    }

    public boolean isLocal() {
        return local;
    }
}
