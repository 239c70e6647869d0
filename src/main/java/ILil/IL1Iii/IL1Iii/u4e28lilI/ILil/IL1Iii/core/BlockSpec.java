package ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.core;

/**
 * Source values for one BlockInfo. sizeB and limitA have no setter and are not assigned anywhere
 * in this class, so getSizeB and getLimitA always return 0. BlockSet.create copies those zeros
 * into BlockInfo offsetA and limit.
 */
public class BlockSpec {
    private long offsetA;
    private long offsetB;
    private long sizeA;
    private long sizeB;
    private long countA;
    private long countB;
    private long strideA;
    private long strideB;
    private long limitA;

    /** Gets sizeA. */
    public long getSizeA() {
        return this.sizeA;
    }

    /** Gets offsetB. */
    public long getOffsetB() {
        return this.offsetB;
    }

    /** Gets strideB. */
    public long getStrideB() {
        return this.strideB;
    }

    /** Gets offsetA. */
    public long getOffsetA() {
        return this.offsetA;
    }

    /** Sets offsetB. */
    public void setOffsetB(long value) {
        this.offsetB = value;
    }

    /** Sets countB. */
    public void setCountB(long value) {
        this.countB = value;
    }

    /** Sets sizeA. */
    public void setSizeA(long value) {
        this.sizeA = value;
    }

    /** Sets countA. */
    public void setCountA(long value) {
        this.countA = value;
    }

    /** Gets countA. */
    public long getCountA() {
        return this.countA;
    }

    /** Gets countB. */
    public long getCountB() {
        return this.countB;
    }

    /** Gets sizeB. */
    public long getSizeB() {
        return this.sizeB;
    }

    /** Sets offsetA. */
    public void setOffsetA(long value) {
        this.offsetA = value;
    }

    /** Gets strideA. */
    public long getStrideA() {
        return this.strideA;
    }

    /** Sets strideA. */
    public void setStrideA(long value) {
        this.strideA = value;
    }

    /** Sets strideB. */
    public void setStrideB(long value) {
        this.strideB = value;
    }

    /** Gets limitA. */
    public long getLimitA() {
        return this.limitA;
    }
}
