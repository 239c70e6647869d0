/*
 * Resolves a CMap from a Type0 font's encoding entry and then translates character codes through
 * it. The encoding is a name, a stream, or a reference to either. Names load a known CMap or an
 * empty one, and streams are decoded into a CMap. The resulting cMap field is shared by every
 * mapping method, so those methods need it to be non-null.
 */
package font.encoding.glyphlist;

import app.array.CodePointHelper;
import app.bitstream.AsciiUtil;
import app.collect.ObjectUtil;
import app.font.cmap.CMap;
import app.number.value.PdfContextHolder;
import app.number.value.PdfNamed;
import app.number.value.PdfObject;
import app.stream.filter.FilteredStream;
import lib.common.cidfont.PdfObjectHolder;
import lib.common.cidfont.Type0Font;

public class CMapLoader
{
  /**
   * Stays null when the font has no encoding, or when the encoding matches none of the cases
   * handled by the holder constructor.
   */
  public CMap cMap;
  
  public CMapLoader(CMap paramCMap)
  {
    cMap = paramCMap;
  }
  
  /**
   * The holder must be a Type0Font. A direct encoding, or a reference resolving to a direct
   * object, is read as a CMap name. One for which isBoolean holds, directly or after resolving, is
   * read as a stream.
   */
  public CMapLoader(PdfObjectHolder paramPdfObjectHolder)
  {
    Object localObject = ObjectUtil.cast(paramPdfObjectHolder, Type0Font.class);
    if (((Type0Font)localObject).getEncoding2() != null) {
      if (((Type0Font)localObject).getEncoding2().isDirect()) {
        loadByName(((Type0Font)localObject).getEncoding2().toPdfName().getName());
      } else {
        Object localObject2;
        Object localObject3 = null;
        if (((Type0Font)localObject).getEncoding2().isBoolean())
        {
          localObject2 = ((Type0Font)localObject).getEncoding2();
          localObject3 = ((PdfObject)localObject2).asStream();
        }
        else if ((((Type0Font)localObject).getEncoding2().isReference()) && (((Type0Font)localObject).getEncoding2().getIndirectObject().resolveTarget().isDirect()))
        {
          loadByName(((Type0Font)localObject).getEncoding2().getIndirectObject().resolveTarget().toPdfName().getName());
        }
        else if ((((Type0Font)localObject).getEncoding2().isReference()) && (((Type0Font)localObject).getEncoding2().getIndirectObject().resolveTarget().isBoolean()))
        {
          localObject2 = ((Type0Font)localObject).getEncoding2().getIndirectObject().resolveTarget();
          localObject3 = ((PdfObject)localObject2).asStream();
        }
        // Only the stream branches set this, so the name branches skip decoding.
        if (localObject3 != null)
        {
          FilteredStream localFilteredStream = ((PdfContextHolder)localObject3).getStream();
          try
          {
            localObject2 = (PdfNamed)((Type0Font)localObject).getEncoding2().asDictionary().getObject("CMapName");
            // When the encoding dictionary names OneByteIdentityH, the data is built into a CMap
            // with the extra argument 1. Any other name, or none, takes the one-argument
            // constructor.
            if ((localObject2 != null) && ("OneByteIdentityH".equals(((PdfNamed)localObject2).getName()))) {
              cMap = new CMap(((PdfContextHolder)localObject3).getStream().getDecodedData(), 1);
            } else {
              cMap = new CMap(localFilteredStream.getDecodedData());
            }
          }
          finally
          {
            // Disposing in finally releases the filtered stream even when building the CMap
            // throws.
            if (localFilteredStream != null) {
              localFilteredStream.dispose();
            }
          }
        }
      }
    }
  }
  
  /**
   * An unknown name yields an empty CMap rather than leaving cMap null.
   */
  private void loadByName(String paramString)
  {
    if (CMap.exists(paramString)) {
      cMap = new CMap(paramString);
    } else {
      cMap = new CMap();
    }
  }
  
  public char mapVertical(char paramChar)
  {
    // The code string width is twice the CMap's maximum code byte count, so a 2-byte CMap gives a
    // width of 4.
    String str = AsciiUtil.toCodeString(paramChar, cMap.getMaxCodeBytes() << 1);
    int[] arrayOfInt = cMap.getCodes(str);
    // When the first mapped code is space-like, the scan prefers a plain space (32) if one appears
    // anywhere among the codes. For codes {0x3000, 32} where 0x3000 counts as space-like, this
    // returns 32. Otherwise the first code is returned.
    if ((AsciiUtil.isSpaceLike(arrayOfInt[0])) && (arrayOfInt.length > 0))
    {
      int[] arrayOfInt2 = arrayOfInt;
      for (int j : arrayOfInt2) {
        if (j == 32) {
          return (char)j;
        }
      }
    }
    return (char)arrayOfInt[0];
  }
  
  public char mapCharToUnicode(char paramChar)
  {
    // An empty mapping returns '\000'. Otherwise the mapped string is passed with the constant 515
    // to CodePointHelper.indexOfCodePoint, and the result is narrowed to a char.
    if (!cMap.toUnicode(paramChar).equals("")) {
      return (char)CodePointHelper.indexOfCodePoint(cMap.toUnicode(paramChar), 515);
    }
    return '\000';
  }
  
  public String mapCharToUnicodes(char paramChar)
  {
    String[] arrayOfString = cMap.getUnicodeArray(paramChar);
    char[] arrayOfChar = new char[arrayOfString.length];
    // The output has one char per array entry, and empty entries become '\000', so positions line
    // up with the CMap's Unicode array.
    for (int i = 0; i < arrayOfString.length; i++) {
      arrayOfChar[i] = ("".equals(arrayOfString[i]) ? '\000' : (char)CodePointHelper.indexOfCodePoint(arrayOfString[i], 515));
    }
    return new String(arrayOfChar);
  }
  
  public CMap getCMap()
  {
    return cMap;
  }
}
