package lib.common.encoding;

import font.opentype.table.GlyphName;
import font.opentype.table.ValueKey;
import lib.common.cidfont.Type1FontModel;
import font.encoding.glyphlist.EncodingWrapper;
import font.encoding.glyphlist.FontFactory;
import app.number.value.ListTag;
import app.bitstream.AsciiUtil;

public final class StandardEncoding extends AbstractFontEncoding {
   public StandardEncoding(Type1FontModel psObject) {
      super(psObject);
   }

   @Override
   public final void init() {
      super.init();
      String[] encodingName = new String[]{(String)null};
      ListTag[] differences = new ListTag[]{null};
      this.readEncoding(encodingName, differences);
      String encoding = encodingName[0];
      ListTag diffArray = differences[0];
      int encodingId = 2;
      if(encoding != null) {
         encodingId = AsciiUtil.parseInt(encoding);
      } else {
         this.useBaseEncoding = false;
      }

      this.setGlyphTable(FontFactory.getCachedEncoding(encodingId).copy());
      if(diffArray != null) {
         this.setGlyphTable(new EncodingWrapper(this.getGlyphTable(), diffArray));
      }

   }

   @Override
   public final ValueKey lookupEntry(int pos, boolean OPENTYPE) {
      String glyphName = this.getGlyphTable().getName(pos);
      return new GlyphName(glyphName);
   }
}
