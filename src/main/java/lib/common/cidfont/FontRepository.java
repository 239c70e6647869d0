/*
 * Holds one shared registry that maps font names to FontSource objects, taken from bundled
 * standard font resources, bundled replacement files and fonts found in system font folders. Names
 * are normalized before every lookup. initialize fills the tables lazily under one lock, and
 * getInstance calls it whenever the initialized flag is false. resolveFont tries the bundled
 * standard fonts first, then findFont, which checks the label and name caches before loading a
 * bundled file. reset empties the caches and clears the flag, and runs when the font source list
 * notifies its observers, so the next getInstance builds everything again.
 */
package lib.common.cidfont;

import app.array.ApplicationException;
import app.array.Empty;
import app.array.StringUtil;
import app.array.ValueVisitor;
import app.collections.IndexedCollection;
import app.collections.OpenHashTable;
import app.files.stream.PathUtil;
import app.font.array.SubstitutionArray;
import app.forms.widget.SystemFontProvider;
import font.locator.FontFolderFinder;
import font.opentype.table.ByteArrayFontSource;
import font.opentype.table.FontFile;
import font.opentype.table.FontLoader;
import font.opentype.table.FontSource;
import app.forms.widget.DefaultFontSource;
import xmp.core.node.NodeBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

public class FontRepository
{
    private static FontRepository instance = new FontRepository();
    private ValueVisitor visitor;

    {
        // This block must stay above the one that adds visitor to fontSources' observers:
        // initializers run in source order, so moving it below would register null.
        visitor = new ValueVisitor()
        {
            @Override
            public final void visit(Object obj, Empty empty)
            {
                FontRepository.this.reset();
            }
        };
    }

    /**
     * Normalized names mapped to bundled replacement file names, which findFont loads on a cache
     * miss.
     */
    private OpenHashTable fontFileNames = new OpenHashTable();
    /**
     * Normalized standard names mapped to bundled resource paths, read by loadAfm.
     */
    private OpenHashTable afmPaths = new OpenHashTable();
    /**
     * Normalized source label to FontSource, filled by register.
     */
    private OpenHashTable labelCache = new OpenHashTable();
    /**
     * Normalized target label to FontSource, filled by register.
     */
    private OpenHashTable nameCache = new OpenHashTable();
    /**
     * FontSources built by loadAfm, keyed by normalized label.
     */
    private OpenHashTable fontCache = new OpenHashTable();
    /**
     * Volatile because getInstance reads it without the lock; initialize checks it again inside
     * the lock.
     */
    private volatile boolean initialized = false;
    private Object lock = new Object();
    private SubstitutionArray substitutions = new SubstitutionArray();
    private FontSourceList fontSources;

    {
        fontSources = new FontSourceList();
        fontSources.add(new DefaultFontSource());
        fontSources.observable.add(visitor);

    }

    // Singleton; use getInstance().
    private FontRepository()
    {
    }

    /**
     * Strips '-', ' ' and ',' first, then a seven-character prefix of six upper-case letters
     * followed by '+'; "ABCDEF+Sans-Bold" becomes "ABCDEF+SansBold" and then "SansBold". Names
     * shorter than seven characters, or with a non-upper-case letter in the prefix, keep it.
     */
    private static String normalize(String fontName)
    {
        String str = StringUtil.replace(StringUtil.replace(
                                                StringUtil.replace(fontName, "-", ""), " ", ""), ",", "");
        if (str.length() <= 6 || str.charAt(6) != '+')
            return str;

        for (int i = 0; i < 6; i++)
        {
            if (!Character.isUpperCase(str.charAt(i)))
                return str;
        }
        str = str.substring(7);
        return str;
    }

    /**
     * A null or empty label is skipped, so a source can end up in one cache, in both or in
     * neither.
     */
    private void register(FontSource ref)
    {
        if ((ref.getSourceLabel() != null) && (!ref.getSourceLabel().equals("")))
        {
            String key = normalize(ref.getSourceLabel());
            this.labelCache.set(key, ref);
        }

        if ((ref.getTargetLabel() == null) || (ref.getTargetLabel().equals("")))
            return;
        String key = normalize(ref.getTargetLabel());
        this.nameCache.set(key, ref);
    }

    private void initialize()
    {
        synchronized (this.lock)
        {
            // Second check under the lock: a caller that waited while another thread initialized
            // returns here without reloading.
            if (this.initialized)
                return;
            // Every key is already in normalized form, because resolveFont looks names up after
            // normalizing them; "Times" and "TimesRoman" share one file.
            this.afmPaths.put("Courier", "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/" + "Courier.afm");

            this.afmPaths.put("CourierBold",
                              "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/" + "Courier-Bold.afm");

            this.afmPaths.put("CourierBoldOblique",
                              "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/" + "Courier-BoldOblique.afm");

            this.afmPaths.put("CourierOblique",
                              "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/" + "Courier-Oblique.afm");

            this.afmPaths.put("Helvetica",
                              "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/" + "Helvetica.afm");

            this.afmPaths.put("HelveticaBold",
                              "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/" + "Helvetica-Bold.afm");

            this.afmPaths.put("HelveticaBoldOblique",
                              "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/" + "Helvetica-BoldOblique.afm");

            this.afmPaths.put("HelveticaOblique",
                              "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/" + "Helvetica-Oblique.afm");

            this.afmPaths.put("TimesRoman",
                              "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/" + "Times-Roman.afm");

            this.afmPaths.put("Times",
                              "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/" + "Times-Roman.afm");

            this.afmPaths.put("TimesBold",
                              "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/" + "Times-Bold.afm");

            this.afmPaths.put("TimesBoldItalic",
                              "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/" + "Times-BoldItalic.afm");

            this.afmPaths.put("TimesItalic",
                              "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/" + "Times-Italic.afm");

            this.afmPaths.put("Symbol", "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/" + "Symbol.afm");

            this.afmPaths.put("ZapfDingbats",
                              "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/" + "ZapfDingbats.afm");

            // The only .ttf entry in this table, which loadAfm builds with type 0 instead of 1.
            this.afmPaths.put("BPGArial",
                              "com/aspose/pdf/internal/foundation/geo_1.ttf");

            // loadSystemFonts runs once for each entry in fontSources, which starts with one
            // entry.
            for (Object file : fontSources)
            {
                loadSystemFonts();
            }
            register(new FontSource("DjVuDingbats", "", 0, new FontFile("ttf",
                                     new ByteArrayFontSource(readResource(StringUtil.format("{0}.djVuDingbats.ttf",
                                             "Aspose.src.Engine.CommonData.Text.Fonts.StandartFonts"))))));

            // Set last, so a failure above, such as loadSystemFonts finding no fonts, leaves it
            // false and the next getInstance tries again.
            this.initialized = true;
        }
    }

    private FontSource loadAfm(String fontName)
    {
        // No key in afmPaths has '-', ' ' or ',' or a '+' at index 6, so the cache key equals
        // fontName and the loop ends after one load.
        while ((!this.fontCache.containsKey(fontName)))
        {
            if (!this.afmPaths.containsKey(fontName))
                return null;
            int type = 1;
            // For example, "Courier.afm" gives "afm" and type 1, and "geo_1.ttf" gives "ttf" and
            // type 0.
            String ext = PathUtil.getExtension(this.afmPaths.get(fontName).toString()).replace(".", "");
            if ((!ext.equals("ttf")))
            {
                type = 1;
            }
            else
            {
                type = 0;
            }
            FontSource fontFile = new FontSource(fontName, "", type, new FontFile(ext,
                    new ByteArrayFontSource(readResource(this.afmPaths.get(fontName).toString()))));

            if ((fontFile.getSourceLabel() != null) && (!fontFile.getSourceLabel().equals("")))
            {
                String key = normalize(fontFile.getSourceLabel());
                if (!this.fontCache.containsKey(key))
                {
                    this.fontCache.add(key, fontFile);
                }
            }

        }
        return (FontSource) this.fontCache.getItem(fontName);
    }

    /**
     * Removes every "Bold", "Italic" and "Oblique" and trims the rest, so "TimesBoldItalic" gives
     * "Times"; resolveFont uses this as its last fallback.
     */
    public static String getBaseName(String name)
    {
        String result = StringUtil.replace(name, "Bold", "");
        result = StringUtil.replace(result, "Italic", "");
        result = StringUtil.replace(result, "Oblique", "");
        result = StringUtil.trimAll(result);
        return result;
    }

    /**
     * Copies a classpath resource in 1 KB chunks. Errors are swallowed, so a missing resource or a
     * failed read returns whatever was copied, which may be nothing.
     */
    private static byte[] readResource(String name)
    {
        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        InputStream inputStream = FontRepository.class.getClassLoader().getResourceAsStream(name);
        try
        {
            byte[] buffer = new byte[1024];
            int n = 0;
            while ((n = inputStream.read(buffer)) > 0)
            {
                ms.write(buffer, 0, n);
            }
        }
        catch (Exception ex)
        {
        }
        finally
        {
            try
            {
                inputStream.close();
            }
            catch (Exception ex)
            {
            }
        }
        return ms.toByteArray();
    }

    private void loadSystemFonts()
    {
        // Several alias names map to the same file, so they resolve to the same bundled data.
        this.fontFileNames.put("ArimoBold", "Arimo-Bold.ttf");
        this.fontFileNames.put("ArimoBoldItalic", "Arimo-BoldItalic.ttf");
        this.fontFileNames.put("ArimoItalic", "Arimo-Italic.ttf");
        this.fontFileNames.put("Arimo", "Arimo-Regular.ttf");
        this.fontFileNames.put("CourierPrime", "Courier_Prime.ttf");
        this.fontFileNames.put("CourierPrimeBold", "Courier_Prime_Bold.ttf");
        this.fontFileNames.put("CourierPrimeBoldItalic", "Courier_Prime_Bold_Italic.ttf");
        this.fontFileNames.put("CourierPrimeItalic",
                               "Courier_Prime_Italic.ttf");
        this.fontFileNames.put("LiberationSerifBold", "LiberationSerif-Bold.ttf");
        this.fontFileNames.put("LiberationSerifBoldItalic", "LiberationSerif-BoldItalic.ttf");
        this.fontFileNames.put("LiberationSerifItalic", "LiberationSerif-Italic.ttf");
        this.fontFileNames.put("LiberationSerif", "LiberationSerif-Regular.ttf");
        this.fontFileNames.put("CourierNew", "Courier_Prime.ttf");
        this.fontFileNames.put("CourierNewBold", "Courier_Prime_Bold.ttf");
        this.fontFileNames.put("CourierNewBoldItalic", "Courier_Prime_Bold_Italic.ttf");
        this.fontFileNames.put("CourierNewItalic", "Courier_Prime_Italic.ttf");
        this.fontFileNames.put("TimesNewRomanBoldItalic", "LiberationSerif-BoldItalic.ttf");
        this.fontFileNames.put("TimesNewRomanItalic", "LiberationSerif-Italic.ttf");
        List systemFontFolders = SystemFontProvider.getFontPaths();

        int fcount = 0;
        for (int index = 0; index < systemFontFolders.size(); index++)
        {
            File fontDirectory = new File((String) (systemFontFolders.get(index)));
            if ((fontDirectory.exists()) && (fontDirectory.isDirectory()))
            {
                String path = (String) (systemFontFolders.get(index));
                // A folder that fails to load is skipped; the exception below is raised only when
                // all folders together yield zero fonts.
                try
                {
                    FontLoader sysFontCollection = new FontLoader(path);
                    FontSource[] collection = sysFontCollection.getTables();
                    for (FontSource f : collection)
                    {
                        register(f);
                        fcount++;
                    }

                }
                catch (Exception e)
                {
                }
            }
        }

        if (fcount == 0)
        {
            throw new ApplicationException("Could not find any font. Use Document.addLocalFontPath(String path) to set correct path for your fonts location.");
        }
        // Reached only when at least one font was registered; the same folder list is handed on.
        FontFolderFinder.getInstance().setFontFolders((String[]) systemFontFolders.toArray(new String[0]), true);
    }

    /**
     * Looks in the source-label cache first, then the name cache, then the bundled files. After a
     * bundled file is loaded and registered, the loop retries with its normalized label so the
     * answer comes from a cache. The name is normalized first. Returns null when nothing matches.
     */
    public FontSource findFont(String fontName)
    {
        synchronized (this.lock)
        {
            fontName = normalize(fontName);
            while (true)
            {
                if (this.labelCache.containsKey(fontName))
                    return (FontSource) this.labelCache.getItem(fontName);

                if (this.nameCache.containsKey(fontName))
                    return (FontSource) this.nameCache.getItem(fontName);

                if (this.fontFileNames.containsKey(fontName))
                {
                    byte[] bytes = readResource("com/aspose/pdf/internal/android/fonts/" + this.fontFileNames.get(fontName));
                    FontSource t = FontSource.create(new ByteArrayFontSource(bytes), 0);
                    register(t);
                    // register has just stored the source under this label, so the next pass
                    // returns it from labelCache.
                    fontName = normalize(t.getSourceLabel());
                }
                else
                {
                    break;
                }
            }
            return null;
        }
    }

    /**
     * Reading the flag outside the lock avoids locking once it is set; initialize checks it again,
     * so concurrent first calls build the tables once.
     */
    public static FontRepository getInstance()
    {
        if (instance == null)
        {
            instance = new FontRepository();
        }
        if (!instance.initialized)
        {
            instance.initialize();
        }
        return instance;
    }

    public static FontRepository getFontStore()
    {
        return getInstance();
    }

    public final SubstitutionArray getSubstitutions()
    {
        return this.substitutions;
    }

    /**
     * The font substitutions, as getSubstitutions gives them, walked as the font fallback's nodes.
     */
    @SuppressWarnings("unchecked")
    public final IndexedCollection<NodeBase> getAllContexts()
    {
        return this.substitutions;
    }

    public final FontSource getFont(String fontName)
    {
        return resolveFont(fontName, false);
    }

    /**
     * afmPaths and fontFileNames are kept, and initialize puts the same entries back; the visitor
     * calls this when the font sources change.
     */
    public final void reset()
    {
        synchronized (this.lock)
        {
            this.fontCache.clear();
            this.labelCache.clear();
            this.nameCache.clear();
            this.initialized = false;
        }
    }

    /**
     * With base14 true, only the bundled standard fonts count. Otherwise "Foo-BoldItalic", for
     * example, is tried as "FooBoldItalic" in loadAfm and findFont, then as "Foo".
     */
    public final FontSource resolveFont(String fontName, boolean base14)
    {
        synchronized (this.lock)
        {
            String fontKey = normalize(fontName);

            FontSource result = loadAfm(fontKey);
            if (!base14)
            {
                if (result == null)
                {
                    result = findFont(fontKey);
                }
                if (result == null)
                {
                    result = findFont(getBaseName(fontKey));
                }
            }
            return result;
        }
    }
}
