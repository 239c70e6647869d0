package font.fallback2;

import app.forms.widget.ObservableState;
import app.cache.CacheRegistry;
import pdf.page.content.ResourceHost;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfObject;
import app.number.value.PdfContextHolder;
import app.number.value.PdfString;
import app.bitstream.AsciiUtil;
import app.factory.PdfFactory;
import lib.common.cidfont.AbstractType1Font;
import lib.common.cidfont.CidFontDictionary;
import lib.common.cidfont.CidType2Font;
import lib.common.cidfont.FontRepository;
import lib.common.cidfont.GlyphCache;
import lib.common.cidfont.Type0Font;
import lib.common.cidfont.Type1FontModel;
import xmp.core.node.NodeBase;
import xmp.core.node.NodeHelper;
import xmp.core.node.NodeSlot;
import xmp.core.node.OptionNode;
import xmp.core.node.PropertyNode;
import app.resolver.Resolver;
import font.opentype.table.AfmMetricFont;
import font.opentype.table.FontFile;
import font.opentype.table.FontTableView;
import font.opentype.table.GlyphName;
import font.opentype.table.IndexedStream;
import font.opentype.table.IntValue;
import font.opentype.table.FontSource;
import font.opentype.table.GlyphRef;
import font.opentype.table.TableAccess;
import app.array.ArgumentOutOfRangeException;
import app.array.StringUtil;
import app.collect.ObjectUtil;

import java.io.InputStream;

public class FontFallback {

    public static boolean canDisplay(FontTableView ttf, String text) {
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            GlyphRef value = ttf.getEncoding().getGlyph(ch);
            if (value == null || (GlyphRef.safeEquals(value, IntValue.ZERO)) || GlyphRef.safeEquals(value, GlyphName.NOTDEF)) {
                return false;
            }
        }
        return true;
    }

    public static void chooseFont(String text, ResourceHost host, PdfString[] encoded, Type1FontModel[] font, String[] resourceName) {
        GlyphCache cache = GlyphCache.forContext(host);
        PdfDictionary fontResources = host.getFonts();
        FontTableView loadedFont = null;
        if (fontResources != null) {
            for (String resourceName2 : fontResources.getKeys()) {
                PdfObject child = fontResources.getChild(resourceName2);
                Type1FontModel resolvedFont = PdfFactory.loadFont(child.isReference() ? child.getIndirectObject() : PdfFactory.createIndirectRef(host, host.getSourceRef().nextObjectNumber(), 0, child));
                if ((!(resolvedFont instanceof Type0Font) && !(resolvedFont instanceof CidType2Font)) || cache.isCached(resolvedFont)) {
                    if (resolvedFont.encodeText(text, encoded)) {
                        font[0] = resolvedFont;
                        resourceName[0] = resourceName2;
                        return;
                    }
                } else {
                    FontSource systemFlt = FontRepository.getFontStore().findFont(resolvedFont.getBaseName().toString());
                    if (systemFlt != null) {
                        FontTableView systemFont = PdfFactory.getCachedFont(systemFlt);
                        if (canDisplay(systemFont, text)) {
                            loadedFont = systemFont;
                            break;
                        }
                    }
                }
            }
        }
        if (loadedFont == null) {
            loadedFont = getFallbackFont(text);
        }
        font[0] = cache.resolveGlyph(host, loadedFont, true, resourceName);
        Type1FontModel selectedFont = font[0];
        FontFile subtableFormat4Legacy = loadedFont.getFontSource().getSubtables()[0];
        if (!(loadedFont.getFontSource().getSubtables()[0] instanceof IndexedStream) && !(loadedFont instanceof AfmMetricFont)) {
            PdfDictionary fontFile = null;
            if (!"Times New Roman".equals(loadedFont.getFullName()) && !"MS Gothic".equals(loadedFont.getFullName())
                    || selectedFont.isEmbedded() || loadedFont instanceof TableAccess) {
                byte[] fontData = readFontBytes(subtableFormat4Legacy);
                if (fontData != null) {
                    fontFile = PdfFactory.createRawStream(host, 2, fontData);
                    fontFile.putEntry("Length1", PdfFactory.createNumber(fontData.length));
                }
            } else {
                // Shared system fonts keep one font stream in the cache and embed copies of it
                Object[] cached = {null};
                boolean notCached = !CacheRegistry.getInstance().getScopedCache().tryGet(loadedFont.getFullName(), cached);
                Object cachedStream = cached[0];
                if (notCached) {
                    byte[] fontData = readFontBytes(subtableFormat4Legacy);
                    if (fontData != null) {
                        PdfContextHolder pdfStream = PdfFactory.createRawStream(host, 2, fontData);
                        cachedStream = pdfStream;
                        pdfStream.putEntry("Length1", PdfFactory.createNumber(fontData.length));
                        CacheRegistry.getInstance().getScopedCache().put(loadedFont.getFullName(), cachedStream);
                    }
                }
                if (cachedStream != null) {
                    fontFile = ((PdfContextHolder) cachedStream).copy().asStream();
                }
            }
            if (fontFile != null) {
                PdfEncryptable ref = PdfFactory.createIndirectRef(host, host.getSourceRef().nextObjectNumber(), 0, fontFile);
                selectedFont.getFontDescriptor2().asDictionary().putEntry("FontFile2", ref);
            }
        }
        font[0].encodeText(text, encoded);
    }

    public static void embedFont(Type1FontModel font) {
        if (!(font.getLoadedFont().getFontSource().getSubtables()[0] instanceof IndexedStream) && !(font.getLoadedFont() instanceof AfmMetricFont)) {
            font.updateFontFile(true);
        }
    }

    public static void selectFirstMatch(Resolver[] resolvers, String text, ResourceHost host, int pageIndex, boolean bold, boolean italic, PdfString[] encoded, Type1FontModel[] fonts, String[] resourceNames) {
        fonts[0] = null;
        resourceNames[0] = null;
        encoded[0] = null;
        int length = resolvers.length;
        int i2 = 0;
        // Stops at the first resolver that succeeds
        while (true) {
            if (i2 >= length) {
                break;
            } else if (!resolvers[i2].resolve(text, host, pageIndex, bold, italic, encoded, fonts, resourceNames)) {
                i2++;
            } else {
                break;
            }
        }
    }

    public static boolean checkFontOrSubstitute(String name, ObservableState state, ObservableState[] outFont) {
        outFont[0] = state;
        if (canDisplay(state.getResult(), name)) {
            return true;
        }
        outFont[0] = new ObservableState(getFallbackFont(name));
        return false;
    }

    public static boolean isValidEncoding(Type1FontModel font, String name, PdfString[] encoded) {
        if (!font.encodeText(name, encoded)) {
            return false;
        }
        if ((font instanceof AbstractType1Font) && !(font instanceof Type0Font)) {
            if (encoded[0].getStringValue().indexOf("\u0000") != -1) {
                return false;
            }
        }
        if (encoded[0].getStringValue().indexOf("\u0000\u0000") != -1) {
            return false;
        }
        return true;
    }

    public static FontTableView getFallbackFont(String name) {
        FontSource systemFlt = FontRepository.getFontStore().findFont("Times New Roman");
        if (systemFlt == null) {
            systemFlt = FontRepository.getFontStore().findFont("LiberationSans");
        }
        if (systemFlt == null) {
            systemFlt = FontRepository.getFontStore().findFont("DroidSansMono");
        }
        FontTableView ttf = PdfFactory.getCachedFont(systemFlt);
        if (!canDisplay(ttf, name) && !"\n".equals(name)) {
            FontSource systemFlt2 = FontRepository.getFontStore().findFont("MS Gothic");
            if (systemFlt2 == null) {
                systemFlt2 = FontRepository.getFontStore().findFont("DroidSansMono");
            }
            if (systemFlt2 != null) {
                return PdfFactory.getCachedFont(systemFlt2);
            }
            throw new ArgumentOutOfRangeException(name + " font was not found");
        }
        return ttf;
    }

    public static NodeBase resolveFontFile(Type1FontModel font) {
        NodeBase attachment = findSystemFont(font.getBaseName(), font.isFontFileEmbedded(), true);
        if (attachment == null && (font instanceof CidFontDictionary) && ((Type0Font) ((CidFontDictionary) font).getObjectHolder()).isSystemFont()) {
            String resName = StringUtil.normalize(font.getBaseName());
            String substituteName;
            FontSource attached = null;
            if (resName.indexOf("stsong-") >= 0) {
                substituteName = "MingLiU";
            } else if (resName.indexOf("msung-") >= 0) {
                substituteName = "MingLiU";
            } else if (resName.indexOf("hygothic") >= 0) {
                substituteName = "DotumChe";
                if (FontRepository.getFontStore().findFont("DotumChe") == null) {
                    substituteName = "GulimChe";
                }
            } else if (resName.indexOf("kozminpro") >= 0) {
                substituteName = "MS Mincho";
            } else {
                substituteName = "MS Gothic";
            }
            attached = FontRepository.getFontStore().findFont(substituteName);
            if (attached == null) {
                return getStandardFont(font.getBaseName());
            }
            PropertyNode attachment2 = new PropertyNode(font.getBaseName(), substituteName);
            NodeHelper.NodeAttacher.attach(attachment2, attached);
            return attachment2;
        }
        if (attachment == null) {
            attachment = getStandardFont(font.getBaseName());
        }
        return attachment;
    }

    public static NodeBase findSystemFont(String fontName, boolean isEmbedded, boolean allowFallback) {
        if (FontRepository.getFontStore().getAllContexts().size() > 0) {
            for (NodeBase nodeBase : FontRepository.getFontStore().getAllContexts()) {
                PropertyNode nodeBase2 = ObjectUtil.cast(nodeBase, PropertyNode.class);
                OptionNode attachmentNode = ObjectUtil.cast(nodeBase, OptionNode.class);
                if (ObjectUtil.cast(nodeBase, NodeHelper.class) != null) {
                    new NodeHelper.NodeAttacher(fontName, isEmbedded, allowFallback);
                    NodeHelper.releaseFirst(new NodeSlot[]{null});
                }
                if (nodeBase2 != null) {
                    if (StringUtil.normalize(nodeBase2.getName()).equals(StringUtil.normalize(fontName))) {
                        if (nodeBase2.getOwner() == null) {
                            NodeHelper.NodeAttacher.attach(nodeBase2, FontRepository.getFontStore().findFont(nodeBase2.getFontName()));
                        }
                        return nodeBase2;
                    }
                } else if (attachmentNode != null && isEmbedded) {
                    FontSource systemFlt = FontRepository.getFontStore().findFont(fontName);
                    if (systemFlt != null) {
                        NodeBase node = new NodeBase();
                        NodeHelper.NodeAttacher.attach(node, systemFlt);
                        return node;
                    }
                }
            }
        }
        return null;
    }

    private static NodeBase getStandardFont(String baseName) {
        int[] outIndex = {0};
        boolean isStandard = AsciiUtil.parseIndex(baseName, outIndex);
        int index = outIndex[0];
        String lookupName = "Arial";
        FontSource attached = null;
        String baseFontName = "TimesNewRoman";
        String standardName;
        if (isStandard) {
            switch (index) {
                case 0:
                case 3:
                    standardName = "TimesNewRoman";
                    break;
                case 1:
                    standardName = "Arial";
                    break;
                case 2:
                    standardName = "CourierNew";
                    break;
                case 4:
                    standardName = "TimesNewRoman-Bold";
                    break;
                case 5:
                    standardName = "Arial-Bold";
                    break;
                case 6:
                    standardName = "CourierNew-Bold";
                    break;
                case 7:
                    standardName = "DjVuDingbats";
                    break;
                case 8:
                    standardName = "TimesNewRoman-Italic";
                    break;
                case 9:
                    standardName = "Arial-Italic";
                    break;
                case 10:
                    standardName = "CourierNew-Italic";
                    break;
                case 11:
                    standardName = "TimesNewRoman-BoldItalic";
                    break;
                case 12:
                    standardName = "Arial-BoldItalic";
                    break;
                case 13:
                    standardName = "CourierNew-BoldItalic";
                    break;
                default:
                    standardName = null;
                    break;
            }
        } else {
            standardName = null;
        }
        if (standardName == null) {
            if (!StringUtil.containsName(baseName, "CenturyGothic")) {
                lookupName = "TimesNewRoman";
            } else {
                standardName = "SegoeUI";
                attached = FontRepository.getFontStore().findFont("SegoeUI");
                if (attached != null) {
                    lookupName = standardName;
                }
            }
        } else {
            lookupName = standardName;
        }
        if (attached == null) {
            attached = FontRepository.getFontStore().findFont(lookupName);
        }
        if (attached == null) {
            attached = FontRepository.getFontStore().findFont("TimesNewRoman");
        } else {
            baseFontName = lookupName;
        }
        if (attached == null) {
            baseFontName = "LiberationSans";
            attached = FontRepository.getFontStore().findFont("LiberationSans");
        }
        if (attached == null) {
            baseFontName = "DroidSansMono";
            attached = FontRepository.getFontStore().findFont("DroidSansMono");
        }
        PropertyNode attachment = new PropertyNode(baseName, baseFontName);
        NodeHelper.NodeAttacher.attach(attachment, attached);
        return attachment;
    }

    private static byte[] readFontBytes(FontFile fontFile) {
        byte[] fontData = null;
        try {
            InputStream in = fontFile.getData().getInputStream();
            try {
                int available = in.available();
                fontData = new byte[available];
                in.read(fontData, 0, available);
            } catch (Throwable th) {
                if (in != null) {
                    in.close();
                }
                throw th;
            }
            in.close();
        } catch (Exception ignored) {
        }
        return fontData;
    }

    public static byte[] rc4Transform(byte[] data, byte[] key) {
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        byte[] state = new byte[256];
        for (int i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        int j = 0;
        for (int i2 = 0; i2 < 256; i2++) {
            j = ((j + (key[i2 % key.length] & 255)) + (state[i2] & 255)) & 255;
            byte temp = state[i2];
            state[i2] = state[j];
            state[j] = temp;
        }
        byte[] result = new byte[data.length];
        int i3 = 0;
        int j2 = 0;
        for (int idx = 0; idx < data.length; idx++) {
            i3 = (i3 + 1) & 255;
            j2 = (j2 + (state[i3] & 255)) & 255;
            byte temp2 = state[j2];
            state[j2] = state[i3];
            state[i3] = temp2;
            result[idx] = (byte) ((state[((state[i3] & 255) + (state[j2] & 255)) & 255] & 255) ^ (data[idx] & 255));
        }
        return result;
    }
}
