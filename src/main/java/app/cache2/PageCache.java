/*
 * Caches float vectors under a key packed from sample values, with each value quantized to a byte.
 * Values are kept in 1024-slot byte pages, and a slot number is found through pageIndex. A
 * single-entry cache in front answers repeated lookups of the same key. After resetThreshold
 * stores, all pages and the index are discarded.
 */
package app.cache2;

import app.collections.GrowableList;
import app.collections.dictionary.ChainedDictionary;

public final class PageCache{

    private ChainedDictionary<Integer, Integer> pageIndex;
    private int pageCounter;
    private GrowableList pages;
    private SingleEntryCache lastCache;
    private int pageBytes;

    private int resetThreshold;
    private int capacity;

    public PageCache()
    {
        this(3);
    }

    public PageCache(int capacity)
    {
        pageIndex = new ChainedDictionary<>();
        // Starts at -1 so the first store, which pre-increments, gets slot 0.
        pageCounter = -1;
        
        resetThreshold = 300000;
        lastCache = null;

        this.capacity = capacity;
        if (0 == 0)
        {
            lastCache = new SingleEntryCache(capacity);
        }
        
		// Each page holds 1024 slots of capacity bytes.
		pageBytes = this.capacity * 1024;
        
        reset();
    }

    private void reset() {
        pageCounter = -1;
        pages = new GrowableList();
        pageIndex = new ChainedDictionary<>();
    }
    
    private void locatePage(int page, byte[][] buff, int[] offset)
    {
        // Slot to page and byte offset: with capacity 3 (pageBytes 3072), slot 1500 gives block
        // 4500 / 3072 = 1 and offset 4500 - 3072 = 1428; missing pages are allocated up to that
        // block.
        int block = (capacity * page) / pageBytes;
        while (block >= pages.size())
        {
            pages.add(new byte[pageBytes]);
        }
        offset[0] = (page * capacity) - (pageBytes * block);
        buff[0] = (byte[]) pages.get( block );
    }

    /**
     * Puts each sample, scaled to 0..255, into its own 8-bit lane: {0.5, 1.0} gives 127 + (255 <<
     * 8) = 65407.
     */
    private static int packKey(double[] samples)
    {
        int key = 0;
        for (int i = 0; i < samples.length; i++)
        {
            key += ((int)(samples[i] * 255.0)) << (i << 3);
        }
        return key;
    }

    public final boolean fetch(double[] samples, double[] targetBuff)
    {
        int key = packKey(samples);
        if (lastCache.tryLoad(key, targetBuff))
        {
            return true;
        }

        Integer[] pageId = new Integer[]{0};
        if (pageIndex.tryGetValue(key, pageId))
        {
            int ofs_const = pageId[0];
            byte[][] target = new byte[][]{null};
            int[] innerOfs = new int[]{0};
            locatePage(ofs_const, target, innerOfs);
            byte[] page = target[0];
            int ofs = innerOfs[0];
            for (int i = 0; i < targetBuff.length; i++)
            {
                // The mask reads the signed byte as 0..255 before scaling back, so 127 becomes
                // about 0.498.
                targetBuff[i] = ((int)page[ofs + i] & 0xFF) / 255.0;
            }
            lastCache.save(key, targetBuff);
            return true;
        }

        return false;
    }

    public final void store (double[] samples, double[] value)
    {
        int key = packKey(samples);

        // lastCache is not cleared here, so the most recent entry can still be fetched after a
        // reset.
        if (pageCounter >= resetThreshold)
        {
            reset();
        }

        int ofs_const = ++pageCounter;
        byte[][] target = new byte[][]{null};
        int[] innerOfs = new int[]{0};
        locatePage(ofs_const, target, innerOfs);
        byte[] page = target[0];
        int ofs = innerOfs[0];

        for (int i = 0; i < value.length; i++)
        {
            page[ofs + i] = (byte)((int)(value[i] * 255.0));
        }

        // Storing a key again points it at the new slot and leaves the old slot unused.
        pageIndex.set(key, pageCounter);
        lastCache.save(key, value);
    }
}
