/*
 * Holds seven integer range-coding parameters behind plain getters and setters, and leaves
 * inverse, matches, measure and transform for subclasses to define; ceilLog2 is the one shared
 * helper with logic of its own.
 */
package app.codec.blockencoder;

public abstract class AbstractRangeCoder {
    private int low, high, bound, step, mid, length, size;
    /**
     * Returns the smallest p with 2^p >= i by doubling from 1, so 5 gives 3, 8 gives 3 and any i
     * of 1 or less gives 0.
     */
    protected static int ceilLog2(int i) {
        int p = 0;
        while(i > (1 << p)) p++;
        return p;
    }

    public int getHigh(){return high;}
    public void setHigh(int value){this.high = value;}
    public abstract int inverse(int v);
    public int getBound(){return bound;}
    public void setLength(int length){this.length = length;}
    public abstract boolean matches(int dc, int d);
    public void setLow(int low){this.low = low;}
    public int getLength(){return  this.length;}
    public int getSize(){return size;}
    public int getLow(){return low;}
    public void setBound(int bound){this.bound = bound;}
    public abstract int measure(int v);
    public void setMid(int middle){this.mid = middle;}
    public void setSize(int size){this.size=size;}

    public void setStep(int step){this.step = step;}
    public int getMid(){return mid;}
    public int getStep()
    {
        return step;
    }
    public abstract int transform(int a, int d);
}
