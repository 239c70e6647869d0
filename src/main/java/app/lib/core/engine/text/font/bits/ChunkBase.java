/*
 * Static integer helpers that map a level to shifts, bit offsets and sizes, and round an index by
 * those shifts; no state is shared.
 */
package app.lib.core.engine.text.font.bits;

public final class ChunkBase
{
public static int levelShift(int level)
{
    if (level > 2)
    {
      return 8 - level >> 1;
    }
    return 3;
}

public static int halfLevelShift(int level)
{
    if (level > 1)
    {
      return 7 - level >> 1;
    }
    return 3;
}

/**
 * For level 3, halfLevelShift is 2 and bitOffset is 2, so index 7 gives (7 + 1) >> 2 = 2.
 */
public static int roundedIndexLow(int index, int level)
{
    return index + ((1 << halfLevelShift(level)) - 1 - bitOffset(level)) >> halfLevelShift(level);
}

public static int bitOffset(int level)
{
    // Java precedence makes this ((level & 1) << (3 - ((level + 1) >> 1))) & 7: level 1 gives 4,
    // level 3 gives 2, even levels give 0.
    return (level & 0x1) << 3 - (level + 1 >> 1) & 0x7;
}

public static int roundedIndexHigh(int index, int level)
{
    return index + ((1 << levelShift(level)) - 1 - complementBitOffset(level)) >> levelShift(level);
}

public static int blockSize(int level)
{
    if (level > 2)
    {
      return 8 >> (level - 1 >> 1);
    }
    return 8;
}

public static int unitSize(int level)
{
    return 1 << (7 - level >> 1);
}

public static int complementBitOffset(int level)
{
    return (~level & 0x1) << 3 - (level >> 1) & 0x7;
}
}
