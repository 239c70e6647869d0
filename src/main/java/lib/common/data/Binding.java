/*
 * Holds three references that are set independently: a ScaleFactors source, a Bounds parent and a
 * FloatArrayBase target. Each setter stores the argument as given, each getter returns it, and a
 * field stays null until its setter runs.
 */
package lib.common.data;

import lib.common.geometry.Bounds;

public final class Binding extends Value {
    private ScaleFactors source;
    private Bounds parent;
    private FloatArrayBase target;

    public final void setSource(ScaleFactors source) {
        this.source = source;
    }

    public final void setParent(Bounds parent) {
        this.parent = parent;
    }

    public final void setTarget(FloatArrayBase target) {
        this.target = target;
    }

    public final FloatArrayBase getTarget() {
        return this.target;
    }

    public final ScaleFactors getSource() {
        return this.source;
    }

    public final Bounds getParent() {
        return this.parent;
    }
}
