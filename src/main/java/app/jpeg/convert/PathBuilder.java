/*
 * Accumulates a drawing path from a base path, produced on demand by a subclass, plus an appended
 * path built by the arc, line, quad and addPath calls. Their combination is cached and rebuilt
 * only after an edit clears the cache, and callers always get copies of it. Paint and path source
 * are two forms of one value: setting either clears the other, and each getter derives its own
 * form from the other when it is missing. A listener, if present, is told before each change to
 * the appended path.
 */
package app.jpeg.convert;

import flags.Option;
import lib.common.geometry.Point3;
import app.graphics.geometry.ImageWarp;
import app.chart.model.GlyphGroup;
import app.graphics.text.Matrix2;

public abstract class PathBuilder {
    private final Notifier listener;
    private Matrix2 basePath;
    private Matrix2 appendPath;
    private Matrix2 cachedPath;
    private ImageWarp paint = null;
    private GlyphGroup pathSource = null;
    private int windingRule;
    private int arcDirection;
    private Point3 position;

    public PathBuilder(Notifier listener) {
        // The position is set before reset, which leaves it untouched; the listener is assigned
        // last, and reset never reads it.
        this.position = new Point3();
        this.reset();
        this.listener = listener;
    }

    protected abstract Matrix2 createBasePath();

    protected void reset() {
        this.appendPath = null;
        this.basePath = null;
        this.cachedPath = null;
        this.paint = null;
        this.pathSource = null;
    }

    private Matrix2 ensureAppendPath() {
        if (this.appendPath == null) {
            this.appendPath = new Matrix2();
        }

        return this.appendPath;
    }

    protected final void clearBasePath() {
        this.basePath = null;
        this.cachedPath = null;
    }

    private void notifyChanged() {
        if (this.listener != null) {
            this.listener.onChanged();
        }

    }

    // Combines the base path with the appended one; the result is cached and handed out as a copy.
    public final Matrix2 copyPath() {
        // Rebuild only when the cache was cleared: take the base (creating it via createBasePath
        // if absent), copy it so the base itself stays unchanged, then append the extra path.
        if (this.cachedPath == null) {
            if (this.basePath == null) {
                this.basePath = this.createBasePath();
            }

            Matrix2 combined = this.basePath.copy();
            if (this.appendPath != null) {
                combined.append(this.appendPath, 0);
            }

            this.cachedPath = combined;
        }

        // Handing out a copy keeps callers from changing the cached path.
        return this.cachedPath.copy();
    }

    public final void setBasePath(Matrix2 path) {
        // The caller's object is stored as is; null makes the next copyPath call createBasePath
        // again.
        this.basePath = path;
        this.cachedPath = null;
    }

    /**
     * These checks read the fields directly, so hasNoPathSource is true while only a paint is set,
     * until getPathSource derives one.
     */
    public final boolean hasNoPathSource() {
        return this.pathSource == null;
    }

    public final boolean hasNoPaint() {
        return this.paint == null;
    }

    public final GlyphGroup getPathSource() {
        if (this.paint != null && this.pathSource == null) {
            // The derived value is kept, so afterwards both paint and path source are set until a
            // setter clears one.
            this.pathSource = ImageWarp.unwrapSource(this.paint);
        }

        return this.pathSource;
    }

    public final ImageWarp getPaint() {
        if (this.paint == null && this.pathSource != null) {
            this.paint = ImageWarp.wrapSource(this.pathSource);
        }

        // Unlike getPathSource, which returns its stored object, the paint is handed out as a
        // copy.
        return this.paint != null ? this.paint.copy() : null;
    }

    public final void setPaint(ImageWarp paint) {
        this.paint = paint;
        this.pathSource = null;
    }

    public final void setPathSource(GlyphGroup pathSource) {
        this.paint = null;
        this.pathSource = pathSource;
    }

    public final void setPosition(Point3 position) {
        this.position = position.copy();
    }

    public final Point3 getPosition() {
        return this.position.copy();
    }

    public final Point3 getOrigin() {
        return this.getPosition();
    }

    public final void setOrigin(Point3 origin) {
        this.setPosition(origin);
    }

    public final Matrix2 getTransform() {
        return this.copyPath();
    }

    public final int getArcDirection() {
        return this.arcDirection;
    }

    public final void arcTo(float value, boolean append) {
        // The listener runs before the edit, so it still sees the old path; the cache is cleared
        // afterwards, forcing copyPath to rebuild.
        this.notifyChanged();
        this.ensureAppendPath().arcTo(value, append ? 1 : 0);
        this.cachedPath = null;
    }

    public final void lineTo(float x, float y, boolean append) {
        this.notifyChanged();
        this.ensureAppendPath().lineTo(x, y, append ? 1 : 0);
        this.cachedPath = null;
    }

    public final void quadTo(float x, float y, boolean append) {
        this.notifyChanged();
        this.ensureAppendPath().quadTo(x, y, append ? 1 : 0);
        this.cachedPath = null;
    }

    public final void addPath(Matrix2 path, int order) {
        this.notifyChanged();
        this.ensureAppendPath().addPath(path, order);
        this.cachedPath = null;
    }

    public final void clearPaths() {
        this.notifyChanged();
        // Only the appended part is dropped; the base path stays.
        this.appendPath = null;
        this.cachedPath = null;
    }

    public final void setAppendPath(Matrix2 path) {
        this.notifyChanged();
        this.appendPath = path;
        this.cachedPath = null;
    }

    public final int getWindingRule() {
        return this.windingRule;
    }

    /**
     * The winding rule and arc direction neither notify the listener nor touch the cached path.
     */
    public final void setWindingRule(int windingRule) {
        this.windingRule = windingRule;
    }

    public final void setArcDirection(int arcDirection) {
        this.arcDirection = arcDirection;
    }

    /**
     * Copies are made only for fields set here; a null field leaves the target's own value in
     * place. Winding rule, arc direction, position and listener are not copied.
     */
    public final void copyTo(PathBuilder target) {
        if (this.appendPath != null) {
            target.appendPath = this.appendPath.copy();
        }

        if (this.basePath != null) {
            target.basePath = this.basePath.copy();
        }

        if (this.cachedPath != null) {
            target.cachedPath = this.cachedPath.copy();
        }

        if (this.paint != null) {
            target.paint = this.paint.copy();
        }

        if (this.pathSource != null) {
            target.pathSource = this.pathSource.copy();
        }

    }

    public abstract static class Notifier extends Option {
        public abstract void onChanged();
    }
}
