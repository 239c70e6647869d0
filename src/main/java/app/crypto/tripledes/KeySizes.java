package app.crypto.tripledes;

// Range of legal key or block sizes, in bits.
public final class KeySizes
{
	
    private int maxSize;
    private int minSize;
    private int skipSize;

    /**
     * Returns true if bitLength lies inside any range, inclusive at both ends, and on a step from
     * that range's minimum. A skip of 0 allows any size in the range. For (40, 128, 8), 48 passes
     * and 44 fails. An empty array returns false.
     */
    static boolean isValidSize(KeySizes[] legalKeySizes, int bitLength)
    {
		boolean found = false;
		for (int i = 0; i < legalKeySizes.length; i++)
		{
			found |= bitLength - legalKeySizes[i].getMinSize() >= 0 &&
			bitLength <= legalKeySizes[i].getMaxSize() &&
			(legalKeySizes[i].getSkipSize() == 0 ||
					((bitLength - legalKeySizes[i].getMinSize()) % legalKeySizes[i].getSkipSize()) == 0);
			if (found)
				break;
		}

		return found;
	}

    public KeySizes(int min, int max, int skip)
    {
		this.maxSize = max;
		this.minSize = min;
		this.skipSize = skip;
	}


    // Specifies the maximum size (in bits) for key [of a symmetric algorithm].
    public final int getMaxSize()
    {
		return this.maxSize;
	}

    // Specifies the minimum size (in bits) for key [of a symmetric algorithm].
    public final int getMinSize()
    {
		return this.minSize;
	}

    // Specifies the size (in bits) by which a key [of a symmetric algorithm] can
    // change from one valid size to another valid size.
    public final int getSkipSize()
    {
		return this.skipSize;
	}


}
