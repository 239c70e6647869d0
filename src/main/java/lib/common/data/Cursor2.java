package lib.common.data;

/**
 * Position record. track starts null, and index, frame and progress start at zero. No setter
 * checks ranges or ties progress to frame.
 */
public final class Cursor2 extends Value {
    private float progress;
    private int frame;
    private int index;
    private Track track;

    public final void setTrack(Track track) {
        this.track = track;
    }

    public final void setIndex(int n) {
        this.index = n;
    }

    public final int getFrame() {
        return this.frame;
    }

    public final void setProgress(float f) {
        this.progress = f;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final Track getTrack() {
        return this.track;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setFrame(int n) {
        this.frame = n;
    }
}
