/*
 * Mutable bag of numeric, string and timestamp values with no logic: each setter stores its
 * argument as given and each getter returns the stored field. Fields never set keep Java defaults,
 * zero for the numbers and null for label and title. Several fields, among them alpha, weightA,
 * ratioA, ratioB, ratioC, ratioX, ratio, count, flags, timestamp and offset, have setters but no
 * getters in this class.
 */
package app.frame.codec;

public class Params {
    private int id;
    private float alpha;
    private float weightA;
    private float ratioA;
    private float ratioB;
    private float ratioC;
    private float ratioD;
    private float ratioX;
    private float ratio;
    private int count;
    private int flags;
    private float scale;
    private String label;
    private String title;
    /**
     * Stored as short, so a value must already fit -32768..32767 when passed in; any narrowing
     * from int happens at the caller, where high bits are dropped.
     */
    private short shortA;
    private short shortB;
    private float gain;
    private long timestamp;
    private long offset;

    public short getShortA() {
        return this.shortA;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * May be set to null; getLabel then returns null, and the class never substitutes a default.
     */
    public void setLabel(String string) {
        this.label = string;
    }

    public void setScale(float f) {
        this.scale = f;
    }

    public void setGain(float f) {
        this.gain = f;
    }

    public void setTimestamp(long l) {
        this.timestamp = l;
    }

    public void setTitle(String string) {
        this.title = string;
    }

    public void setWeightA(float f) {
        this.weightA = f;
    }

    public void setShortA(short s) {
        this.shortA = s;
    }

    public void setRatioB(float f) {
        this.ratioB = f;
    }

    public void setShortB(short s) {
        this.shortB = s;
    }

    public float getRatioD() {
        return this.ratioD;
    }

    public void setId(int n) {
        this.id = n;
    }

    public float getGain() {
        return this.gain;
    }

    public void setFlags(int n) {
        this.flags = n;
    }

    public void setAlpha(float f) {
        this.alpha = f;
    }

    public float getScale() {
        return this.scale;
    }

    public void setOffset(long l) {
        this.offset = l;
    }

    public short getShortB() {
        return this.shortB;
    }

    public void setRatioD(float f) {
        this.ratioD = f;
    }

    public void setCount(int n) {
        this.count = n;
    }

    public void setRatioA(float f) {
        this.ratioA = f;
    }

    public String getLabel() {
        return this.label;
    }

    public void setRatioC(float f) {
        this.ratioC = f;
    }

    public void setRatioX(float f) {
        this.ratioX = f;
    }

    /**
     * Largest aperture at the current focal length.
     */
    public void setRatio(float f) {
        this.ratio = f;
    }
}
