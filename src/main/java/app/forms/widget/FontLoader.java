/*
 * Looks up fonts in FontRepository by name and wraps the font table view that PdfFactory builds in
 * an ObservableState, throwing IllegalStateException when nothing matches. loadFontStyle folds
 * style words found in the name into style bits, builds candidate names, and takes the first one
 * the repository finds.
 */
package app.forms.widget;

import app.array.StringUtil;
import app.chart.items.PdfUtil;
import app.collections.GrowableList;
import font.opentype.table.FontTableView;
import font.opentype.table.FontSource;
import lib.common.cidfont.FontRepository;
import app.factory.PdfFactory;

public final class FontLoader {
  public static ObservableState loadFont(String name) {
    FontSource table= FontRepository.getInstance().findFont(name);

    if (table == null)
      throw new IllegalStateException(StringUtil.format("Font {0} was not found", name)); 
    FontTableView view= PdfFactory.createFontView(table);
    return new ObservableState(view);
  }

  public static ObservableState loadFontStyle(String name, int style) {
    FontSource table= null;
    GrowableList names= new GrowableList();
    String baseName= name;

    // Bold sets bit 0x1, and both Italic and Oblique set 0x2. Each word is stripped from the base
    // name.
    if (name.indexOf("Bold") != -1) {
      style |= 0x1;
      baseName= StringUtil.replace(baseName, "Bold", "");
    } 

    if (name.indexOf("Italic") != -1) {
      style |= 0x2;
      baseName= StringUtil.replace(baseName, "Italic", "");
    } 

    if (name.indexOf("Oblique") != -1) {
      style |= 0x2;
      baseName= StringUtil.replace(baseName, "Oblique", "");
    } 
    String bold= ((style & 0x1) != 0) ? "Bold" : "";
    
    // For "ArialBoldItalic" with style 0, the base becomes "Arial" and style becomes 3. The
    // candidates are then ArialBoldItalic, ArialItalicBold, ArialBoldOblique and ArialObliqueBold,
    // tried in that order.
    if ((style & 0x2) != 0) {
      names.add(PdfUtil.concatStrings(baseName, bold, "Italic"));
      names.add(PdfUtil.concatStrings(baseName, "Italic", bold));
      names.add(PdfUtil.concatStrings(baseName, bold, "Oblique"));
      names.add(PdfUtil.concatStrings(baseName, "Oblique", bold));
    } else {
      names.add(PdfUtil.concatStrings(baseName, bold));
      // An unstyled request also tries the base name plus "Regular", after the bare base name.
      if (style == 0)
        names.add(StringUtil.concat(baseName, "Regular")); 
    } 

    for (String n : (Iterable<String>)names) {
      table= FontRepository.getInstance().findFont(n);
      if (table != null)
        break; 
    } 

    if (table == null) {
      // Style is the merged value, so a name containing Bold reports style 1 even when 0 was
      // passed.
      if (style != 0) {
        throw new IllegalStateException(StringUtil.format("Font {0} with style {1} was not found", name, Integer.valueOf(style)));
      }
      throw new IllegalStateException(StringUtil.format("Font {0} was not found", name));
    } 

    return new ObservableState(PdfFactory.createFontView(table));
  }
}
