/*
 * Resource made of 10-byte entries. The default 632-byte buffer holds the short 2 at offset 0,
 * then 29 entries from offset 2 up to 292 (2 + 29*10), then an encoded name and the shorts 3 and
 * 62, then 33 more entries. getEntry hands out cached CacheEntry copies, each with an
 * EntryListener that writes edits back to offset 2 + index*10. The two maps keep the
 * index-to-entry link in both directions.
 */
package lib.common.resources;

import app.mapping.IntMap;
import app.spline.Alignment;
import app.buffer.view.ByteCodec;
import encoding.charset.CodePage;

public class SampleBank extends RawBytesDescriptor {
    private IntMap<Integer, CacheEntry> entriesByIndex = new IntMap<>();
    /**
     * Package-private so EntryListener can look up where an entry belongs.
     */
    IntMap<CacheEntry, Integer> indexByEntry = new IntMap<>();

    public SampleBank() {
        setData(new byte[632]);

        //第一个Word数值为2
        ByteCodec.writeShort((short) 2, getData(), 0);

        //填充前29项
        fillEntries(2, 29);

        //在偏移292处写入空的Latin1字符串和两个short值
        byte[] nameBytes = CodePage.getEncoding("Latin1").encodeString("");
        byte[] firstValue = ByteCodec.shortToBytes((short) 3);
        byte[] secondValue = ByteCodec.shortToBytes((short) 62);
        byte[] data = getData();
        System.arraycopy(nameBytes, 0, data, 292, nameBytes.length);
        System.arraycopy(firstValue, 0, data, 292 + nameBytes.length, firstValue.length);
        System.arraycopy(secondValue, 0, data, 292 + nameBytes.length + firstValue.length, secondValue.length);

        //填充后33项
        this.fillEntries(292 + nameBytes.length + firstValue.length + secondValue.length, 33);

    }

    /**
     * Each entry copies a template that is zero except for bytes 3 and 7 (-1) and byte 9 (100).
     */
    private void fillEntries(int offset, int count) {
        byte[] entryTemplate = new byte[10];

        entryTemplate[3] = -1;
        entryTemplate[7] = -1;
        entryTemplate[9] = 100;
        byte[] data = this.getData();

        for (int i = 0; i < count; ++i) {

            System.arraycopy(entryTemplate, 0, data, i * 10 + offset, 10);
        }
    }

    /**
     * Repeated calls for an index return the same CacheEntry, so all edits for that index pass
     * through one object and one listener. The entry starts as a copy of the buffer bytes at
     * 10*index+2.
     */
    public final CacheEntry getEntry(int index) {
        if (this.entriesByIndex.containsKey(index) && this.entriesByIndex.get(index) != null) {
            return this.entriesByIndex.get(index);
        } else {
            byte[] entryData = new byte[10];
            System.arraycopy(this.getData(), 10 * index + 2, entryData, 0, 10);
            CacheEntry entry = new CacheEntry(entryData);
            entry.observer.add5(new EntryListener(this));
            this.entriesByIndex.put(index, entry);
            this.indexByEntry.put(entry, index);
            return entry;
        }
    }

    /**
     * Returns the data length passed through Alignment.align4, or that of zero when data is unset.
     */
    @Override
    public final int getLength() {
        int length = 0;
        if (this.getData() != null) {
            length += this.getData().length;
        }

        return Alignment.align4(length);
    }

    @Override
    public final int getId() {
        return 1818588780;
    }

    /**
     * Takes the array as is. Both maps start empty, so entries are created on demand by getEntry.
     */
    public SampleBank(byte[] data) {
        this.setData(data);
    }

}
