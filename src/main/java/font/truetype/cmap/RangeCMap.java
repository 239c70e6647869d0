/*
 * Maps one contiguous run of character codes to glyph ids held in a flat array. readTable reads
 * the first code, the code count and the ids, and lookupGlyph indexes the array by a code's
 * distance from the first code. buildCharMap walks the run, pairs each nonzero glyph with its
 * horizontal metric and adds it to a GlyphMapper; readTable must run first.
 */
package font.truetype.cmap;

import app.dex.util.access.TypeUtil;
import app.geometry.core.BinaryReader;
import font.table2.CmapTable;
import font.table2.GlyphMapper;
import font.table2.GlyphMetric;
import font.table2.HorizontalMetricsTable;
import font.table2.IntShortPair;
import font.table2.TableParser;

public class RangeCMap extends CmapSubtable 
{
	private long startCode;
	private int[] glyphIds;
	private long codeCount;
	
	
	public RangeCMap(
		int platform,
		int encoding,
		TableParser owner)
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
	    
	    // The cast keeps ch within 16 bits; the loop exits past the range end or after 0xFFFF.
	    for (int ch = (int)startCode;; ++ch) 
	    {
	      // the code point wraps like a char
	      ch = (char) ch;

	      // A code past the run's end stops the walk; lookupGlyph already returns 0 for the code
	      // equal to that end.
	      if (ch > TypeUtil.convert(
	    		  TypeUtil.convert(
	    				  this.startCode, 10) + 
	    				  TypeUtil.convert(
	    						  this.codeCount, 10), 10)) 
	      {
	        	break;
	      }
	      
	      int gIndex = this.lookupGlyph((char)ch);

	      if (gIndex != 0) 
	      {        	
	    	  IntShortPair metric = hTable.getMetric(gIndex);

	          GlyphMetric glyphMetric = new GlyphMetric(
	            (char)ch,
	            gIndex,
	            metric.major & 0xffff,
	            metric.minor);
	          
	          charMap.addGlyph(glyphMetric);
	          
	          if (glyphMetric.getGlyphId() == 0)
	          {
	              charMap.setDefaultGlyph(glyphMetric);
	          }
	      }			

	      if (ch == 0xFFFF)
	      {
	          break;
	      }
	    }
	    
	    return charMap;
	}
	  
	  
	  @Override
	  public void readTable(BinaryReader reader) 
	  {
	    // Two 64-bit header values are read and dropped before startCode and codeCount.
	    reader.readInt64();

	    reader.readInt64();

	    this.startCode = reader.readInt64();
	    this.codeCount = reader.readInt64();

	    long glyphCount = TypeUtil.convert(
				this.codeCount,
				10);

	    // Each id takes 2 bytes, so half the remaining stream length bounds the count; a larger or
	    // negative count throws before any array is allocated.
	    long availableGlyphs =
	      (reader.getStream().getLength() -
	        reader.getStream().getPosition()) / 2;

	    if (glyphCount < 0 || glyphCount > availableGlyphs)
	    {
	      throw new IllegalArgumentException(
	        "Glyph count exceeds the table data: " + glyphCount);
	    }

	    this.glyphIds = new int[(int)glyphCount];
	            
	    for (int i = 0; i < 
			this.glyphIds.length; ++i)
		
	    {
	      this.glyphIds[i] = 
	        reader.readUInt16();
	    }
	    
	    super.readTable(reader);
	  }
	  
	  
	  public int lookupGlyph(char character)
	  {
	    long cp = 
	      (long)character;

	    // Codes outside [startCode, startCode + codeCount) map to 0; for example, startCode 0x20
	    // and count 3 accept 0x20 to 0x22, and 0x21 reads glyphIds[1].
	    if (cp < (TypeUtil.convert(
	      this.startCode, 10)) ||
	      cp >= TypeUtil.convert(
	        TypeUtil.convert(
	          this.startCode, 10) + 
	        TypeUtil.convert(
	        	this.codeCount, 10), 10))
	    {
	        return 0;
	    }

	    long glyphIndex = cp -
				TypeUtil.convert(
						this.startCode, 10);

	    if (glyphIndex < 0 || glyphIndex >= this.glyphIds.length)
	    {
	        return 0;
	    }

	    // The stored id is returned as an unsigned 16-bit value.
	    return TypeUtil.toUnsigned(
	        this.glyphIds[(int)glyphIndex],
				0x8);    
	  }
}
