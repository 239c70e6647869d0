/*
 * Reads a tree of values from a ByteScanner and walks, copies and merges such trees. parse pulls
 * Tokens through nextToken and builds GenericList and IntMap nodes recursively, with scalars as
 * their values and name values as NameObject. The static helpers work on those trees: select
 * follows a selector of keys, [n] indexes and a final "$", copy rebuilds lists and maps deeply,
 * and merge overlays one map onto a copy of another.
 */
package app.parser;

import app.core.lib.internal.base.util.regex.Matcher2;
import app.core.lib.internal.base.util.regex.MatchResult;
import app.core.lib.internal.base.util.regex.RegexPattern;
import app.core.base.lib.system.runtime.globalization.NumberFormatInfo;
import encoding.charset.CodePage;
import app.dex.util.access.TypeUtil;
import app.exceptions.ManagedException;
import app.pdf.exception.DecodeException;
import app.array.Disposable2;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.mapping.GenericList;
import app.mapping.IntMap;
import app.mapping.KeyValue;

public class PathSelector {
   private ByteScanner tokenizer;
   private  static final RegexPattern INDEX_PATTERN;
   private static final RegexPattern KEY_PATTERN;
   public PathSelector(ByteScanner tokenizer) {
      this.tokenizer = tokenizer;
   }

   /**
    * base must be an IntMap, as must its value wherever newObject holds a map under a key base
    * also has, or the call throws. The result starts as a deep copy of base. Example: base
    * {a:{x:1}} with newObject {a:{y:2}, b:3} gives {a:{x:1,y:2}, b:3}, while newObject {a:5}
    * replaces a with 5.
    */
   public static IntMap<String, Object> merge(Object base, Object newObject) {
      IntMap res = (IntMap)copy(base);
      IntMap other = (IntMap)newObject;
      IntMap.ObjectMapIterator it = other.iterator();

      try {
         while(it.hasNext()) {
            KeyValue entry = it.next();
            // Recursion happens only when the incoming value is a map and the key already exists;
            // any other value, lists included, replaces the old one whole.
            if (TypeUtil.isInstance(entry.getValue(), IntMap.class) && res.containsKey(entry.getKey())) {
               res.set(entry.getKey(), merge(res.get(entry.getKey()), other.get(entry.getKey())));
            } else {
               res.set(entry.getKey(), copy(other.get(entry.getKey())));
            }
         }

         return res;
      } finally {
         // The iterator is disposed even when a nested copy or merge throws.
         if (TypeUtil.isInstanceOf(it, Disposable2.class)) {
            it.dispose();
         }

      }
   }

   /**
    * Casts whatever select returns, so a selector that lands on another type throws
    * ClassCastException.
    */
   public static IntMap<String, Object> selectMap(Object data, String select) {
      return (IntMap)select(data, select);
   }

   public static GenericList<Object> selectList(Object data, String select) {
      return (GenericList)select(data, select);
   }

   public static String selectString(Object data, String select) {
      return (String)select(data, select);
   }

   /**
    * Double, String, Integer and Boolean are returned as is and byte arrays through TypeUtil.cast;
    * lists and maps are rebuilt with recursive copies of each element, and any other type throws
    * ManagedException.
    */
   public static Object copy(Object data) {
      if (!TypeUtil.isInstance(data, Double.class) && !TypeUtil.isInstance(data, String.class) && !TypeUtil.isInstance(data, Integer.class) && !TypeUtil.isInstance(data, Boolean.class)) {
         if (TypeUtil.isInstance(data, byte[].class)) {
            return TypeUtil.cast(data, byte[].class);
         } else if (TypeUtil.isInstance(data, GenericList.class)) {
            GenericList src = (GenericList)data;
            GenericList res = new GenericList(src.size());
            GenericList.SimpleListIterator it = src.iterator();

            try {
               while(it.hasNext()) {
                  Object a = it.next();
                  res.add(copy(a));
               }

               return res;
            } finally {
               if (TypeUtil.isInstanceOf(it, Disposable2.class)) {
                  it.dispose();
               }

            }
         } else if (!TypeUtil.isInstance(data, IntMap.class)) {
            throw new ManagedException(SystemStrings.concatObjects("Unknown object type ", data));
         } else {
            IntMap src = (IntMap)data;
            IntMap res = new IntMap(src.size());
            IntMap.ObjectMapIterator it = src.iterator();

            try {
               while(it.hasNext()) {
                  KeyValue ent = it.next();
                  res.put(ent.getKey(), copy(ent.getValue()));
               }

               return res;
            } finally {
               if (TypeUtil.isInstanceOf(it, Disposable2.class)) {
                  it.dispose();
               }

            }
         }
      } else {
         return data;
      }
   }

   /**
    * Each pass consumes one segment from the front of select until none is left, so an empty
    * selector returns data unchanged. Example: "a.b[2]" takes key a, then .b, then element 2 of
    * the list found there.
    */
   public static Object select(Object data, String select) {
      while(!SystemStrings.isNullOrEmpty(select)) {
         Matcher2 matcher = KEY_PATTERN.match(select);
         if (matcher != null && matcher.isMatched()) {
            // A key segment needs data to be an IntMap at this point, or the cast throws.
            IntMap map = (IntMap)data;
            MatchResult mr = matcher.getGroups();
            int mLen = mr.groupCount();
            int i = 0;

            // Tries the match groups in order and follows the first whose text is a key of the
            // map.
            while(true) {
               if (i >= mLen) {
                  // no group names an existing key
                  throw new ManagedException(SystemStrings.concatAll("No such key for selector ", select));
               }

               String gn = mr.getGroup(i).text();
               if (map.containsKey(gn)) {
                  data = map.get(gn);
                  break;
               }

               ++i;
            }
         } else {
            matcher = INDEX_PATTERN.match(select);
            if (matcher == null || !matcher.isMatched()) {
               // "$" is recognised only as the whole remaining selector and returns at once, so it
               // can only come last.
               if (!SystemStrings.equalsString(select, "$")) {
                  throw new ManagedException(SystemStrings.concatAll("What does this selector mean? ", select));
               }

               // "$" decodes a UTF-16 byte string that starts with a byte order mark
               byte[] pdfString = TypeUtil.cast(data, byte[].class);
               CodePage codePage;
               // FE FF selects big-endian and FF FE little-endian; any other pair throws with the
               // whole array decoded as big-endian in the message, and an array shorter than two
               // bytes throws ArrayIndexOutOfBoundsException.
               if ((pdfString[0] & 255) == 254 && (pdfString[1] & 255) == 255) {
                  codePage = CodePage.getUTF16BE();
               } else {
                  if ((pdfString[0] & 255) != 255 || (pdfString[1] & 255) != 254) {
                     throw new ManagedException(SystemStrings.concatAll("Failed to find Byte Order mark in string! :", CodePage.getUTF16BE().decodeToString(pdfString, 0, pdfString.length)));
                  }

                  codePage = CodePage.getUTF16LE();
               }

               // Starts after the two mark bytes; for example FE FF 00 41 decodes to "A".
               return codePage.decodeToString(pdfString, 2, pdfString.length - 2);
            }

            int index = NumericStrings.parseIntAtWith(matcher.getGroups().getGroup(1).text(), 7, NumberFormatInfo.getDefaultInstance());
            // data must be a GenericList here; the parsed number is used directly as the element
            // index.
            data = ((GenericList)data).get(index);
         }

         // matcher holds whichever pattern matched, so its length is the segment just consumed.
         select = SystemStrings.substringFrom(select, matcher.length());
      }

      return data;
   }

   /**
    * Returns a value, or the Token itself for types 2, 4 and 5, which the loops below use to find
    * their end. Type 1 opens a list closed by type 2; type 3 opens a dictionary of type-5 keys
    * closed by type 4.
    */
   private Object parseValue() {
      Token token = this.nextToken();
      if (token.isScalar()) {
         return token.getValue();
      } else if (token.getType() == 1) {
         GenericList list = new GenericList();

         while(true) {
            Object res = this.parseValue();
            // A returned Token other than type 2, such as a bare name or type 4, throws.
            if (!TypeUtil.isInstance(res, Token.class)) {
               list.add(res);
            } else {
               if (((Token)res).getType() == 2) {
                  return list;
               }

               throw new DecodeException(SystemStrings.concatObjects("Unexpected token ", res, " in list"));
            }
         }
      } else {
         Token key;
         if (token.getType() == 3) {
            IntMap dict = new IntMap();

            while(true) {
               key = this.nextToken();
               if (key.getType() == 4) {
                  return dict;
               }

               if (key.getType() != 5) {
                  throw new DecodeException(SystemStrings.concatObjects("Unexpected token ", key, " in dictionary, expected a dictionary key like /key"));
               }

               Object value = this.parseValue();
               // A name token in value position is stored as a NameObject wrapping its string
               // instead of as the Token.
               if (TypeUtil.isInstance(value, Token.class) && ((Token)value).getType() == 5) {
                  Token nameToken = (Token)value;
                  String str = (String)nameToken.getValue();
                  dict.put((String)key.getValue(), new NameObject(str));
               } else {
                  if (TypeUtil.isInstance(value, Token.class)) {
                     throw new DecodeException(SystemStrings.concatObjects("Unexpected token ", value, " in dict! Expected value."));
                  }

                  dict.put((String)key.getValue(), value);
               }
            }
         } else if (token.getType() != 2 && token.getType() != 4) {
            if (token.getType() == 5) {
               return token;
            } else {
               throw new DecodeException("Unexpected token " + token);
            }
         } else {
            return token;
         }
      }
   }

   private Token nextToken() {
      Token token;
      do {
         // Tokens of type 6 are skipped, so parseValue never sees them.
         token = Token.parseToken(this.tokenizer);
      } while(token.getType() == 6);

      return token;
   }

   /**
    * Returns the Token itself when the input starts with a type 2, 4 or 5 token.
    */
   public Object parse() {
      return this.parseValue();
   }

   static {
      // KEY takes an optional dot then a run of characters other than . [ ] @ $, and INDEX takes
      // digits in brackets; both are anchored with ^, so each match consumes only the front of the
      // selector.
      INDEX_PATTERN = new RegexPattern("^\\[(?<index>\\d+)\\]", 66);
      KEY_PATTERN = new RegexPattern("^\\.?(?<key>[^\\.\\[\\]\\@\\$]+)", 66);
   }
}
