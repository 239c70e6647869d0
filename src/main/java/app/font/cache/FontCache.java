/*
 * Caches metadata about font files found on disk and resolves font requests to a loaded family, a
 * metrics-only spec or the default font. One shared instance is created lazily under a static lock
 * and keeps three maps: font file path to the faces parsed from each file's name table, family
 * name to the styles the system font resource can display, and PostScript name to face. loadFonts
 * runs once per instance: it gathers font folders, parses files not yet in the path map, drops
 * paths no longer found, writes the path map out when it changed, and then rebuilds the style and
 * name maps. The path map is seeded at construction from a serialized cache file, so a later run
 * parses only files it has not seen. getFont and resolveFont both call loadFonts before reading
 * the maps.
 */
package app.font.cache;

import app.mapping.GenericList;
import app.mapping.IntMap;
import app.mapping.KeyValue;
import app.jpeg.convert.Converters;
import app.graphics.geometry.FontFamily;
import app.graphics.geometry.FontSpec;
import app.graphics.geometry.SystemFonts;
import app.exceptions.ArgumentRangeException;
import app.exceptions.ObjectDisposedException;
import io.FileNotFoundException2;
import io.IOException2;
import serialization.SerializationException;
import font.scan.FontDirScanner;
import font.table2.FontRegistry;
import app.font2.FontLoader;
import app.font2.FontResource;
import app.font2.SystemFontResource;
import app.dex.io.Directory;
import app.dex.io.DirectoryInfo;
import app.dex.io.FileSystemInfo;
import app.dex.io.FileUtil;
import app.dex.io.PathUtil;
import app.graphics.metrics.MetricsUtil;
import font.table3.FontFile;
import font.table3.FontParser;
import font.table3.NameTable;
import font.table3.TableEntry;
import app.imaging.lib.core.internal.common.platform.LayoutFlags;
import app.arrays.dynamic.AppConfig;
import app.arrays.dynamic.ConsoleLog;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.UserDirs;
import app.dex.util.access.TypeUtil;
import app.buffer.view.TryHelper;
import app.io.streams.AsyncStream;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FontCache extends lib.common.geometry.Disposable2 {
    /**
     * Static monitor for the shared instance and the maps; getFont and resolveFont hold it while
     * loadFonts takes it again, which works because Java monitors are reentrant.
     */
    private static final Object lock = new Object();
    /**
     * Created by getInstance on first use and set back to null by disposeInstance.
     */
    private static FontCache instance = null;
    /**
     * Folder under the system temp directory that writeFontFiles copies matching font files into.
     */
    static final String tempDir;
    /**
     * Serialized cache locations fixed by the static initializer; initCaches reads tmpCacheFile
     * first when it exists.
     */
    static String userCacheFile;
    static String tmpCacheFile;
    /**
     * User-relative font folders, used only when the font registry lists no folders of its own.
     */
    private static String[] fontDirs;
    /**
     * Keyed by font file path; each value holds one entry per face whose name table had a
     * PostScript name, family and subfamily. This is the map that is serialized and read back.
     */
    private HashMap<String, FontInfo[]> fontsByFile;
    /**
     * Family name to the distinct style values the system font resource reports; cleared and
     * refilled on each non-forced load.
     */
    private IntMap<String, GenericList<Integer>> stylesByName;
    /**
     * PostScript name to face; after linkFallbacks a name can point to a different face of the
     * same family.
     */
    private IntMap<String, FontInfo> fontsByName;
    /**
     * Loader that writeFontFiles registers copied files with and that findFontEntry and
     * findSystemFont search.
     */
    FontLoader fontSource;
    /**
     * Copied from forceReload inside loadFonts; when true, resolveFont searches the loader first
     * and may copy files into tempDir.
     */
    private boolean fullScan = false;
    /**
     * Set only at the end of loadFonts, which then returns at once; reset() replaces the whole
     * instance to force a new load.
     */
    private boolean loaded = false;
    /**
     * Family names that findFontEntry skips; loadFonts clears it when the registry has no font
     * entries.
     */
    IntMap<String, FontInfo> excluded = new IntMap<String, FontInfo>();

    /**
     * The containsKey check comes first so hasItem is never called on a list for an unknown
     * family.
     */
    private boolean hasStyle(String familyName, int style) {
        return this.stylesByName.containsKey(familyName) && (this.stylesByName.get(familyName)).hasItem(style);
    }

    public FontCache() {
        // Only the cached path map and the loader are prepared here; scanning waits for the first
        // loadFonts call.
        this.initCaches();
    }

    /**
     * Safe to call with no instance; the field is cleared only after dispose, so the next
     * getInstance builds a fresh cache.
     */
    public static void disposeInstance() {
        synchronized (lock) {
            lib.common.geometry.Disposable2 current = instance;
            if (current != null) {
                current.dispose();
                instance = null;
            }
        }
    }

    static void runFontPathTask(String path) {
        // FontCacheTask for the path runs through TryHelper with its default allowed exception
        // list and no fallback task.
        TryHelper.executeOrFallback(new FontCacheTask(path), TryHelper.allowedExceptions, null);
    }

    /**
     * Runs when a cache file cannot be read: the file is deleted, so the next load rebuilds the
     * cache from the font directories.
     */
    static void cacheFontFile(String path) {
        // The existence check keeps delete from running on a path that is already gone.
        if (FileUtil.exists(path)) {
            FileUtil.delete(path);
        }
    }

    /**
     * Drops the shared cache; the next getInstance builds a new one.
     */
    public static void reset() {
        disposeInstance();
    }

    private void initCaches() {
        this.fontSource = new FontLoader();
        // Hiding is tried only on an existing folder, and a runtime failure there does not stop
        // the cache setup.
        DirectoryInfo tempDirInfo = new DirectoryInfo(tempDir);
        if (tempDirInfo.isPresent()) {
            try {
                tempDirInfo.setHidden(true);
            }
            catch (RuntimeException ignored) {
            }
        }

        // create runs whether or not the folder already existed, since writeFontFiles later copies
        // into it.
        tempDirInfo.create();
        this.stylesByName = new IntMap();
        this.fontsByName = new IntMap();
        HashMap fontInfoMap;
        // Source order: if tmpCacheFile exists it is read and userCacheFile is ignored; otherwise
        // userCacheFile is read if present; with neither file the cache starts empty and every
        // font file is parsed.
        if (FileUtil.exists(tmpCacheFile)) {
            fontInfoMap = this.readCacheFile(tmpCacheFile);
        } else if (!FileUtil.exists(userCacheFile)) {
            fontInfoMap = new HashMap();
        } else {
            fontInfoMap = this.readCacheFile(userCacheFile);
        }

        this.fontsByFile = fontInfoMap;
    }

    public static FontInfo getFont(String fontName) {
        // Returns null for a name that no loaded face or fallback link uses.
        synchronized (lock) {
            return getInstance().findFont(fontName);
        }
    }

    private FontInfo findFont(String fontName) {
        // After the first complete load this call returns at once, so repeated lookups cost only a
        // map probe.
        this.loadFonts(false);
        synchronized (lock) {
            if (this.fontsByName.containsKey(fontName)) {
                return this.fontsByName.get(fontName);
            }
            else {
                return null;
            }
        }
    }

    /**
     * Returns the first non-null loader face whose family matches, whose canDisplay accepts the
     * style as passed through Converters.checkPowerOfTwo, and whose family is not in excluded;
     * null when none qualifies.
     */
    final FontFamily findFontEntry(String familyName, int style) {
        FontFamily[] families = this.fontSource.getFaces();
        for (FontFamily face : families) {
            if (face != null && SystemStrings.equalsString(face.getFamilyName(), familyName) && face.canDisplay(Converters.checkPowerOfTwo(style)) && !this.excluded.containsKey(familyName)) {
                return face;
            }
        }

        return null;
    }

    /**
     * For every cached file holding a face of the requested family, a copy in tempDir is
     * registered with the loader, so findSystemFont can find that family on its next call.
     */
    private void writeFontFiles(String specFamilyName) {
        Iterator<Map.Entry<String, FontInfo[]>> iterator = this.fontsByFile.entrySet().iterator();

        try {
            while (iterator.hasNext()) {
                Map.Entry<String, FontInfo[]> entry = iterator.next();
                FontInfo[] fontsInfo = entry.getValue();
                String path = entry.getKey();

                for (FontInfo info : fontsInfo) {
                    if (SystemStrings.equalsString(info.getFamilyName(), specFamilyName)) {
                        // The copy's name joins the application cache dir string with the source
                        // file name before it is combined with tempDir.
                        String tempFileName = SystemStrings.concatObjects(AppConfig.getCacheDir(), PathUtil.toFileName(path));
                        String toPath = PathUtil.combine(tempDir, tempFileName);
                        // An existing copy is reused, so repeated misses for one family copy each
                        // file only once.
                        if (!FileUtil.exists(toPath)) {
                            FileUtil.copyFile(path, toPath, true);
                        }

                        this.fontSource.addFontFile(toPath);
                    }
                }
            }
        } finally {
            // Plain HashMap iterators are not Disposable2, so this type check is what makes the
            // dispose call conditional.
            if (TypeUtil.isInstanceOf(iterator, Disposable2.class)) {
                ((Disposable2) iterator).dispose();
            }

        }

    }

    /**
     * Each face is probed for style values 0, 1, 2, 3, 8 and 4, and every value it can display is
     * recorded under its family name.
     */
    private void loadSystemFonts() {
        FontResource system = new SystemFontResource();

        try {
            for (FontFamily f : system.getFaces()) {
                if (f.canDisplay(0)) {
                    this.recordStyle(f.getFamilyName(), 0);
                }

                if (f.canDisplay(1)) {
                    this.recordStyle(f.getFamilyName(), 1);
                }

                if (f.canDisplay(2)) {
                    this.recordStyle(f.getFamilyName(), 2);
                }

                if (f.canDisplay(3)) {
                    this.recordStyle(f.getFamilyName(), 3);
                }

                if (f.canDisplay(8)) {
                    this.recordStyle(f.getFamilyName(), 8);
                }

                if (f.canDisplay(4)) {
                    this.recordStyle(f.getFamilyName(), 4);
                }
            }
        } catch (RuntimeException ignored) {
        } finally {
            // A runtime failure mid-walk keeps the styles already recorded, and the resource is
            // disposed either way.
            system.dispose();
        }
    }

    static void addFontFile(String path, GenericList<String> fonts) {
        // Only a directory starts a ScanFontDirTask, which appends the font file paths it finds to
        // the supplied list; other paths add nothing.
        if (Directory.isDirectory2(path)) {
            ScanFontDirTask scanTask = new ScanFontDirTask(path, fonts);
            TryHelper.executeOrFallback(scanTask, TryHelper.allowedExceptions, null);
        }

    }

    /**
     * Returns true when the path map changed through a newly parsed file or a removed stale path,
     * and in that case also writes the map to the cache stream.
     */
    private boolean loadFontFiles(String[] fontDirs) {
        GenericList<FontInfo> fontFacesInfo = new GenericList<FontInfo>();
        GenericList<String> tempInvalid = new GenericList<String>();

        for (String fontDir : fontDirs) {
            // Every scanned folder appends into tempInvalid, which removeStaleFonts later treats
            // as the set of files still present.
            addFontFile(fontDir, tempInvalid);
        }

        FontParser fontParser = new FontParser();
        boolean newFontsFound = false;
        GenericList.ListCursor<String> fileCursor = tempInvalid.iterator();

        try {
            while (fileCursor.hasNext()) {
                String fontFile = fileCursor.next();
                // Paths already in the map are not parsed again; this skip is what the serialized
                // cache saves on later runs.
                if (!this.fontsByFile.containsKey(fontFile) && FileUtil.exists(fontFile)) {
                    FontFileBytesLoader bytesLoader = new FontFileBytesLoader(this, fontFile);
                    Class[] allowed = TryHelper.allowedExceptions;
                    // The file is read through FontFileBytesLoader; a handled exception yields the
                    // null default, and null or empty bytes skip the file.
                    byte[] fontBytes = TryHelper.executeOrDefault(bytesLoader, allowed, null, (byte[]) null);
                    if (fontBytes != null && fontBytes.length != 0) {
                        try {
                            // One byte array can yield several faces, and each face's tables are
                            // walked separately.
                            FontFile[] fontFaces = fontParser.parseFonts(fontBytes);

                            for (FontFile fontFace : fontFaces) {
                                GenericList.ListCursor<TableEntry> tableCursor = fontFace.tables.iterator();

                                try {
                                    while (tableCursor.hasNext()) {
                                        TableEntry table = tableCursor.next();
                                        if ("name".equals(table.getTag())) {
                                            NameTable name = TypeUtil.cast(table, NameTable.class);
                                            // The table is cast to NameTable, and a face is kept
                                            // only when PostScript name, family and subfamily are
                                            // all non-empty.
                                            if (name != null && !SystemStrings.isNullOrEmpty(name.getPostScriptName()) && !SystemStrings.isNullOrEmpty(name.getFamily()) && !SystemStrings.isNullOrEmpty(name.getSubfamily())) {
                                                FontInfo info = new FontInfo(TypeUtil.cast(table, NameTable.class));
                                                fontFacesInfo.add(info);
                                            }
                                        }
                                    }
                                } finally {
                                    if (TypeUtil.isInstanceOf(tableCursor, Disposable2.class)) {
                                        tableCursor.dispose();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // A parse error is logged and the loop moves on; faces collected
                            // before the error are still stored just below.
                            ConsoleLog.logLine("Error while load the font file: " + fontFile);
                        }

                        // The list is shared across files, so it is cleared after storing; a file
                        // with no usable face is not stored and gets parsed again on the next run.
                        if (fontFacesInfo.size() > 0) {
                            this.fontsByFile.put(fontFile, fontFacesInfo.toArray(new FontInfo[0]));
                            fontFacesInfo.clear();
                            if (!newFontsFound) {
                                newFontsFound = true;
                            }
                        }
                    }
                }
            }
        } finally {
            if (TypeUtil.isInstanceOf(fileCursor, Disposable2.class)) {
                fileCursor.dispose();
            }

        }

        // Removing stale paths also counts as a change: with no new file but one deleted font, the
        // flag becomes true and the map is written.
        boolean deleted = removeStaleFonts(tempInvalid);
        if (deleted && !newFontsFound) {
            newFontsFound = true;
        }

        if (newFontsFound) {
            DefaultFontLoader defaultLoader = new DefaultFontLoader(this);
            Class[] allowed = TryHelper.allowedExceptions;
            AsyncStream cacheStream = TryHelper.executeOrDefault(defaultLoader, allowed, null, null);
            // FallbackFontLoader is tried only when DefaultFontLoader gives no stream; if both
            // give null, the in-memory map is updated but not persisted.
            AsyncStream outputStream = cacheStream == null ? TryHelper.executeOrDefault(new FallbackFontLoader(this), allowed, null, null) : cacheStream;
            if (outputStream != null) {
                try {
                    ObjectOutputStream stream = new ObjectOutputStream(outputStream.asOutputStream());
                    // The whole path map is written with Java serialization; an IOException is
                    // rethrown as IOException2, and the stream is disposed in the finally block.
                    stream.writeObject(this.fontsByFile);
                    stream.close();
                } catch (IOException e) {
                    throw new IOException2(e.getMessage(), e);
                } finally {
                    outputStream.dispose();
                }
            }
        }

        return newFontsFound;
    }

    public static FontCache getInstance() {
        synchronized (lock) {
            // Construction happens under the lock, so concurrent first callers share one instance.
            if (instance == null) {
                instance = new FontCache();
            }

            return instance;
        }
    }

    private boolean removeStaleFonts(GenericList<String> validFontFiles) {
        List<String> stalePaths = new ArrayList<String>();
        // Stale paths are gathered first and removed afterwards, because removing from the map
        // while iterating its entry set would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, FontInfo[]>> stalePathIterator = this.fontsByFile.entrySet().iterator();

        boolean deleted = false;
        try {
            while (stalePathIterator.hasNext()) {
                Map.Entry<String, FontInfo[]> entry = stalePathIterator.next();
                String path = entry.getKey();
                if (!validFontFiles.hasItem(path)) {
                    stalePaths.add(path);
                    deleted = true;
                }
            }
        } finally {
            if (TypeUtil.isInstanceOf(stalePathIterator, Disposable2.class)) {
                ((Disposable2) stalePathIterator).dispose();
            }
        }

        for (String stalePath : stalePaths) {
            // For each face of a stale file, a recorded style is removed from its family's list;
            // otherwise FontLinkTask runs, with only ObjectDisposedException in its handled list.
            for (FontInfo info : this.fontsByFile.get(stalePath)) {
                String familyName = info.getFamilyName();
                int style = info.getStyle();
                if (this.hasStyle(familyName, style)) {
                    this.stylesByName.get(familyName).remove5(style);
                } else {
                    FontLinkTask finder = new FontLinkTask(this, familyName, style, this, info);
                    TryHelper.executeOrFallback(finder, new Class[]{ObjectDisposedException.class}, null);
                }
            }

            this.fontsByFile.remove(stalePath);
        }

        return deleted;
    }

    /**
     * The fullScan case tries the loader, copying cached files on a miss, then the recorded
     * styles; the other case tries recorded styles, then findFontEntry. When both miss, a name
     * with "Condensed" is retried as "Cond", so "Foo Condensed" becomes "Foo Cond"; otherwise the
     * default font family is used.
     */
    public static FontSpec resolveFont(lib.common.geometry.FontSpec descr) {
        synchronized (lock) {
            FontCache font = getInstance();
            font.loadFonts(false);
            FontFamily familyFont;
            String familyName;
            if (font.fullScan) {
                familyName = descr.getName();
                int style = descr.getStyle();
                familyFont = font.findSystemFont(familyName);
                if (familyFont == null) {
                    font.writeFontFiles(familyName);
                    // Second lookup after writeFontFiles has registered copies of any cached file
                    // holding this family.
                    familyFont = font.findSystemFont(familyName);
                }

                // The family must match exactly and display the requested style; a family found
                // without that style falls through to the style map.
                if (familyFont != null && SystemStrings.equalsString(familyFont.getFamilyName(), familyName) && familyFont.canDisplay(style)) {
                    return new FontSpec(familyFont, descr.getSize(), descr.getStyle(), descr.getUnits(), (byte) descr.getCharSet());
                }

                if (font.hasStyle(descr.getName(), descr.getStyle())) {
                    // A known family and style gives a metrics-based spec from MetricsUtil instead
                    // of a loaded family.
                    return MetricsUtil.createMetrics(descr);
                }
            } else if (font.hasStyle(descr.getName(), descr.getStyle())) {
                return MetricsUtil.createMetrics(descr);
            }

            if (!font.fullScan) {
                familyFont = font.findFontEntry(descr.getName(), descr.getStyle());
                if (familyFont != null) {
                    return new FontSpec(familyFont, descr.getSize(), descr.getStyle(), descr.getUnits(), (byte) descr.getCharSet());
                }
            }

            if (SystemStrings.contains(descr.getName(), "Condensed")) {
                // The charset is not carried into the rebuilt request; the recursive call reenters
                // the lock on the same thread.
                lib.common.geometry.FontSpec replaced = new lib.common.geometry.FontSpec(SystemStrings.replaceValue(descr.getName(), "Condensed", "Cond"), descr.getSize(), descr.getStyle(), descr.getUnits());
                return resolveFont(replaced);
            } else {
                // Final fallback keeps the requested size, style, units and charset but swaps in
                // the default font's family.
                return new FontSpec(SystemFonts.defaultFont().getFamily(), descr.getSize(), descr.getStyle(), descr.getUnits(), (byte) (descr.getCharSet()));
            }
        }
    }

    private static HashMap<String, FontInfo[]> readCacheFile(String fontsConfigPath) {
        // The one-slot array lets FontMapCacheLoader hand a map back; its first slot, initially an
        // empty map, is also the default result.
        HashMap[] deserialized = new HashMap[]{new HashMap()};
        FontMapCacheLoader cacheLoader = new FontMapCacheLoader(fontsConfigPath, deserialized);
        Class[] allowed = TryHelper.allowedExceptions;
        int allowedCount = TryHelper.allowedExceptions.length;

        // The cache-read exceptions come first, followed by the default allowed exceptions.
        Class[][] handled = new Class[][]{{ArgumentRangeException.class, InvocationTargetException.class, SerializationException.class}};
        // The array needs allowedCount + 3 slots so the copy below fits after the three cache-read
        // types.
        DynamicArray.resize(handled, allowedCount + 3);
        Class[] exceptions = handled[0];
        // With two default allowed types the array has five slots: indices 0 to 2 hold the
        // cache-read types and 3 to 4 the defaults.
        System.arraycopy(allowed, 0, exceptions, 3, allowedCount);
        // FontCacheTask for the same path is handed over as the fallback task.
        return TryHelper.executeOrDefault(cacheLoader, exceptions, new FontCacheTask(fontsConfigPath), deserialized[0]);
    }

    // Maps every font that failed to load to a known font of the same family with style 0 (preferred) or 1.
    private void linkFallbacks(GenericList<FontInfo> newFonts) {
        IntMap.EntrySet<String, FontInfo> entrySet = this.fontsByName.entrySet();
        IntMap<FontInfo, GenericList<FontInfo>> fallback = new IntMap<FontInfo, GenericList<FontInfo>>();
        // The outer loop takes each face already in fontsByName as a candidate; the inner loop
        // pairs it with every face in newFonts.
        IntMap.EntrySet.EntryIterator<String, FontInfo> it = entrySet.iterator();

        try {
            while (it.hasNext()) {
                FontInfo notLoadedFont = it.next();
                GenericList.ListCursor<FontInfo> newFontsCursor = newFonts.iterator();

                try {
                    while (true) {
                        if (!newFontsCursor.hasNext()) {
                            break;
                        }

                        FontInfo otherFont = newFontsCursor.next();
                        // A candidate is kept only when its family matches, its style differs from
                        // the new face's style, and its own style is 0 or 1. Example: new Foo
                        // style 2 with Foo styles 0 and 1 in the map keeps both candidates.
                        if (!SystemStrings.equalsString(notLoadedFont.getFamilyName(), otherFont.getFamilyName()) || otherFont.getStyle() == notLoadedFont.getStyle() || notLoadedFont.getStyle() != 1 && notLoadedFont.getStyle() != 0) {
                            continue;
                        }

                        // Keyed by the face from newFonts; each key collects its candidates in
                        // iteration order.
                        if (!fallback.containsKey(otherFont)) {
                            fallback.put(otherFont, new GenericList<FontInfo>());
                        }

                        (fallback.get(otherFont)).add(notLoadedFont);
                    }
                } finally {
                    if (TypeUtil.isInstanceOf(newFontsCursor, Disposable2.class)) {
                        newFontsCursor.dispose();
                    }

                }
            }
        } finally {
            if (TypeUtil.isInstanceOf(it, Disposable2.class)) {
                it.dispose();
            }

        }

        IntMap.ObjectMapIterator fallbackIterator = fallback.iterator();

        try {
            while (fallbackIterator.hasNext()) {
                KeyValue entry = fallbackIterator.next();
                FontInfo link = null;
                FontInfo fallbackKey = (FontInfo) entry.getKey();
                GenericList linkedFonts = (GenericList) entry.getValue();
                GenericList.ListCursor linkedCursor = linkedFonts.iterator();

                search:
                {
                    FontInfo info;
                    try {
                        // Stops at the first candidate with style 0; break search leaves link null
                        // when no candidate has style 0.
                        do {
                            if (!linkedCursor.hasNext()) {
                                break search;
                            }

                            info = (FontInfo) linkedCursor.next();
                        } while (info.getStyle() != 0);

                        link = info;
                    } finally {
                        if (TypeUtil.isInstanceOf(linkedCursor, Disposable2.class)) {
                            linkedCursor.dispose();
                        }

                    }
                }

                // Without a style-0 candidate the first one collected is used; in the Foo example
                // style 0 wins.
                if (link == null && linkedFonts.size() > 0) {
                    link = (FontInfo) linkedFonts.get7(0);
                }

                if (link != null) {
                    // The new face's PostScript name now resolves to the candidate, so getFont on
                    // that name returns the substitute.
                    this.fontsByName.put(fallbackKey.getPostScriptName(), link);
                }
            }
        } finally {
            if (TypeUtil.isInstanceOf(fallbackIterator, Disposable2.class)) {
                fallbackIterator.dispose();
            }

        }

    }

    private FontFamily findSystemFont(String familyName) {
        // Unlike findFontEntry, this match ignores style and the excluded set and returns the
        // first non-null face with the family name.
        FontFamily[] families = this.fontSource.getFaces();
        FontFamily fontFamily = null;

        for (FontFamily face : families) {
            if (face != null && SystemStrings.equalsString(face.getFamilyName(), familyName)) {
                fontFamily = face;
                break;
            }
        }

        return fontFamily;
    }

    private void recordStyle(String familyName, int style) {
        // A list is created on first sight of a family, and a style is added only once, so each
        // list holds no duplicates.
        if (!this.stylesByName.containsKey(familyName)) {
            this.stylesByName.put(familyName, new GenericList<Integer>());
        }

        if (!(this.stylesByName.get(familyName)).hasItem(style)) {
            (this.stylesByName.get(familyName)).add(style);
        }

    }

    @Override
    protected final void onDispose() {
        super.onDispose();
        // The loader is disposed after the base cleanup, together with the files it was given.
        this.fontSource.dispose();
    }

    public final void loadFonts(boolean forceReload) {
        if (!this.loaded) {
            String otherOsFontPath = SystemStrings.EMPTY;
            if (!forceReload) {
                // Only a non-forced load looks for a Fonts folder inside the parent of the user
                // directory returned for 37; otherwise the path stays empty and fails the
                // directory checks below.
                String currentUserProfilePath = UserDirs.getUserDir(37);
                if (!SystemStrings.isNullOrEmpty(currentUserProfilePath)) {
                    FileSystemInfo rootPath = Directory.getParent4(currentUserProfilePath);
                    if (rootPath != null) {
                        otherOsFontPath = PathUtil.combine(rootPath.getOriginalPath(), "Fonts");
                    }
                }
            }

            synchronized (lock) {
                // Set inside the lock so resolveFont, which also holds the lock, sees a value
                // matching the finished load.
                this.fullScan = forceReload;
                GenericList<String> systemFontsDirs = new GenericList<String>();
                String[] configFontsDirs = FontRegistry.getInstance().getFontFolders();
                GenericList<FontInfo> fontDirsList;
                String[] useFontsDirs;
                if (forceReload) {
                    for (String dir : configFontsDirs) {
                        // Registry folders that are empty strings or not directories are dropped
                        // before scanning.
                        if (!SystemStrings.isNullOrEmpty(dir) && Directory.isDirectory2(dir)) {
                            systemFontsDirs.add(dir);
                        }
                    }

                    useFontsDirs = systemFontsDirs.toArray(new String[0]);
                    this.loadFontFiles(useFontsDirs);
                } else if (Directory.isDirectory2(otherOsFontPath)) {
                    systemFontsDirs.add(otherOsFontPath);

                    for (String dir : configFontsDirs) {
                        if (!SystemStrings.isNullOrEmpty(dir) && Directory.isDirectory2(dir)) {
                            systemFontsDirs.add(dir);
                        }
                    }

                    // With no registry font entries, excluded is emptied.
                    if (FontRegistry.getInstance().getFontEntries().size() == 0) {
                        this.excluded.clear();
                    }
                }

                // Otherwise the folder list is completed per platform: on neither Mac nor iOS it
                // takes the registry folders, or, if the registry lists none, fontDirs plus what
                // FontDirScanner.collectFontDirs adds; on Mac or iOS it takes two Library/Fonts
                // paths.
                if (Directory.isDirectory2(otherOsFontPath)) {
                    systemFontsDirs.add(otherOsFontPath);
                } else if (!LayoutFlags.IS_MAC && !LayoutFlags.IS_IOS) {
                    GenericList<String> tmpFontDirsList = new GenericList<String>();
                    tmpFontDirsList.addArray(configFontsDirs);
                    if (configFontsDirs.length == 0) {
                        tmpFontDirsList.addArray(fontDirs);
                        FontDirScanner.collectFontDirs(fontDirs, tmpFontDirsList);
                    }

                    systemFontsDirs.addAll(tmpFontDirsList);
                } else {
                    String[] extraFontsPaths = new String[]{"/Library/Fonts", PathUtil.combine(LayoutFlags.MAC_ROOT, "Library/Fonts")};
                    systemFontsDirs.addArray(extraFontsPaths);
                }

                useFontsDirs = systemFontsDirs.toArray(new String[0]);
                this.loadFontFiles(useFontsDirs);
                // Only a non-forced load rebuilds the style and name maps; a forced load keeps the
                // existing ones.
                if (!forceReload) {
                    this.stylesByName.clear();
                    // Styles are refilled from the system font resource after loadFontFiles, so
                    // removeStaleFonts above worked on the previous style map.
                    this.loadSystemFonts();
                    this.fontsByName.clear();
                    fontDirsList = new GenericList<FontInfo>();
                    Iterator<Map.Entry<String, FontInfo[]>> entryIterator = this.fontsByFile.entrySet().iterator();

                    try {
                        while (entryIterator.hasNext()) {
                            Map.Entry<String, FontInfo[]> tmpNewFontsHashMap = entryIterator.next();

                            for (FontInfo fontInfo : tmpNewFontsHashMap.getValue()) {
                                // The first face seen for a PostScript name wins; later faces with
                                // the same name from other files are skipped.
                                if (!this.fontsByName.containsKey(fontInfo.getPostScriptName())) {
                                    // A family and style the system reports is registered
                                    // directly; any other face is checked through
                                    // FontAvailabilityCheck against its own file.
                                    if (this.hasStyle(fontInfo.getFamilyName(), fontInfo.getStyle())) {
                                        this.fontsByName.put(fontInfo.getPostScriptName(), fontInfo);
                                    } else {
                                        String fontFileExternalRef1 = tmpNewFontsHashMap.getKey();
                                        String fontFamily = fontInfo.getFamilyName();
                                        int style = fontInfo.getStyle();
                                        FontAvailabilityCheck loader = new FontAvailabilityCheck(this, fontFamily, style, fontFileExternalRef1);
                                        Class[] allowed = TryHelper.allowedExceptions;
                                        int allowedCount = TryHelper.allowedExceptions.length;
                                        Class[] exceptions = new Class[allowedCount + 1];
                                        exceptions[0] = FileNotFoundException2.class;
                                        System.arraycopy(allowed, 0, exceptions, 1, allowedCount);
                                        // FileNotFoundException2 leads the handled list,
                                        // NoopFontTask is the fallback, and a handled failure
                                        // yields false.
                                        boolean loaded = TryHelper.executeOrDefault(loader, exceptions, new NoopFontTask(this), Boolean.FALSE);
                                        if (!loaded) {
                                            // Faces that fail the check are not named directly but
                                            // collected for linkFallbacks to map onto a face of
                                            // the same family.
                                            fontDirsList.add(fontInfo);
                                        } else {
                                            this.fontsByName.put(fontInfo.getPostScriptName(), fontInfo);
                                        }
                                    }
                                }
                            }
                        }
                    } finally {
                        if (TypeUtil.isInstanceOf(entryIterator, Disposable2.class)) {
                            ((Disposable2) entryIterator).dispose();
                        }

                    }

                    this.linkFallbacks(fontDirsList);
                }

                // Set on both forced and non-forced loads, so this instance never scans again.
                this.loaded = true;
            }
        }
    }

    static {
        // Copies made by writeFontFiles go to a fixed folder under the system temp directory.
        tempDir = PathUtil.combine(PathUtil.getTempDir(), "TempFontsGraphics");
        String userPath = null;

        try {
            // The user cache file sits in the user directory returned for 35; a runtime failure or
            // an empty result falls back to java.io.tmpdir.
            userPath = PathUtil.combine(UserDirs.getUserDir(35), "AsposeImagingFontsInfo.Java.cache");
        } catch (RuntimeException ignored) {
        }

        String tmpPath = userPath;

        if (!SystemStrings.isNullOrEmpty(tmpPath)) {
            FontCache.userCacheFile = tmpPath;
        } else {
            FontCache.userCacheFile = PathUtil.combine(System.getProperty("java.io.tmpdir"), "AsposeImagingFontsInfo.Java.cache");
        }

        try {
            // The second cache path uses the user directory for 28 with the same fallback, so when
            // both lookups fail the two fields name the same tmpdir file.
            tmpPath = PathUtil.combine(UserDirs.getUserDir(28), "AsposeImagingFontsInfo.Java.cache");
        } catch (RuntimeException ignored) {
            tmpPath = null;
        }

        if (SystemStrings.isNullOrEmpty(tmpPath)) {
            tmpPath = PathUtil.combine(System.getProperty("java.io.tmpdir"), "AsposeImagingFontsInfo.Java.cache");
        }

        FontCache.tmpCacheFile = tmpPath;

        try {
            // Three user-relative font folders; if any lookup throws a runtime exception, the list
            // is left empty.
            fontDirs = new String[]{PathUtil.combine(UserDirs.getUserDir(35), "fonts"), PathUtil.combine(UserDirs.getUserDir(28), "fonts"), PathUtil.combine(UserDirs.getUserDir(5), ".fonts")};
        } catch (RuntimeException ignored) {
            fontDirs = new String[0];
        }

    }
}
