/*
 * Keeps a two-way mapping between integer character codes and glyph names in a pair of hash
 * tables. Entries are added by code or by a code string, and character strings are turned into
 * text by mapping each char through GlyphNameUtil with this table. Copies rebuild both tables
 * entry by entry.
 */
package font.encoding.glyphlist;

import app.array.NumberParser;
import app.array.StringUtil;
import app.collections.OpenHashTable;
import java.util.Iterator;

public class CMapTable
  implements CMapTextDecoder
{
  /**
   * Both tables are written together by putMapping and replaceMapping, so code-to-name and
   * name-to-code lookups stay in step for each added pair.
   */
  protected OpenHashTable codeToName = new OpenHashTable();
  protected OpenHashTable nameToCode = new OpenHashTable();
  private boolean initialized = false;
  
  public CMapTable() {}
  
  public CMapTable(boolean paramBoolean) {}
  
  public CMapTable(CMapTable paramCMapTable)
  {
    copyFrom(paramCMapTable);
  }
  
  /**
   * Entries are copied key by key into fresh tables of a new CMapTableCopy, so later puts on
   * either table do not affect the other.
   */
  public CMapTableCopy copy()
  {
    CMapTableCopy localCMapTableCopy = new CMapTableCopy();
    Iterator localIterator = codeToName.keyCollection().iterator();
    Object localObject;
    while (localIterator.hasNext())
    {
      localObject = localIterator.next();
      localCMapTableCopy.codeToName.put2(localObject, codeToName.get3(localObject));
    }
    localIterator = nameToCode.keyCollection().iterator();
    while (localIterator.hasNext())
    {
      localObject = localIterator.next();
      localCMapTableCopy.nameToCode.put2(localObject, nameToCode.get3(localObject));
    }
    return localCMapTableCopy;
  }
  
  public void copyFrom(CMapTable paramCMapTable)
  {
    // Fresh tables are created before copying, so any earlier entries are discarded rather than
    // merged with the source's.
    codeToName = new OpenHashTable();
    nameToCode = new OpenHashTable();
    Iterator localIterator = paramCMapTable.codeToName.keyCollection().iterator();
    Object localObject;
    while (localIterator.hasNext())
    {
      localObject = localIterator.next();
      codeToName.put2(localObject, paramCMapTable.codeToName.get3(localObject));
    }
    localIterator = paramCMapTable.nameToCode.keyCollection().iterator();
    while (localIterator.hasNext())
    {
      localObject = localIterator.next();
      nameToCode.put2(localObject, paramCMapTable.nameToCode.get3(localObject));
    }
  }
  
  /**
   * A repeated name points to the latest code in nameToCode. A repeated code overwrites its name,
   * but the old name keeps its nameToCode entry.
   */
  public void putMapping(int paramInt, String paramString)
  {
    codeToName.set(paramInt, paramString);
    nameToCode.set(paramString, paramInt);
  }
  
  public void replaceMapping(int paramInt, String paramString)
  {
    // The old code entry is removed before being set again. The previous name's reverse entry is
    // left in nameToCode.
    if (codeToName.containsKey(paramInt)) {
      codeToName.removeEntry(paramInt);
    }
    codeToName.set(paramInt, paramString);
    nameToCode.set(paramString, paramInt);
  }
  
  public char mapCharCode(char paramChar)
  {
    return (char)GlyphNameUtil.errOperatorExpected(paramChar, this);
  }
  
  public char mapCharWithFlags(char paramChar)
  {
    return GlyphNameUtil.evaluateArgument(paramChar, this);
  }
  
  public String getName(int paramInt)
  {
    String str = (String)codeToName.get3(paramInt);
    if (str == null) {
      // Unmapped codes report the glyph name ".notdef" instead of null.
      return ".notdef";
    }
    return str;
  }
  
  public boolean containsCode(int paramInt)
  {
    return codeToName.containsKey(paramInt);
  }
  
  public int getCodeByName(String paramString)
  {
    Integer localInteger = (Integer)nameToCode.get3(paramString);
    if (localInteger == null) {
      // A missing name returns 0, which cannot be told apart from a name actually mapped to code
      // 0.
      return 0;
    }
    return localInteger.intValue();
  }
  
  public void addHexMapping(String paramString1, String paramString2)
  {
    // an em dash marks a code without a mapping
    if (!"—".equals(paramString1)) {
      // The code string is parsed with NumberParser.parseInt and a radix argument of 8 before
      // being stored.
      putMapping(NumberParser.parseInt(paramString1, 8), paramString2);
    }
  }
  
  public void replaceHexMapping(String paramString1, String paramString2)
  {
    // an em dash marks a code without a mapping
    if (!"—".equals(paramString1)) {
      replaceMapping(NumberParser.parseInt(paramString1, 8), paramString2);
    }
  }
  
  public String toUnicode(String paramString)
  {
    String str = "";
    int i = 0;
    // Each char is mapped independently and appended in order, and an empty input yields "".
    while (i < paramString.length())
    {
      str = StringUtil.append(str, mapCharCode(paramString.charAt(i)));
      i++;
    }
    return str;
  }
  
  public String toUnicodeWithFlags(String paramString, boolean paramBoolean1, boolean paramBoolean2)
  {
    String str = "";
    int i = 0;
    while (i < paramString.length())
    {
      // Each char goes through mapCharWithFlags, and the two boolean arguments are not consulted
      // here.
      str = StringUtil.append(str, mapCharWithFlags(paramString.charAt(i)));
      i++;
    }
    return str;
  }
}
