/*
 * Reads a RIFF-structured drawing into a Scene tree, whether the RIFF data is stored bare or as an
 * entry inside a zip archive. The constructor reads the first four bytes to pick the input kind
 * and leaves the stream position where it was. For zip input, load first opens the data files
 * listed in content\dataFileList.dat as side sections and the first file of each color/profiles
 * folder. It then checks the RIFF/CDR header, stores the version and calls loadRootPage. Parsing
 * is recursive: parseStream calls processCommand once per chunk, and processCommand either passes
 * a plain chunk to the handler for its type or opens a RIFF/LIST body as a sub stream and parses
 * that again. Pages with a level above zero are only recorded in pageMap and are parsed later by
 * loadPage; every reader and stream opened along the way is kept in a field and released in
 * onDispose.
 */
package app.archive;

import app.arrays.dynamic.ByteConverter;
import app.arrays.dynamic.ConsoleLog;
import app.arrays.dynamic.Disposable;
import app.arrays.dynamic.SystemStrings;
import app.collections.primitive.IntList;
import app.color.stream.DeflateStream;
import lib.common.geometry.Disposable2;
import lib.common.geometry.OffsetStream;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import app.dispatch2.ActionRegistry;
import app.dispatch2.ReverseRegistry;
import app.exceptions.ArgumentRangeException;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.io.streams.LineReader;
import app.mapping.GenericList;
import app.mapping.IntMap;
import app.mapping.KeyValue;
import app.net.handlers.PacketHandler;
import app.net.handlers.TransformOpHandler;
import app.style.FontHolder;
import app.lib.port.runtime.system.core.resources.ResourceLister;
import sim.entity.node.BodyGroup;
import sim.entity.node.Bounds;
import sim.entity.node.Container2;
import sim.entity.node.EmptyEntity;
import sim.entity.node.Entity2;
import sim.entity.node.Indexed;
import sim.entity.node.LeveledGroup;
import sim.entity.node.Scene;

import java.util.Iterator;

public final class ArchiveLoader extends Disposable2
{
    
    //region Private Fields
    /**
     * Belegung der ICCProfile Chunks, Stream sind die extraierten ICCProfile
     */
    private final IntMap<String, OffsetStream> colorProfiles = new IntMap<String, OffsetStream>();
    /**
     * Streams this loader owns, such as extracted chunk bodies and the zip entry behind the main
     * reader; onDispose disposes every non-null entry.
     */
    private final GenericList<Disposable> openedStreams = new GenericList<Disposable>();
    /**
     * Result of readSignature: 0 for zip, 1 for bare RIFF, -1 for anything else, in which case
     * load returns false.
     */
    private final int openMode;
    private final AsyncStream source;
    /**
     * Version on the toScale scale, for example 1600; processCommand compares it with 700 and 1600
     * to choose chunk handling.
     */
    private int version;
    /**
     * Set to 32 when a CDR chunk reports version 600 or higher, otherwise 16.
     */
    private int density;
    private FontHolder listener;
    /**
     * Created by loadRootPage, so loadPage and the page and 'obj ' branches of processCommand need
     * load to have run first.
     */
    private Scene root;
    /**
     * Looked up by the four-byte chunk type in processCommand to get the entity that receives a
     * plain chunk.
     */
    private final ActionRegistry actions = new ActionRegistry();
    /**
     * Enthält die PageId und die Page Information für alle Pages der Source
     */
    private final IntMap<Integer, Page> pageMap = new IntMap<Integer, Page>();
    /**
     * One reader per line of dataFileList.dat, in file order; a version 1600 redirect chunk picks
     * its target reader by this index.
     */
    private final GenericList<RecordReader> sections = new GenericList<RecordReader>();
    /**
     * Most recent decompressed in-memory buffer; it is disposed when the next one is produced.
     */
    private AsyncStream lastStream = null;
    
    //endregion
    
    //region Private Methods
    /**
     * Wandelt das Versionszeichen der Signatur in eine Versionsnummer um.
     */
    private static int toScale(final byte in)
    {
        // Maps the version character to hundreds. For example, '5' gives 500, 'A' gives
        // (0x41-0x37)*100 = 1000, and 'G' gives 1600; a space means 300.
        int b = in & 0xFF;
        if (b == '\u0020')
        {
            return 300;
        }
        // Characters below '1', and the gap between '9' and 'A', give 0, which loadRootPage and
        // isLoadable reject.
        if (b < '\u0031')
        {
            return 0;
        }
        if (b >= '\u003A')
        {
            if (b < '\u0041')
            {
                return 0;
            }
            b -= '\u0037';
        }
        else
        {
            b -= '\u0030';
        }
        return b * 100;
    }
    
    /**
     * Reads the first four bytes as a little-endian int and returns 0 for a zip local header, 1
     * for RIFF, or -1 otherwise.
     */
    private static int readSignature(final AsyncStream stream)
    {
        final byte[] buf = new byte[4];
        stream.read(buf, 0, 4);
        // Steps back four bytes so callers see the stream at the same position as before the
        // check.
        stream.setPosition(stream.getPosition() - 4);
        final int sig = (buf[3] & 0xFF) << 24 | (buf[2] & 0xFF) << 16 | (buf[1] & 0xFF) << 8 | (buf[0] & 0xFF);
        if (sig == 0x4034b50) //PK\03\04
        {
            return 0; //Zip
        }
        if (sig == 0x46464952) //RIFF
        {
            return 1; //RIFF
        }
        return -1;
    }
    
    /**
     * Prüft ob der übergebene Stream ladbar ist.
     */
    public static boolean isLoadable(final AsyncStream stream)
    {
        try
        {
            // Reports true only if the signature is known, the RIFF/CDR header parses, and the
            // version character maps above 0; any RuntimeException along the way gives false.
            final int type = readSignature(stream);
            if (type < 0)
            {
                return false;
            }
            // keepStream is true here so the check can run on a caller-owned stream.
            final RecordReader reader = openSection(type, stream, true);
            try
            {
                final int[] header = new int[]{0};
                boolean err;
                err = !readHeader(reader, header);
                final int version = header[0];
                if (err)
                {
                    return false;
                }
                if (version <= 0)
                {
                    return false;
                }
            }
            finally
            {
                if (reader != null)
                {
                    reader.dispose();
                }
            }
            return true;
        }
        catch (final RuntimeException p)
        {
            return false;
        }
    }
    
    private static RecordReader openSection(final int type, final AsyncStream srcStream, final boolean keepStream)
    {
        if (type < 0)
        {
            return null;
        }
        if (type == 0)
        {
            final ResourceLister lister = new ResourceLister(srcStream);
            try
            {
                // Uses content\root.dat when the archive has it and otherwise falls back to
                // content\riffdata.cdr.
                final String file = lister.containsEntry("content\\root.dat") ? "content\\root.dat" : "content\\riffdata.cdr";
                final AsyncStream stream = lister.openEntry(file);
                return new RecordReader(stream, keepStream);
            }
            finally
            {
                // The lister is disposed after the entry is opened; the returned reader keeps only
                // the entry stream.
                lister.dispose();
            }
        }
        if (type == 1)
        {
            // For bare RIFF, the reader works directly on the caller's stream, so its source is
            // the same object as srcStream.
            return new RecordReader(srcStream);
        }
        return null;
    }
    
    private static boolean readHeader(final RecordReader reader, final int[] version)
    {
        // Set before the checks so that a false return always leaves -1 in version[0].
        version[0] = -1;
        if (reader.readInt() != 0x46464952) //RIFF
        {
            return false;
        }
        reader.readInt();  //Size
        // After the RIFF size field, the next three bytes must be 'C','D','R', and the fourth byte
        // is the version character.
        if (reader.readInt24() != 0x524443) //CDR
        {
            return false;
        }
        version[0] = toScale(reader.readByte());
        return true;
    }
    
    private static AsyncStream extractStream(final RecordReader reader, final int len, final boolean memoryStream)
    {
        // Returns the next len bytes of the reader's source as a stream; without memoryStream it
        // is only a window, and the reader's own position is not moved here.
        final long cmdStartPos = reader.getSource().getPosition();
        AsyncStream result = new SlicedStream(reader.getSource(), reader.getSource().getPosition(), reader.getSource().getPosition() + len);
        
        if (memoryStream)
        {
            AsyncStream buffer;
            buffer = new ByteBuffer2();
            try
            {
                final byte[] buf = new byte[1024];
                // For compressed data, the window is read in 1024-byte chunks through a
                // DeflateStream into a growable memory buffer; the window is disposed afterwards.
                DeflateStream ci = new DeflateStream(result, 1, false);
                try
                {
                    int br;
                    while ((br = ci.read(buf, 0, 1024)) > 0)
                    {
                        buffer.write(buf, 0, br);
                    }
                }
                finally
                {
                    ci.dispose();
                }
            }
            finally
            {
                result.dispose();
            }
            
            result = buffer;
            
            // Moves the reader to exactly len bytes past the start, however many bytes the wrapper
            // consumed, and rewinds the buffer for parsing.
            reader.getSource().setPosition(cmdStartPos + len);
            result.setPosition(0);
        }
        return result;
    }
    //endregion Private Methods
    
    //region Constructors
    public ArchiveLoader(final AsyncStream source, final FontHolder pageChangeListener)
    {
        super();
        // Determined once here; readSignature restores the position, so load later sees the stream
        // unchanged.
        this.openMode = readSignature(source);
        this.source = source;
        this.listener = pageChangeListener;
    }
    
    //endregion
    
    //region Public Methods
    public final void setDensity(final int value)
    {
        density = value;
    }
    
    public final boolean loadPage(final int pageIndex)
    {
        // Keys are page levels, as registered by the 'page' branch of processCommand; an unknown
        // key throws instead of returning false.
        if (!pageMap.containsKey(pageIndex))
        {
            throw new ArgumentRangeException(SystemStrings.formatString("PageId={0} not existing", pageIndex));
        }
        final Page info = pageMap.get(pageIndex);
        final Container2 result = info.getContent();
        if (result == null)
        {
            return false;
        }
        // A page that already has children was parsed before, so it is not parsed a second time.
        if (result.getChildren().size() > 0)
        {
            return true;
        }
        
        // Resumes the page's reader at the offset recorded right after its transform data, then
        // parses from there to that reader's end using the page's length table.
        info.getStream().getSource().setPosition(info.getOffset());
        root.attachContainer(result);
        
        parseStream(info.getStream(), result, info.getLayout());
        return true;
    }
    
    @Override
    protected final void onDispose()
    {
        // Releases resources in this order: color profiles and their underlying streams, section
        // readers and their sources, page readers and their sources, owned streams, and finally
        // the scene.
        final Iterator iterator = colorProfiles.cursor();
        while (iterator.hasNext())
        {
            final KeyValue de = (KeyValue) iterator.next();
            ((OffsetStream) de.getValue()).getStream().dispose();
            ((OffsetStream) de.getValue()).dispose();
        }
        colorProfiles.clear();
        final GenericList.ListCursor<RecordReader> dataFileListCursor = sections.cursor();
        try
        {
            while (dataFileListCursor.hasNext())
            {
                final RecordReader entry = dataFileListCursor.next();
                entry.getSource().dispose();
                entry.dispose();
            }
        }
        finally
        {
            // Cursors are disposed only when they are Disposable.
            if (TypeUtil.isInstanceOf(dataFileListCursor, Disposable.class))
            {
                dataFileListCursor.dispose();
            }
        }
        sections.clear();
        final IntMap.ObjectMapIterator pageMapIterator = pageMap.cursor();
        try
        {
            while (pageMapIterator.hasNext())
            {
                final KeyValue entry = pageMapIterator.next();
                ((Page) entry.getValue()).getStream().getSource().dispose();
                ((Page) entry.getValue()).getStream().dispose();
            }
        }
        finally
        {
            if (TypeUtil.isInstanceOf(pageMapIterator, Disposable.class))
            {
                pageMapIterator.dispose();
            }
        }
        pageMap.clear();
        
        final GenericList.ListCursor<Disposable> openStreamCursor = openedStreams.cursor();
        try
        {
            while (openStreamCursor.hasNext())
            {
                final Disposable entry = openStreamCursor.next();
                if (entry != null)
                {
                    entry.dispose();
                }
            }
        }
        finally
        {
            if (TypeUtil.isInstanceOf(openStreamCursor, Disposable.class))
            {
                openStreamCursor.dispose();
            }
        }
        openedStreams.clear();
        lastStream = null;
        
        if (root != null)
        {
            root.dispose();
            root = null;
        }
        super.onDispose();
    }
    
    //endregion
    
    //region ICCProfile
    
    /**
     * Liefert die geladenen ICC Profile.
     */
    public final IntMap<String, OffsetStream> getColorProfiles()
    {
        return colorProfiles;
    }
    
    //endregion
    
    public final ActionRegistry getActions()
    {
        return actions;
    }
    
    public final boolean processCommand(final RecordReader reader, final Entity2 parent, int[] parameter)
    {
        // Der Leser, an den der Befehl übergeben wird; kann auf eine Datensektion umgestellt werden
        RecordReader currentReader = reader;
        
        // Entities are attached to a container, so a non-container parent is replaced by its
        // owner.
        Container2 parentContainer = TypeUtil.isOfType(parent, Container2.class) ? (Container2) parent : (Container2) parent.getOwner();
        
        try
        {
            // Skips zero padding bytes between chunks; the loop stops at the first non-zero byte
            // or at the end of the stream.
            while (!reader.isAtEnd() && (reader.readByte() & 0xFF) == 0)
            {
            }
        }
        catch (final RuntimeException exp)
        {
            ConsoleLog.log(exp);
            throw exp;
        }
        
        // Only padding remained, which counts as success.
        if (reader.isAtEnd())
        {
            return true;
        }
        // Moves back onto the non-zero byte, because it is the first byte of the chunk type.
        reader.getSource().seek(-1, 1); // relativ zur aktuellen Position
        
        int type = reader.readInt(); //Cmd
        int len = reader.readInt(); //cmdlen
        
        // With a non-empty table, the length field is an index into it. For example, with table
        // {40, 12}, a field of 1 gives len 12 and a field of 2 makes the method return false.
        if (parameter != null)
        {
            if (parameter.length > 0)
            {
                if (len < 0 || len >= parameter.length)
                {
                    return false;
                }
                len = parameter[len];
            }
        }
        // All chunk-end seeks count from this position, which is just after the length field.
        final long cmdStartPos = reader.getSource().getPosition();
        int signature = 0;
        if (type == 0x46464952 || type == 0x5453494C) //RIFF LIST
        {
            signature = reader.readInt();
            // From version 700 on, an 'stlt' list is handled as a plain chunk of that type and is
            // not parsed as a nested list.
            if (signature == 0x746C7473 && version >= 700) //stlt
            {
                type = signature;
            }
        }
        
        if (type != (0x46464952) && type != (0x5453494C)) // RIFF LIST
        {
            final Entity2 entity;
            
            final long dataPos = reader.getSource().getPosition();
            // Without a registered entity, the chunk body is only skipped.
            entity = actions.find(type);
            
            if (entity != null)
            {
                entity.setParent(root);
                final PacketHandler action = ReverseRegistry.lookup(entity);
                if (action != null)
                {
                    final int[] lengths = new int[]{len};
                    // From version 1600 on, a 16-byte body can be a redirect: a section index, the
                    // real length, and, for a valid index, an offset into that data section where
                    // the handler reads. For an invalid index, the handler reads from the current
                    // reader after those 8 bytes.
                    if (version >= 1600)
                    {
                        if (lengths[0] == 16)
                        {
                            final int index = reader.readInt();
                            lengths[0] = reader.readInt();
                            if (index >= 0 && index < sections.size())
                            {
                                final int offset = reader.readInt();
                                currentReader = sections.get(index);
                                currentReader.getSource().seek(offset, 0);
                            }
                        }
                    }
                    action.handle(currentReader, this, entity, lengths[0]);
                }
            }
            
            reader.getSource().seek(dataPos + len, 1);
            
            // Indexed and EmptyEntity results are kept only through the handler and are not placed
            // in the tree.
            final boolean appendChild = entity != null && !TypeUtil.isOfType(entity, Indexed.class) && !TypeUtil.isOfType(entity, EmptyEntity.class);
            if (appendChild)
            {
                if (TypeUtil.isOfType(entity, Bounds.class))
                {
                    // Bounds entities go in front of their siblings.
                    parentContainer.prependChild(entity);
                }
                else if (TypeUtil.isOfType(entity, BodyGroup.class))
                {
                    // A BodyGroup goes into the first active container child, which is then marked
                    // inactive so the next BodyGroup moves on to a later one; if no active
                    // container exists, it goes to the parent.
                    boolean isAttached = false;
                    final GenericList<Entity2> children = parentContainer.getChildren();
                    final int size = children.size();
                    for (int i = 0; i < size; i++)
                    {
                        final Container2 container = TypeUtil.asType(children.get(i), Container2.class);
                        if (container != null && container.isActive())
                        {
                            container.addChild(entity);
                            container.setActive(false);
                            isAttached = true;
                            break;
                        }
                    }
                    if (!isAttached)
                    {
                        parentContainer.addChild(entity);
                    }
                }
                else
                {
                    parentContainer.addChild(entity);
                }
            }
        }
        else
        {//RIFF und LIST
            // Nested lists go into the parent's current container when it has one.
            final Container2 potentialParent = parentContainer.getCurrentContainer();
            if (potentialParent != null)
            {
                parentContainer = potentialParent;
            }
            
            // The four-byte list signature has already been read from len.
            int sectionLen = len - 4;
            // A 'cmpr' list holds the compressed size, 12 skipped bytes, and a 'CPng' marker with
            // the shorts 1 and 4; any mismatch stops parsing with false.
            if (signature == 0x72706D63) //'cmpr'
            {
                sectionLen = reader.readInt();
                reader.getSource().seek(12, 1);
                if (reader.readInt() != 0x676E5043) //'CPng'
                {
                    return false;
                }
                if (reader.readShort() != 1)
                {
                    return false;
                }
                if (reader.readShort() != 4)
                {
                    return false;
                }
            }
            else if (signature == 0x65676170) //'page'
            {
                // The transform handler reads the page's leading data; the position after it
                // becomes the page's resume offset.
                final LeveledGroup page = new LeveledGroup();
                new TransformOpHandler().handle(reader, this, page, 0);
                root.addChild(page);
                Page info = new Page();
                info.setStream(reader);
                // The pageIndex field receives the section length, not a running page number.
                info.setPageIndex(sectionLen);
                info.setOffset(reader.getSource().getPosition());
                info.setContent(page);
                info.setLayout(parameter);
                // Stored as a copy keyed by the page level, which loadPage uses as its page index.
                pageMap.put(page.getLevel(), info.copy());
                // The root frame value counts the pages seen.
                root.setFrame(root.getFrame() + 1);
                // Pages above level 0 are only registered and skipped here; level 0 continues into
                // the normal list parsing below.
                if (page.getLevel() > 0)
                {
                    reader.getSource().seek(cmdStartPos + len, 0);
                    return true;
                }
            }
            else if (signature == 0x206A626F) //'obj '
            {
                // 'obj ' lists attach to the root's current container, not to the enclosing one.
                parentContainer = root.getCurrentContainer();
            }
            else if (signature == 0x20727067 || signature == 0x676B6E6C) //'grp ' 'lnkg'
            {
                ConsoleLog.log("group");
            }
            else if ((signature & 0xFFFFFF) == 0x524443 || (signature & 0xFFFFFF) == 0x726463) //'CDR' 'cdr' + Versionszeichen
            {
                // The top byte of the signature is the version character. For example, 'CDR9'
                // gives version 900 and density 32, while 'CDR5' gives 500 and density 16.
                density = (version = toScale((byte) ((signature & 0xFF000000L & 0xFFFFFFFFL) >> 24))) >= 600 ? 32 : 16;
            }
            else if (signature == 0x74636576 || signature == 0x74706C63) //'vect' 'clpt'
            {
                ConsoleLog.log("Vector");
            }
            
            final boolean isSubset = signature == 0x72706D63; //'cmpr'
            // Only 'cmpr' bodies are read into memory; other lists are parsed through a window
            // onto the same source.
            final AsyncStream substream = extractStream(reader, sectionLen, isSubset);
            openedStreams.add(substream);
            if (TypeUtil.isOfType(substream, ByteBuffer2.class))
            {
                if (lastStream != null)
                {
                    lastStream.dispose();
                }
                lastStream = substream;
            }
            final RecordReader newReader = new RecordReader(substream);
            try
            {
                if (!isSubset)
                {
                    parseStream(newReader, parentContainer, parameter);
                }
                else
                {
                    // Bytes left until the chunk end. For example, with len 100, 28 header bytes
                    // and sectionLen 50, the reader sits at cmdStartPos+78, giving 22.
                    final long skiplen = len + cmdStartPos - reader.getSource().getPosition();
                    final IntList buffer = new IntList();
                    final AsyncStream rangeStream = extractStream(reader, (int) skiplen, true);
                    try
                    {
                        final byte[] buf = new byte[4];
                        // The trailing data becomes a table of little-endian ints, and any final
                        // partial group is ignored; chunk lengths inside the decompressed data are
                        // indexes into this table.
                        while (rangeStream.read(buf, 0, 4) == 4)
                        {
                            buffer.add(ByteConverter.readIntAlias(buf, 0));
                        }
                    }
                    finally
                    {
                        rangeStream.dispose();
                    }
                    parseStream(newReader, parentContainer, buffer.toArray());
                }
            }
            finally
            {
                newReader.close();
            }
        }
        
        // Puts the reader just past the chunk body, whatever the handler or nested parse consumed;
        // this, or the seek in the page branch, ends every successful path after a header.
        reader.getSource().seek(cmdStartPos + len, 0);
        return true;
    }
    
    //region Public Properties
    public final int getDensity()
    {
        return density;
    }
    
    public final boolean loadRootPage(final RecordReader reader)
    {
        // Version 0 means the header's version character was not recognised.
        if (version == 0)
        {
            return false;
        }
        // Starts again at the outer RIFF chunk, so its 'CDR' signature passes through
        // processCommand and sets the version and density once more.
        reader.getSource().seek(0, 0);
        root = new Scene(this.listener);
        return parseStream(reader, root, null);
    }
    
    public final int getVersion()
    {
        return version;
    }
    
    //endregion
    
    //region _Definitions
    public static class Page extends ValueBase<Page> implements Cloneable
    {
        
        //region Private Fields
        private LeveledGroup content;
        private RecordReader stream;
        private int pageIndex;
        private int[] layout;
        private long offset;
        
        //endregion
        
        public Page copy()
        {
            // Shallow copy: the reader, content and layout array are shared with the original.
            final Page result = new Page();
            copyTo(result);
            return result;
        }
        
        @Override
        public Object clone()
        {
            return copy();
        }
        
        @Override
        public boolean equals(final Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (!(obj instanceof Page))
            {
                return false;
            }
            final Page o = (Page) obj;
            // Compares reader, content and layout by reference, and index and offset by value.
            return o.stream == stream && o.pageIndex == pageIndex && o.offset == offset && o.content == content && o.layout == layout;
        }
        
        @Override
        public int hashCode()
        {
            return super.hashCode();
        }
        
        public final int[] getLayout()
        {
            return layout;
        }
        
        public void copyTo(final Page o)
        {
            o.stream = stream;
            o.pageIndex = pageIndex;
            o.offset = offset;
            o.content = content;
            o.layout = layout;
        }
        
        @Override
        public void accept(final Object _obj)
        {
            // Writes this page's fields into the given object, which must be a Page.
            copyTo((Page) _obj);
        }
        
        @Override
        public Object get()
        {
            return copy();
        }
        
        //region Public Properties
        public final LeveledGroup getContent()
        {
            return content;
        }
        
        public final RecordReader getStream()
        {
            return stream;
        }
        
        /**
         * Offset der Page in der Source
         */
        public final long getOffset()
        {
            return offset;
        }
        
        //endregion Public Properties
        
        //region Properties
        public final void setContent(final LeveledGroup value)
        {
            content = value;
        }
        
        public final void setStream(final RecordReader value)
        {
            stream = value;
        }
        
        public final void setPageIndex(final int value)
        {
            pageIndex = value;
        }
        
        public final void setLayout(final int[] value)
        {
            layout = value;
        }
        
        public final void setOffset(final long value)
        {
            offset = value;
        }
        
        //endregion
    }
    
    //endregion
    
    public final boolean parseStream(final RecordReader reader, final Container2 container, final int[] parameter)
    {
        // Stops at the first command that returns false and reports false; an empty reader gives
        // true.
        while (!reader.isAtEnd())
        {
            if (!processCommand(reader, container, parameter))
            {
                return false;
            }
        }
        return true;
    }
    
    public final void setVersion(final int value)
    {
        version = value;
    }
    
    public final Scene getRoot()
    {
        return root;
    }
    
    /**
     * Lädt Datensektionen und Farbprofile (nur Zip) und danach die Wurzelseite.
     */
    public final boolean load()
    {
        try
        {
            // Zip only: data sections and color profiles come from named archive entries.
            if (openMode == 0)
            {
                // Saved because reading the archive directory moves the source; it is restored
                // afterwards so openSection starts from the same place.
                final long position = source.getPosition();
                final ResourceLister lister = new ResourceLister(source);
                try
                {
                    if (lister.containsEntry("content\\dataFileList.dat"))
                    {
                        final AsyncStream listStream = lister.openEntry("content\\dataFileList.dat");
                        try
                        {
                            final LineReader lines = new LineReader(listStream);
                            try
                            {
                                while (!lines.isEndOfStream())
                                {
                                    // Each line names a file under content\data\, and its line
                                    // number becomes its index in sections.
                                    final String name = SystemStrings.concat("content\\data\\", lines.readLine());
                                    sections.add(new RecordReader(lister.openEntry(name)));
                                }
                            }
                            finally
                            {
                                lines.dispose();
                            }
                        }
                        finally
                        {
                            if (listStream != null)
                            {
                                listStream.dispose();
                            }
                        }
                    }
                    // Lists the profile folders. Only the first file of each folder is opened, and
                    // folders with no files or with a name already loaded are skipped.
                    final GenericList.ListCursor<String> profileCursor = lister.listEntries("color/profiles/", true).cursor();
                    try
                    {
                        while (profileCursor.hasNext())
                        {
                            final String profileName = profileCursor.next();
                            final GenericList<String> files = lister.listEntries(SystemStrings.concat("color/profiles/", profileName, "/"), false);
                            if (files.size() > 0 && !colorProfiles.containsKey(profileName))
                            {
                                colorProfiles.put(profileName,
                                        new OffsetStream(lister.openEntry(SystemStrings.concat("color/profiles/",
                                                profileName, "/", files.get(0)))));
                            }
                        }
                    }
                    finally
                    {
                        if (TypeUtil.isInstanceOf(profileCursor, Disposable.class))
                        {
                            profileCursor.dispose();
                        }
                    }
                }
                finally
                {
                    lister.close();
                }
                source.setPosition(position);
            }
            // keepStream is false here, unlike in isLoadable.
            final RecordReader reader = openSection(openMode, source, false);
            if (reader == null)
            {
                return false;
            }
            boolean result;
            try
            {
                final int[] header = new int[]{0};
                final boolean err = !readHeader(reader, header);
                final int headerVersion = header[0];
                if (err)
                {
                    return false;
                }
                version = headerVersion;
                result = loadRootPage(reader);
                // For zip input, the reader's source is an entry stream this loader opened, so
                // onDispose must release it; a bare RIFF source stays with the caller.
                if (source != reader.getSource())
                {
                    openedStreams.add(reader.getSource());
                }
            }
            finally
            {
                reader.dispose();
            }
            return result;
        }
        catch (final Throwable thrown)
        {
            // Passes any Throwable, checked ones included, to the caller unwrapped.
            throw rethrow(thrown);
        }
    }
    
    // Reicht auch geprüfte Ausnahmen unverändert weiter
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
    {
        // The cast to T is erased, so the compiler does not require checked exceptions to be
        // declared; the method never returns, and its return type only lets callers write throw.
        throw (T) thrown;
    }
}
