/*
 * Maps 16-bit character codes to glyph ids through a two-level table. readTable fills a 256-entry
 * first-byte index, a set of range entries and one shared array of glyph ids, and lookupGlyph
 * walks these to turn a code into a glyph. buildCharMap calls lookupGlyph for every code from 0 to
 * 0xFFFF and records each hit, with its horizontal metric, in a GlyphMapper. readTable must run
 * before either lookup method, because both read the arrays it fills.
 */
package font.truetype.cmap;

import app.arrays.dynamic.ByteConverter;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.ObjectChecks;
import app.collections2.HashTable;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import app.geometry.core.BinaryReader;
import font.table2.CmapTable;
import font.table2.GlyphMapper;
import font.table2.GlyphMetric;
import font.table2.HorizontalMetricsTable;
import font.table2.IntShortPair;
import font.table2.TableParser;

public class CMapReader extends CmapSubtable 
{
	/**
	 * Range entries, indexed by a firstByteSegment value divided by 8; the array is sized by how
	 * many values offsetTable collected.
	 */
	private CMapEntry[] ranges;
	/**
	 * Lowest stream position of any range's glyph data; glyph positions are counted in 16-bit
	 * steps from here.
	 */
	private long minCode;
	/**
	 * Glyph ids read as one block starting at minCode and shared by every range.
	 */
	private int[] glyphMap;
	/**
	 * One value per possible first byte; lookupGlyph divides it by 8 to choose a range entry,
	 * since each entry read takes 8 bytes.
	 */
	private int[] firstByteSegment = new int[0x100];
	
	public CMapReader(int platform, int encoding, TableParser owner)
	{
		super(platform, encoding, owner);
	    
	}
	  
	@Override
	public GlyphMapper buildCharMap(HorizontalMetricsTable hTable)
	{
	    GlyphMapper charMap = new GlyphMapper(
	        ((CmapTable) 
	            (this.getOwner()))
	                .hasUnicodeSubtable());
	    
	    // The for condition is empty, so the break at 0xFFFF is what ends the loop; incrementing a
	    // char past 0xFFFF would wrap it to 0.
	    for (char ch = 0;; ++ch) 
	    {
	      int gIndex = this.lookupGlyph(ch);
	      
	      // Only codes that map to a nonzero glyph are recorded.
	      if(gIndex > 0)
	      {
	    	  IntShortPair metric = hTable.getMetric(gIndex);
	    	  
	    	  int shiftRightBits = 0x8;

	          GlyphMetric glyphMetric = 
	        		  new GlyphMetric(
	        				  ch,
	        				  gIndex, 
	        				  TypeUtil.toUnsigned(
	        						  metric.major, 
	        						  shiftRightBits), 
	        				  metric.minor);
	          
	          charMap.addGlyph(glyphMetric);

	          // Checked for every mapped char in ascending order, so each glyph with id 0 is
	          // passed to setDefaultGlyph.
	          if (glyphMetric.getGlyphId() == 0) 
	          {
	              charMap.setDefaultGlyph(glyphMetric);
	          }
	      }
	      
	      

	      if (ch >= 0xffff) break;
	    }
	    
	    return charMap;
	}
	  

	  @Override
	  public void readTable(BinaryReader reader) 
	  {
	    // Two 16-bit header fields are read and dropped to reach the first-byte index.
	    reader.readUInt16();

	    reader.readUInt16();
	    
	    HashTable offsetTable = 
	      new HashTable();

	    // offsetTable collects the 256 index values, and its size then sets how many range entries
	    // are read.
	    for (int i = 0; i < 0x100; ++i) 
	    {
	      firstByteSegment[i] = 
	        TypeUtil.toUnsigned(
	    		reader.readUInt16(),
	        	8);
	      
	      offsetTable.replace(
	        firstByteSegment[i], 
	        null);			
	    }

	    ranges = (CMapEntry[]) DynamicArray.getRawArray(
	    	  DynamicArray.createArray(
	    		TypeUtil.typeOf(CMapEntry.class), 
	    		offsetTable.size()));

	    // minPos starts at the last byte and maxPos at 0, so the loop narrows them to the span
	    // covered by all ranges' glyph data.
	    long minPos = 
	      reader.getStream().getLength() - 1;
	    
	    long maxPos = 0;

	    for (int i = 0; i < ranges.length; ++i) 
	    {
	      ranges[i] = 
	        new CMapEntry();
	      
	      ranges[i].offset = 
	        reader.readUInt16();
	      
	      ranges[i].count = 
	        reader.readUInt16();
	      
	      ranges[i].byteLength = 
	        reader.readShort();
	      
	      ranges[i].start = 
	        reader.readUInt16();
	      
	      // Position is that of the start field, which start is counted from.
	      ranges[i].position = 
	        reader.getStream().getPosition() - 2;
	      
	      // Each range's ids run from fromPos to len at 2 bytes per code; for example, position
	      // 100, start 20 and count 5 give 120 to 130.
	      long fromPos = 
	        ranges[i].position +
	        	((long)(ranges[i].start & 0xffff));
	      
	      long len =
	        ranges[i].position +
	          ((long)(ranges[i].start & 0xffff)) +
	          2 *
	          ((long)(ranges[i].count & 0xffff));
	      
	      if (fromPos < minPos) minPos = fromPos;
	      if (len > maxPos) maxPos = len;			
	    }

	    // The id array covers minPos to maxPos in 2-byte steps; the max with 0 leaves it empty
	    // when maxPos stays below minPos, as with no ranges.
	    glyphMap = new int[(int)Math.max(0L, (maxPos - minPos) / 2)];		

	    // The stream moves from the end of the range entries to the start of the glyph data.
	    reader.getStream().seek(minPos, 0);

	    for (int i = 0; i < glyphMap.length; ++i)
	      glyphMap[i] = reader.readUInt16();			

	    minCode = minPos;
	    
	    // The base class reads on from the position after the last glyph id.
	    super.readTable(reader);
	  }
	  
	  public int lookupGlyph(char ch) 
	  {
	    int segment;
	    int glyphPosition;

	    // Codes start as their two bytes from ByteConverter, and encodeChar's bytes replace them
	    // when isNotBig5 is false.
	    byte[] cp = 
	      ByteConverter.shortToBytes((short)ch);
	     

	    if(!this.isNotBig5())
	    	cp = this.encodeChar(ch);
	    
	      
	    byte low = 
	      cp[0];
	      	 

	    // With more than one byte, the first byte picks the range; range 0 keeps the first byte as
	    // the code within the range, while other ranges move on to the second byte.
	    if(cp.length > 1) 
	    {
	      segment = 
	    	firstByteSegment[low & 0xff] / 8;
	      
	      low = segment != 0 ? cp[1] : low;
	      
	    } 
	    else 
	    {
	      segment = 0;
	    }

	    if (segment < 0 || segment >= ranges.length)
	      return 0;

	    CMapEntry re = 
	      ranges[segment].copy();

	    int shiftBits = 0x8;

	    // The byte must lie in [offset, offset + count) for the range, otherwise 0 means no glyph.
	    if (TypeUtil.toUnsigned(re.offset, shiftBits) > (low & 0xff) ||
	        (low & 0xff) >= TypeUtil.toUnsigned(re.offset, shiftBits) + TypeUtil.toUnsigned(re.count, shiftBits))
	          return 0;

	    // Example: position 100, start 20, minCode 110, offset 0x40 and low 0x45 give (120 - 110)
	    // / 2 + 5 = 10.
	    glyphPosition = (int)(
	      (re.position + (re.start & 0xffff) - minCode) / 2 +
	        ((low & 0xff) - (re.offset & 0xffff)));

	    if (glyphPosition < 0 || glyphPosition >= glyphMap.length)
	      return 0;

	    // A stored 0 is returned without adding byteLength.
	    int gIndex = (glyphMap[glyphPosition] & 0xffff);

	    if(gIndex == 0)
	    	return gIndex;
	    
	    // byteLength is a signed delta added modulo 65536; a stored 2 with byteLength -3 gives
	    // 65535.
	    gIndex = (gIndex + re.byteLength) & 0xffff;

	    return gIndex;
	  }

	  
	  /**
	   * Range entry read by readTable: offset and count bound the accepted byte, start counts from
	   * position to the range's first glyph id, and byteLength is added to each nonzero id.
	   */
	  static class CMapEntry extends ValueBase<CMapEntry>
	  {
	    public int offset;
	    public int count;
	    public short byteLength;
	    public int start;
	    public long position;

	    public CMapEntry()
	    {    	
	    }

	    /**
	     * Copies this entry's fields into the given entry, so the argument is the target.
	     */
	    private void copyFields(CMapEntry source)
	    {
	      source.offset = 
	        this.offset;
	      
	      source.count = 
	        this.count;
	      
	      source.byteLength = 
	        this.byteLength;
	      
	      source.start = 
	        this.start;
	      
	      source.position = 
	        this.position;
	    }
	    
	    /**
	     * Overwrites the given object, which must be a CMapEntry or the cast throws, with this
	     * entry's fields.
	     */
	    @Override
		public void accept(Object source) 
	    {
	    	copyFields((CMapEntry)source);
		}

	    @Override
	    public boolean equals(Object obj) 
	    {
	      // Check for null values
	      if (ObjectChecks.isSame(null, obj)) return false;

	      // Fast exit for identical objects
	      if (ObjectChecks.isSame(this, obj)) return true;

	      if (!(obj instanceof CMapEntry)) return false;

	      	CMapEntry other = 
	      		(CMapEntry)obj;

	      	return
	      		other.offset == this.offset &&
	      		other.count == this.count &&
	      		other.byteLength == this.byteLength &&
	      		other.start == this.start &&
	      		other.position == this.position;
	    }

	    @Override
	    public int hashCode() 
	    {
	      // & binds tighter than |, so this is count | offset | ((byteLength ^ start) & (int)
	      // position); it uses only fields that equals compares, so equal entries hash alike.
	      return 
	        this.count |
	        this.offset |
	        (this.byteLength ^ this.start) &
	        (int)this.position;
	    }


		@Override
		public Object cloneValue() 
		{
			return copy();
		}
		
		/**
		 * lookupGlyph reads from such a copy rather than from the stored entry.
		 */
		public final CMapEntry copy()
		{
			CMapEntry copy = 
				new CMapEntry();
					
			copyFields(copy);
			
			return copy;
		}
	  }  
	}
