/*
 * Holds one decoded naming-table record. Only the name ID and the decoded string are exposed; the
 * platform, encoding, language, length and offset are kept as they were read.
 */
package font.table3;

public class NameRecord
{
    public NameRecord(long platformId, long encodingId, long languageId, long nameId, long length, long offset, String value)
    {
        this.platformId = platformId;
        this.encodingId = encodingId;
        this.languageId = languageId;
        this.nameId = nameId;
        this.length = length;
        this.offset = offset;
        this.value = value;
    }

    public long getNameId() { return nameId; }

    public String getValue() { return value; }

    private long platformId;
    private long encodingId;
    private long languageId;
    private long nameId;
    /**
     * Length and offset are the raw byte values from the record, and the offset counts from the
     * start of the table's string storage.
     */
    private long length;
    private long offset;
    private String value;
}
