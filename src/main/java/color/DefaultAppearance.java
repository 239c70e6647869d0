/*
 * Reads a layer's appearance data from the byte and string tags of its layer record and turns it
 * into a font choice, a text alignment and a fill colour. The constructor parses the byte tag into
 * settings and a font-set reader and registers a change listener. createFilter, getTabFormat and
 * createWriter each decode that tag again as Windows-1251 text and scan it for /FontSize,
 * /Justification or /FillColor. Transform values pass straight through to the record.
 */
package color;

import app.mapping.GenericList;
import app.mapping.IntMap;
import app.errors.BaseError;
import lib.common.geometry.Color2;
import lib.common.geometry.FontSpec;
import lib.common.geometry.TabbedStringFormat;
import lib.common.blocks.PsdImage;
import app.factory.ElementFactory;
import app.dex.util.access.TypeUtil;
import encoding.charset.CodePage;
import app.parser.ByteScanner;
import app.parser.EngineDataReader;
import app.parser.Cursor2;
import app.parser.PathSelector;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import psd.document.Anchor;
import app.core.lib.internal.base.util.regex.RegexPattern;
import app.model.binding.DocumentSettings;
import app.arrays.dynamic.Sentinel2;
import app.arrays.dynamic.FloatMath;
import app.system.env.number.IntParser;
import app.arrays.dynamic.SystemStrings;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import lib.common.resources.KeyedElement;
import lib.common.resources.LayerRecord;
import app.tags.ByteArrayTag;
import app.tags.StringTag;

public final class DefaultAppearance extends FilterLayerBase
{
    private static final byte[] ALT_DELIMITER_BYTES =
    {
            0, 13, 41
    };
    private static final CodePage WINDOWS_1251 = ElementFactory.ofName("Windows-1251");
    private static final CodePage defaultCharset = CodePage.getUTF16BE();
    private DocumentSettings settings = null;
    boolean dirty;
    private boolean autoSize;
    private LayerRecord record;
    private EngineDataReader fontProgram;

    /**
     * Only ByteArrayTag children are parsed. If several exist, each one rebuilds settings and
     * fontProgram, so the last one wins; with a null record or no byte tag, both stay null.
     */
    public DefaultAppearance(PdfDocumentContext parent, Anchor anchor, LayerRecord a3dLayerRecord)
    {
        super(parent, anchor);
        this.dirty = false;
        this.autoSize = false;
        this.record = a3dLayerRecord;
        LayerRecord layerRecord = this.record;
        if (layerRecord != null)
        {
            KeyedElement[] children = layerRecord.getChildren();
            for (KeyedElement keyedElement : children)
            {
                if (keyedElement instanceof ByteArrayTag)
                {
                    byte[] data = ((ByteArrayTag) keyedElement).getData();
                    ByteScanner byteScanner = new ByteScanner(data);
                    IntMap intMap = (IntMap) new PathSelector(byteScanner).parse();
                    this.settings = new DocumentSettings(intMap);
                    this.fontProgram = new EngineDataReader(intMap);
                    this.settings.broadcaster.add(new ChangeListener(this));
                }
            }
        }
    }

    /**
     * Decodes the last ByteArrayTag child on every call, so callers see the record's data rather
     * than earlier edits. When no tag yields text a BaseError is raised, so createFilter,
     * getTabFormat and createWriter throw for records without byte data.
     */
    private String getAppearanceString()
    {
        String result = SystemStrings.EMPTY;
        if (this.record != null)
        {
            KeyedElement[] children = this.record.getChildren();
            for (KeyedElement keyedElement : children)
            {
                if (keyedElement instanceof ByteArrayTag)
                {
                    byte[] data = ((ByteArrayTag) keyedElement).getData();
                    result = WINDOWS_1251.decodeToString(data, 0, data.length);
                }
            }
        }
        if (SystemStrings.isNullOrEmpty(result))
        {
            throw new BaseError("Raw data is empty");
        }
        return result;
    }

    // Marks the appearance as changed; the sender and arguments are not used.
    static void markDirty(DefaultAppearance appearance, Object sender, Sentinel2 args)
    {
        appearance.dirty = true;
    }

    /**
     * Converts a fractional component to a 0-255 scale: a leading dot gets a zero prepended (".5"
     * becomes "0.5") before invariant-culture parsing, then the value is multiplied by 255, so "1"
     * gives 255 and "0" gives 0.
     */
    private static int parseColorComponent(String componentStr)
    {
        if (componentStr.charAt(0) == '.')
        {
            componentStr = SystemStrings.insert(componentStr, 0, "0");
        }
        float number = FloatMath.parseFloat(componentStr, CultureInfo.getInvariant());
        return TypeUtil.toInt(number * 255.0f);
    }

    /**
     * Picks a font name from the font sets and a size from the /FontSize entry of array[0]. The
     * size starts at fontSize with autoSize and at 10 otherwise, and a number found after
     * /FontSize overrides it. With autoSize, that number is replaced in array[0] by fontSize
     * formatted to one decimal, written back into the array slot.
     */
    private FontSpec selectFont(String[] array, boolean autoSize, float fontSize)
    {

        GenericList<String> filter1 = new GenericList<String>();
        GenericList<String> names = new GenericList<String>();
        GenericList<String> skipNames = new GenericList<String>();
        // fonts that are only taken when no other font is present
        skipNames.add("AdobeInvisFont");
        skipNames.add("MyriadPro-Regular");
        GenericList.ListCursor<Cursor2> listCursor2 = this.fontProgram.getFontSets().iterator();
        try
        {
            while (listCursor2.hasNext())
            {
                Cursor2 engineDataReader_FontSet = listCursor2.next();
                // Every name goes into names, but filter1 only gets names outside skipNames, so
                // any font other than the two fallbacks is preferred.
                if (skipNames.indexOf(engineDataReader_FontSet.getName()) == -1)
                {
                    filter1.add(engineDataReader_FontSet.getName());
                }
                names.add(engineDataReader_FontSet.getName());
            }
        }
        finally
        {
            listCursor2.dispose();
        }
        float fontSize2;
        if (autoSize)
        {
            fontSize2 = fontSize;
        }
        else
        {
            fontSize2 = 10;
        }
        String cap = "/FontSize";
        int indexOfCap = SystemStrings.indexOfWithComparison(array[0], cap, 0, (short) 4);
        if (indexOfCap != -1)
        {
            int startIndex1 = indexOfCap + cap.length();
            int indexOfNextSlash = SystemStrings.indexOfWithComparison(array[0], "/", startIndex1, (short) 4);
            if (indexOfNextSlash != -1)
            {
                // The length equals indexOfNextSlash - startIndex1 because "/FontSize" is nine
                // characters, giving the text between key and next slash; for example "/FontSize
                // 12 /Font" yields " 12 ", trimmed to "12".
                String substring = SystemStrings.substring(array[0], startIndex1, indexOfNextSlash - indexOfCap - 9);
                substring = SystemStrings.trim(substring);
                RegexPattern regLexBoolean = RegexPattern.compile(substring, "^\\d+(\\.\\d+)?");
                String match = regLexBoolean.group();
                float number = FloatMath.parseFloat(match, CultureInfo.getInvariant());
                fontSize2 = number;
                if (autoSize)
                {
                    // The number is located again from startIndex1 so removal and insertion hit
                    // the same position; commas in the formatted size become dots.
                    int startIndex2 = SystemStrings.indexOfWithComparison(array[0], match, startIndex1, (short) 4);
                    array[0] = SystemStrings.removeRange(array[0], startIndex2, match.length());
                    String designWidthStr = FloatMath.formatFloatWithPattern(fontSize, "0.0");
                    designWidthStr = SystemStrings.replaceValue(designWidthStr, ",", ".");
                    array[0] = SystemStrings.insert(array[0], startIndex2, designWidthStr);
                }
            }
        }
        // A non-fallback font wins. When only fallback names exist, exactly two names selects the
        // second and any other count the first, and no font sets at all gives null.
        if (!filter1.isEmpty())
        {
            return new FontSpec(filter1.get(0), fontSize2);
        }
        else if (!names.isEmpty())
        {
            if (names.size() == 2)
            {
                return new FontSpec(names.get(1), fontSize2);
            }
            else
            {
                return new FontSpec(names.get(0), fontSize2);
            }
        }
        return null;
    }

    @Override
    public final FontSpec createFilter()
    {
        // The edited text in this one-element array is dropped. Passing size 0 means the size
        // comes from the text, or is 10 without autoSize.
        String[] data = new String[]
        {
                getAppearanceString()
        };
        return selectFont(data, this.autoSize, 0);
    }

    /**
     * Returns the value of the first StringTag child, or an empty string when the record is null
     * or has none.
     */
    @Override
    public final String getRawName()
    {
        String name = SystemStrings.EMPTY;
        if (this.record != null)
        {
            KeyedElement[] children = this.record.getChildren();
            for (KeyedElement keyedElement : children)
            {
                if (keyedElement instanceof StringTag)
                {
                    name = ((StringTag) keyedElement).getValue();
                    break;
                }
            }
            return name;
        }
        return name;
    }

    public final boolean isAutoSize()
    {
        return this.autoSize;
    }

    @Override
    public final TabbedStringFormat getTabFormat()
    {
        String text = getAppearanceString();
        final String cap = "/Justification";

        TabbedStringFormat tabbedStringFormat = new TabbedStringFormat();
        tabbedStringFormat.setMargin(0);
        // Margin stays 0 when /Justification is missing, has no following slash, or carries a code
        // other than 1 or 2; the text between key and next slash is trimmed and parsed as an
        // integer.
        int indexOfCap = SystemStrings.indexOfWithComparison(text, cap, 0, (short) 4);
        if (indexOfCap != -1)
        {
            int startIndex1 = indexOfCap + cap.length();
            int indexOfNextSlash = SystemStrings.indexOfWithComparison(text, "/", startIndex1, (short) 4);
            if (indexOfNextSlash != -1)
            {
                String substring = SystemStrings.substring(text, startIndex1, indexOfNextSlash - indexOfCap - cap.length());
                substring = SystemStrings.trim(substring);
                // justification code 2 maps to alignment 1, code 1 to alignment 2
                switch (IntParser.parse(substring))
                {
                    case 2:
                        tabbedStringFormat.setMargin(1);
                        break;
                    case 1:
                        tabbedStringFormat.setMargin(2);
                        break;
                }
                return tabbedStringFormat;
            }
            else
            {
                return tabbedStringFormat;
            }
        }
        else
        {
            return tabbedStringFormat;
        }
    }

    @Override
    public final Color2 createWriter()
    {
        String appearanceStr = getAppearanceString();
        String cap = "/FillColor";
        // The colour is the bracketed list after /FillColor, bounded by the first [ and first ]
        // after the key and split on single spaces.
        int indexOfCap = SystemStrings.indexOfWhole(appearanceStr, cap, (short) 4);
        if (indexOfCap != -1)
        {
            int startIndex1 = SystemStrings.indexOfWithComparison(appearanceStr, "[", indexOfCap, (short) 4);
            int indexOfEnclosingBracket = SystemStrings.indexOfWithComparison(appearanceStr, "]", indexOfCap, (short) 4);
            String substring = SystemStrings.substring(appearanceStr, startIndex1 + 1, indexOfEnclosingBracket - startIndex1 - 1);
            substring = SystemStrings.trim(substring);
            String[] splitBySpace = SystemStrings.splitByChar(substring, ' ');
            PsdImage psd = (PsdImage) getOwner().getContainer();
            short psdMode = psd.getColorMode();
            // Five components are only handled when the owning PSD image reports colour mode 4.
            // Cyan passes unchanged, while magenta, yellow and black are inverted and scaled by
            // 255 minus the fifth: "0 1 0 0 0" gives 0, 0, 255, 255, and a fifth component of 1
            // zeroes the last three.
            if (splitBySpace.length == 5 && psdMode == 4)
            {
                int cyan = parseColorComponent(splitBySpace[0]);
                int magenta = parseColorComponent(splitBySpace[1]);
                int yellow = parseColorComponent(splitBySpace[2]);
                int black = parseColorComponent(splitBySpace[3]);
                int alphaFadeFactor = 255 - parseColorComponent(splitBySpace[4]);

                magenta = (255 - magenta) * alphaFadeFactor;
                magenta /= 255;
                yellow = (255 - yellow) * alphaFadeFactor;
                yellow /= 255;
                black = (255 - black) * alphaFadeFactor;
                black /= 255;

                return Color2.ofArgb(cyan, magenta, yellow, black);
            }
            else if (splitBySpace.length == 4)
            {
                return Color2.ofArgb(
                        parseColorComponent(splitBySpace[0]),
                        parseColorComponent(splitBySpace[1]),
                        parseColorComponent(splitBySpace[2]),
                        parseColorComponent(splitBySpace[3]));
            }
            else
            {
                throw new BaseError("Error parsing color component data");
            }
        }
        else
        {
            return Color2.ofCode35();
        }
    }

    /**
     * Without a record setValues does nothing, and getValues returns null.
     */
    public final void setValues(double[] array)
    {
        if (this.record != null)
        {
            this.record.setTransform(array);
        }
    }

    public final EngineDataReader getFontProgram()
    {
        return this.fontProgram;
    }

    public final double[] getValues()
    {
        if (this.record != null)
        {
            return this.record.getTransform();
        }
        return null;
    }
}
