package app.array;

/**
 * All state derives from the seed, so two instances built with the same seed produce the same
 * sequence.
 */
public class SubtractiveRandom {

    
     // Initializes a new instance using a time-dependent seed value.
     
    public SubtractiveRandom() {
        // The cast keeps only the low 32 bits of the milliseconds. Instances created within the
        // same millisecond produce the same sequence.
        this((int)System.currentTimeMillis());
    }

    
     // Initializes a new instance using the specified seed value.
     
    public SubtractiveRandom(int seed) {

        int ii;
        int mj, mk;

        //Initialize our Seed array.
        mj = MSEED - Math.abs(seed);
        // Slot 55 takes the seed-derived value first; the loop below fills slots 1 to 54.
        state[55] = mj;
        mk = 1;        
        for (int i=1; i<55; i++) { //  Only the range [1..55] is used, so the 0'th position stays unused.
            // 21 and 55 share no factor, so i = 1..54 visits every slot 1..54 exactly once. For
            // example, 1 gives 21, 2 gives 42 and 3 gives 8.
            ii = (21*i)%55;
            state[ii] = mk;

            mk = mj-mk;
            if (mk<0) mk+=MBIG;
            mj = state[ii];    
        }
        // Four passes mix the seeded table before any value is drawn.
        for (int k=1; k<5; k++) {
            for (int i=1; i<56; i++) {
                // Pairs each slot with the one 31 places ahead, wrapping within 1..55. For
                // example, i = 1 gives 32 and i = 25 gives 1.
                state[i] -= state[(i+30)%55+1];
                if (state[i]<0) state[i]+=MBIG;
            }
        }
        // Keeping the indices 21 apart makes the first draw use slots 1 and 22.
        inext = 0;
        inextp = 21;
    }

    // Internal method containing the body of the Knuth-subtractive algorithm.

    private int nextRaw() {
        int retVal;
        int locINext = inext;
        int locINextp = inextp;
    
        // Both indices wrap from 55 back to 1, so slot 0 is never read.
        if (++locINext>=56) locINext=1;
        if (++locINextp>=56) locINextp=1;
    
        retVal = state[locINext]-state[locINextp];
    
        // Stored values lie in 0..MBIG-1, so after the correction the result stays in that range
        // and never equals MBIG.
        if (retVal<0) retVal+=MBIG; //Ints are assumed to be 32 bits.
    
        state[locINext]=retVal;
    
        inext = locINext;
        inextp = locINextp;
        return retVal;
    }

    // Returns a random number in the range [0..1)

    private double nextUnit() {
        final double factor = 1.0/MBIG;
        int nextRawValue = nextRaw();
        // Scaling by 1/MBIG maps 0..MBIG-1 into [0, 1).
        return factor*nextRawValue;
    }
    

    			
     // Returns a non-negative random integer.
     
    public int next() {
        return nextRaw();
    }

    public int nextInRange(int minValue, int maxValue) {
        return nextRange(minValue, maxValue);
    }

    public int nextRange(int minValue, int maxValue) {

        if (minValue>maxValue) {
            throw new ArgumentOutOfRangeException2("minValue", "Min value is greater than max value.");
        }

        // Computed as a long so the subtraction cannot overflow. For example, MIN_VALUE to
        // MAX_VALUE gives 4294967295.
        long diff = (long)maxValue-minValue;
        if (diff<=Integer.MAX_VALUE) {
            // The result lies in [minValue, maxValue). maxValue is returned only when both bounds
            // are equal.
            return ((int) (nextUnit() * diff) + minValue);
        }else{

            // The range exceeds int: combine two raw values.
            int i1 = nextRaw();         //generate a (probably big) random int
            int i2 = nextRaw() % 2;     // get one lsb random
            // The sign taken from the low bit spreads i1 over both signs before the shift to
            // non-negative values.
            if (i2 == 0) i1 = -i1;

            final double d1 = (double)i1 + (Integer.MAX_VALUE - 1);   // (0<= d1 <= 2*(int.MaxValue - 1))

            final double d2 = 4294967293.0;           // 2*(int.MaxValue - 1) + 1
            final double progress = d1 / d2;          // percentage
            final double range = diff * progress;
            final long r = (long)range + minValue;
            return (int)r;
        }
    }

    
     // Returns a non-negative random integer that is less than the specified maximum.
     
    public int nextBelow(int maxValue) {
        if (maxValue<0) {
            throw new ArgumentOutOfRangeException2("maxValue", "Max value is less than min value.");
        }
        // The result is always below maxValue, and maxValue 0 yields 0.
        return (int)(nextUnit() * maxValue);
    }

    
     // Returns a random floating-point number between 0.0 and 1.0.
     
    public double nextDouble() {
        return nextUnit();
    }

    
     // Fills the elements of a specified array of bytes with random numbers.
     
    public void nextBytes(byte[] buffer) {
        if (buffer==null) throw new NullArgumentException("buffer");
        for (int i=0; i<buffer.length; i++) {
            // Keeps the low 8 bits of each raw value. For example, 300 % 256 = 44.
            buffer[i] = (byte)(nextRaw()%256);
        }
    }

    // Private Constants 
    private static final int MBIG = Integer.MAX_VALUE;
    private static final int MSEED = 161803398;


    // Private Variables
    private int[] state = new int[56];
    private int inext;
    private int inextp;
}
