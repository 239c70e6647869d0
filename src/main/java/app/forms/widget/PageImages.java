/*
 * Tracks the image XObjects of one resource dictionary and lets callers read, add, replace and
 * delete them by 1-based index or by resource name. The constructor and buildImage fill two
 * parallel structures, an ordered ref list and a name-to-ref map, that point at the same objects,
 * so later lookups compare with identity. buildImage re-encodes any input picture as JPEG, builds
 * a DCTDecode image stream with an optional soft mask, and wires it into the resource dictionary.
 * The delete methods also strip the matching drawing operators from the document's operator
 * source, and ImageIterator and getImage wrap raw refs in AnnotationEntry objects on demand.
 */
package app.forms.widget;

import app.array.ArgumentOutOfRangeException;
import app.array.ByteMath;
import app.array.StringUtil;
import app.array.SystemArray;
import app.array.SystemException;
import app.bitmap.codec.bmp.BitmapImage;
import app.bitmap.codec.bmp.ImageBitmap;
import app.bitmap.codec.bmp.Rectangle2;
import app.collect.ObjectUtil;
import app.collections.GrowableList;
import app.collections.IndexedCollection;
import app.collections.ObjectList;
import app.collections.ResettableIterator;
import app.chart.items.PdfUtil;
import app.files.stream.AsyncStream;
import app.files.stream.ByteArrayStream;
import app.files.stream.FileStream;
import app.number.value.CompoundTag;
import app.number.value.LazyStream;
import app.number.value.NumericValue;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfName;
import app.number.value.PdfObject;
import app.number.value.ReferenceHolder;
import app.runtime.errors.BufferCopier;
import app.factory.PdfFactory;
import belvivia.core.impl.internal.filters.Filter;
import belvivia.core.impl.internal.filters.FilterChain;
import app.stream.filter.DecodedStream;
import imaging.pixel.raster.ImageFormat;
import imaging.pixel.raster.RasterPacker;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Represents a set of Xobjects with image Subtype from the page
 */
public final class PageImages implements IndexedCollection<AnnotationEntry>
{
    /**
     * Returned by getLock; no method in this class synchronizes on it.
     */
    private Object lock = new Object();
    //#region Fields
    private PdfResources document;
    private PdfDictionary pageDict;
    /**
     * Ordered image refs; position i holds the image that callers address as index i + 1, and an
     * entry may be either a raw ref or an AnnotationEntry that replaced it.
     */
    private ObjectList imageRefs;
    /**
     * Maps each resource name to the exact object stored in imageRefs, so reverse lookups by ==
     * only work while both structures hold the same instance.
     */
    private HashMap nameToRef;
    //#endregion

    //#region Constructors
    PageImages(PdfResources doc, PdfDictionary dict)
    {
        document = doc;
        pageDict = dict;
        imageRefs = new GrowableList();
        nameToRef = new HashMap();
        // A null dictionary leaves both collections empty; buildImage then finds or creates
        // Resources/XObject in the holder instead.
        if (dict != null)
        {
            for (String name : (IndexedCollection<String>) dict.getParentRef())
            {
                PdfObject obj = dict.getObject(name);
                // Only stream entries whose Subtype name is Image are kept, so form XObjects and
                // non-stream entries in the same dictionary are skipped.
                if (obj.asStream() != null && obj.asStream().containsKey("Subtype") &&
                        "Image".equals(obj.asStream().getObject("Subtype").toPdfName().getName())
                )
                {
                    imageRefs.add4(PdfFactory.createFontFile(obj.asStream()));
                    // Stores the very instance just appended rather than a second created ref,
                    // which keeps the identity comparisons in delete and getImage valid.
                    nameToRef.put(name, imageRefs.get4(imageRefs.size() - 1));
                }
            }
        }
    }
    //#endregion

    //#region PrivateMethods
    private PdfEncryptable buildImage(int index, AsyncStream stream)
    {
        //check, if passed stream is not null and is readable
        if (stream == null || !stream.canRead())
        {
            throw new ArgumentOutOfRangeException("Invalid image stream");
        }

        //create temp stream
        AsyncStream ms = new ByteArrayStream();
        try
        {
            // If the temp cache file cannot be created the exception is swallowed and the
            // in-memory stream created above is used instead.
            ms = new FileStream(BitmapImage.createCacheFile(Long.toString(System.currentTimeMillis()), ".tmp").getAbsolutePath(), 2);
        }
        catch (Exception ex)
        {
        }
        byte[] alphachannel = null;
        BitmapImage image = null;
        try
        {
            image = BitmapImage.fromStream(stream);
        }
        catch (SystemException ex)
        {
            throw new ArgumentOutOfRangeException(StringUtil.format("Invalid image stream ({0})", ex.getMessage()));
        }

        // The alpha values are captured here, before the JPEG re-encode below, because JPEG output
        // carries no alpha.
        if (image.hasAlpha2())
        {
            alphachannel = readAlphaMask(image);
        }

        //pixel formats other than these are passed through BMP first
        if (image.getSizeThreshold() != 1052676 && image.getSizeThreshold() != 137224
                && image.getSizeThreshold() != 1060876
                && image.getSizeThreshold() != 2498570
        )
        {
            // Any pixel format other than the four tested above is saved as BMP and decoded again
            // before the JPEG save.
            ByteArrayStream bmpStream = new ByteArrayStream();
            image.save(bmpStream, ImageFormat.getBmp());
            image = BitmapImage.fromStream(bmpStream);
        }

        //save image to the temp stream
        image.save(ms, ImageFormat.getJpeg());
        
        image.dispose();

        //create new imageWrapper from the temp stream
        image = BitmapImage.fromStream(ms);
        // Width, height and format are read from the reloaded JPEG, so the dictionary describes
        // the data actually written to ms rather than the input picture.
        double width = image.getWidth2();
        double height = image.getHeight2();
        int fmt = image.getSizeThreshold();

        //next we work with the ms directly
        image.dispose();
        // Rewinds the temp stream so the lazy stream built next reads the JPEG bytes from their
        // start.
        ms.seek(0L, 0);

        ReferenceHolder holder = ObjectUtil.cast(document.getResourceDict(), ReferenceHolder.class);
        // Wraps the raw JPEG bytes as the stream content; the Filter entry set below tells PDF
        // readers to decode them as DCT (JPEG).
        LazyStream ls = new LazyStream(holder, new DecodedStream(FilterChain.createFilter(0), new CompoundTag(ObjectUtil.cast(holder, ReferenceHolder.class)), ms));
        //add fixed properties
        ls.putEntry("Type", new PdfName("XObject"));
        ls.putEntry("Subtype", new PdfName("Image"));
        ls.putEntry("Filter", new PdfName("DCTDecode"));
        ls.putEntry("Width", new NumericValue(width));
        ls.putEntry("Height", new NumericValue(height));

        // Only three format codes set ColorSpace and BitsPerComponent; 137224 gives DeviceRGB at
        // 8, 1052676 DeviceGray at 16 and 1060876 DeviceRGB at 16, and any other code leaves both
        // entries unset.
        switch (fmt)
        {
            case 137224:
            {
                ls.putEntry("ColorSpace", new PdfName("DeviceRGB"));
                NumericValue val = new NumericValue(8.0);
                ls.putEntry("BitsPerComponent", val);
                break;
            }
            case 1052676:
            {
                ls.putEntry("ColorSpace", new PdfName("DeviceGray"));
                NumericValue val = new NumericValue(16.0);
                ls.putEntry("BitsPerComponent", val);
                break;
            }
            case 1060876:
            {
                ls.putEntry("ColorSpace", new PdfName("DeviceRGB"));
                NumericValue val = new NumericValue(16.0);
                ls.putEntry("BitsPerComponent", val);
                break;
            }
        }
        // With a page dictionary the image goes straight into it; otherwise Resources and its
        // XObject child are created on the holder when absent, so the later putEntry has a target.
        PdfDictionary res = pageDict;
        if (res == null)
        {
            //find place for resources
            if (!ObjectUtil.cast(holder, PdfObject.class).asDictionary().containsKey("Resources"))
            {
                ObjectUtil.cast(holder, PdfObject.class).asDictionary().putEntry("Resources", new CompoundTag(holder));
            }

            res = ObjectUtil.cast(holder, PdfObject.class).asDictionary().getChild("Resources").asDictionary();
            if (!res.containsKey("XObject"))
            {
                res.putEntry("XObject", new CompoundTag(holder));
            }

            res = ObjectUtil.cast(res.getChild("XObject"), PdfDictionary.class);
        }

        //add resource refs
        PdfEncryptable imageRef = null;
        // Index -1 means append: a fresh object number is allocated and a free resource name is
        // chosen.
        if (index == -1)
        {
            imageRef = PdfFactory.createIndirectRef(holder, holder.getSourceRef().nextObjectNumber(), 0, ls);

            int i = 0;
            String resourceName;
            // Picks the lowest free name; with Im0 and Im1 already present the loop stops at i = 2
            // and yields Im2.
            while (true)
            {
                resourceName = StringUtil.format("Im{0}", i);
                if (!nameToRef.containsKey(resourceName))
                {
                    break;
                }
                ++i;
            }

            imageRef.asStream().putIndirectEntry("Name", new PdfName(resourceName));
            //add new item to the resource dictionary
            res.putEntry(resourceName, imageRef);
            //add new ref to the imagerefs
            imageRefs.add4(res.getChild(resourceName));
            //add new item to the nameToRef array

            nameToRef.put(resourceName, imageRefs.get4(imageRefs.size() - 1));
        }
        else
        {
            // For a positive index the dictionary is walked in key order, counting only entries
            // whose Subtype is Image, so the count matches the 1-based numbering used by
            // imageRefs.
            if (res != null)
            {
                int i = 0;
                String resourceName;
                for (String name : (IndexedCollection<String>) res.getParentRef())
                {
                    PdfDictionary item = res.getChild(name).asDictionary();

                    if (item == null)
                    {
                        continue;
                    }
                    if (!("Image".equals(item.getChild("Subtype").toString())))
                    {
                        continue;
                    }
                    else
                    {
                        ++i;
                        if (i == index)
                        {
                            resourceName = name;
                            PdfEncryptable src = res.getChild(resourceName).getIndirectObject();
                            // The first replacement of an XObject reuses its object number, so
                            // every other reference to that number now resolves to the new
                            // content, and the loaded flag records that it has already been
                            // replaced.
                            if (!src.isLoaded())
                            {
                                //generate ref to the Xobject
                                imageRef = PdfFactory.createIndirectRef(holder,src.getObjectNumber(), 0, ls);
                                //check it as loaded to avoid counting
                                src.setLoaded(true);
                            }
                            else
                            {
                                //already marked as loaded - it means that this xobject repeats on page - need to split
                                //check how many times this object is used on the page
                                if (document.hasRepeatedXObject(src.getObjectNumber()))
                                {
                                    // When the object was already replaced and is used more than
                                    // once, a new object number is allocated and only this
                                    // resource name is re-pointed, leaving the other usage on the
                                    // old object.
                                    imageRef = PdfFactory.createIndirectRef(holder,holder.getSourceRef().nextObjectNumber(), 0, ls);
                                    //found object is loaded which means that we need to split it: modify refs
                                    res.putIndirectEntry(resourceName, imageRef);
                                }
                            }

                            // Both the list slot and the name map are updated to the same new
                            // child object so identity lookups keep matching.
                            imageRefs.set2((index - 1), res.getChild(resourceName));
                            nameToRef.put(resourceName, imageRefs.get4(index - 1));

                            break;
                        }
                    }
                }
            }
        }
        //add mask to image dictionary if any
        if (alphachannel != null)
        {
            // The alpha bytes are encoded with filter 2 and attached as an SMask stream, an 8-bit
            // DeviceGray image with the same width and height as the main image.
            Filter filter = FilterChain.createFilter(2);
            CompoundTag cs = new CompoundTag(holder);
            LazyStream smask = new LazyStream(ObjectUtil.cast(holder, ReferenceHolder.class));
            byte[] bytes = PdfUtil.createFilter(2).encode(alphachannel, cs);
            smask.getAccessor().initialize(filter, cs, new ByteArrayStream(bytes));

            // The SMask gets its own newly allocated object number and is linked from the image
            // dictionary by indirect reference.
            ls.putIndirectEntry("SMask", PdfFactory.createIndirectRef(holder,holder.getSourceRef().nextObjectNumber(), 0, smask));

            smask.putIndirectEntry("BitsPerComponent", new NumericValue(8.0));
            smask.putIndirectEntry("ColorSpace", new PdfName("DeviceGray"));
            smask.putIndirectEntry("Width", new NumericValue(width));
            smask.putIndirectEntry("Height", new NumericValue(height));
            smask.putIndirectEntry("Type", new PdfName("XObject"));
            smask.putIndirectEntry("Subtype", new PdfName("Image"));
        }

        // Returns null when a positive index matches no image entry.
        return imageRef;
    }

    /**
     * Returns one alpha byte per pixel in row-major order, for a width times height array.
     */
    private static byte[] readAlphaMask(BitmapImage img)
    {
        ImageBitmap image = new ImageBitmap(img);
        byte[] bytes = null;

        byte[] alpha = new byte[img.getHeight2() * img.getWidth2()];
        //try optimized access
        try
        {
            //lock on an image using all pixels
            RasterPacker data = image.lockRegion(new Rectangle2(0, 0, image.getWidth(), image.getHeight()), 1, 2498570);
            // Locks the whole image with format 2498570 and copies the locked pixel buffer into a
            // byte array of scanline bytes times height.
            try
            {
                //store image data into a buffer
                bytes = new byte[ByteMath.bytesFor(data.getScanlineBytes()) * img.getHeight2()];
                BufferCopier.copy(data.getPixelData(), bytes, 0, bytes.length);
            }
            finally
            {
                //unlock image
                image.unlockRegion(data);
            }
        }
        catch (SystemException e)
        {
            // When locked access fails the loop below falls back to reading each pixel's colour
            // one at a time.
            bytes = null;
        }
        //iterate through data and fill alpha channel
        final int width = img.getWidth2();
        final int height = img.getHeight2();

        for (int x = 0; x < width; ++x)
        {
            for (int y = 0; y < height; ++y)
            {
                // Row-major pixel position; for width 10, the pixel at x = 3, y = 2 gives bi = 23.
                int bi = y * width + x;
                if (bytes != null)
                {
                    // Reads four bytes per pixel with alpha as the fourth; for bi = 23 this is
                    // byte (23 << 2) + 3 = 95.
                    alpha[bi] = bytes[(bi << 2) + 3];
                }
                else
                {
                    alpha[bi] = image.getColorAt(x, y).getAlpha();
                }
            }
        }

        return alpha;
    }
    //#endregion

    //#region Public Methods
    @Override
    public final Object getLock()
    {
        return lock;
    }

    /**
     * Removes every tracked image: its dictionary entry, its object reference and the drawing
     * operators that name it, then clears both collections.
     */
    public final void delete()
    {
        for (String name : (Set<String>) nameToRef.keySet())
        {
            PdfEncryptable imgRef = ObjectUtil.cast(pageDict.getChild(name), PdfEncryptable.class);
            pageDict.remove(name);
            pageDict.getSourceRef().removeReference(imgRef);

            if (document.fontSource != null)
            {

                NodeCollector col = new NodeCollector(new AppearanceOps.DrawXObject(name));
                document.fontSource.acceptVisitor(col);
                document.fontSource.delete(col.getItems());
            }
        }
        // A second pass uses a DrawXObject pattern built without a name and deletes whatever it
        // collects, but only if it collects anything.
        if (document.fontSource != null)
        {

            NodeCollector col = new NodeCollector(new AppearanceOps.DrawXObject());
            document.fontSource.acceptVisitor(col);
            if (col.getItems().size() > 0)
            {
                document.fontSource.delete(col.getItems());
            }
        }

        imageRefs.clear();
        nameToRef.clear();
    }

    /**
     * Deletes one image by 1-based index; with three images, 0 and 4 both throw.
     */
    public final void delete(int index)
    {
        //check for valid index
        if (index <= 0 || index > size())
        {
            throw new ArgumentOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the images count");
        }

        //find image name in dictionary
        //next safey is used as the found items are new objects are shoud be used outside of foreach
        String key = null;

        // Recovers the resource name by identity against the ref in the requested slot; if
        // getImage has replaced the slot, the map entry was replaced along with it, so the match
        // still holds.
        for (String k : (Set<String>) nameToRef.keySet())
        {
            if (nameToRef.get(k) == imageRefs.get4(index - 1))
            {
                key = k;
                break;
            }
        }

        if (key == null)
        {
            throw new ArgumentOutOfRangeException("Image to delete can't be found.");
        }

        //remove Do operator from operator source of the page


        OperatorList cs = document.fontSource;
        // Collects and deletes the drawing operators that reference this resource name, so the
        // page no longer draws the removed image.
        NodeCollector docol = new NodeCollector(new AppearanceOps.DrawXObject(key));
        cs.acceptVisitor(docol);
        cs.delete(docol.getItems());

        //remove from resource dictionary
        if (pageDict != null)
        {
            // Removes the object from its source's references before the dictionary entry is
            // dropped, while the ref can still be read from the dictionary.
            PdfEncryptable imgRef = ObjectUtil.cast(pageDict.getChild(key), PdfEncryptable.class);
            //remove object
            imgRef.getSourceRef().removeReference(imgRef);
            //remove reference
            pageDict.remove(key);
        }

        //remove image from collection as well
        if ((index - 1) < imageRefs.size())
        {
            imageRefs.removeAt(index - 1);
        }

        if (nameToRef.containsKey(key))
        {
            nameToRef.remove(key);
        }
    }

    /**
     * Deletes by resource name; an unknown name removes nothing from imageRefs, but the operator
     * search and dictionary removal still run.
     */
    public final void delete(String imageResourceName)
    {
        //remove ref from ImageRefs
        for (int i = 0; i < imageRefs.size(); ++i)
        {
            // Identity match against the map value; this loop has to run before the map entry is
            // removed below.
            if (imageRefs.get4(i) == nameToRef.get(imageResourceName))
            {
                imageRefs.removeAt(i);
                break;
            }
        }
        nameToRef.remove(imageResourceName);

        //load content operators
        NodeCollector docol = new NodeCollector(new AppearanceOps.DrawXObject(imageResourceName));
        document.fontSource.acceptVisitor(docol);
        //delete items
        document.fontSource.delete(docol.getItems());
        //remove resource ref
        pageDict.remove(imageResourceName);
    }

    /**
     * Returns the image at a 1-based index, building and caching its AnnotationEntry on first
     * access.
     */
    public final AnnotationEntry getImage(int index)
    {
        //check for valid index and not null index
        if (index <= 0 || index > imageRefs.size())
        {
            throw new ArgumentOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the images count.");
        }

        // The document-level limit check runs before any wrapping work; what it enforces depends
        // on the document's settings.
        PdfDocumentBase.checkLimit((PdfDocumentBase) document.getDocument(), index);

        AnnotationEntry img = ObjectUtil.cast(imageRefs.get4(index - 1), AnnotationEntry.class);
        if (img == null)
        {
            String imgRefName = null;
            for (String name : (Set<String>) nameToRef.keySet())
            {
                if (nameToRef.get(name) == imageRefs.get4(index - 1))
                {
                    imgRefName = name;
                    break;
                }
            }

            // Replaces the raw ref in the list with its AnnotationEntry, so later calls return the
            // same wrapper.
            imageRefs.set2((index - 1), img = new AnnotationEntry(ObjectUtil.cast(imageRefs.get4(index - 1), PdfObject.class).asStream(), this));
            // Re-points the name found above to the new wrapper; without this, delete by index
            // would no longer find a name for this slot.
            nameToRef.put(imgRefName, imageRefs.get4(index - 1));
        }

        return img;
    }

    @Override
    public final ResettableIterator resettableIterator()
    {
        // Each call creates a new iterator over the live list, so changes made during iteration
        // are visible to it.
        return new ImageIterator(imageRefs, this);
    }

    @Override
    public final Iterator iterator()
    {
        return resettableIterator();
    }

    @Override
    public final void copyTo(SystemArray array, int index)
    {
        GrowableList list = new GrowableList();

        // Only arrays whose type matches SystemArray or AnnotationEntry[] are accepted; any other
        // array type throws before copying.
        if (ObjectUtil.typeOf(array.getClass()) != ObjectUtil.typeOf(SystemArray.class) &&
                ObjectUtil.typeOf(array.getClass()) != ObjectUtil.typeOf(AnnotationEntry[].class))
        {
            throw new ArgumentOutOfRangeException("Array can be only Object[] or XImage[].");
        }
        for (AnnotationEntry xi : this)
        {
            list.add4(xi);
        }
        
        // Items are first gathered through the iterator, which applies the same limit checks, and
        // the list is then trimmed by the document before copying.
        PdfDocumentBase.trimObjects((PdfDocumentBase) document.getDocument(), list);
        list.copyTo(array, index);
    }

    /**
     * Appends a new image built from the stream and returns its indirect ref.
     */
    PdfEncryptable addImage(AsyncStream s)
    {
        return buildImage(-1, s);
    }

    @Override
    public final int size()
    {
        return imageRefs.size();
    }
    //#endregion

    //#region HelperClasses

    static final class ImageIterator implements ResettableIterator
    {
        /**
         * Starts at -1 because hasNext advances the cursor, so each next must be preceded by
         * exactly one hasNext call.
         */
        private int index = -1;
        private ObjectList refs;
        private PageImages owner;

        public ImageIterator(ObjectList imageRefs, PageImages _owner)
        {
            owner = _owner;
            refs = imageRefs;
        }

        @Override
        public final boolean hasNext()
        {
            // index + 2 is the 1-based position of the element hasNext is about to expose, so the
            // limit stops iteration before that element.
            if (PdfDocumentBase.isLimitReached(owner.pageDict, index + 2))
            {
                return false;
            }
            // Advances the cursor as a side effect; calling hasNext twice skips an element.
            return (++index) < refs.size();
        }

        @Override
        public final Object next()
        {
            PdfDocumentBase.checkLimitFor(owner.pageDict, index + 1);
            AnnotationEntry annot = ObjectUtil.cast(refs.get4(index), AnnotationEntry.class);
            // Unlike getImage, a fresh wrapper is created for a raw ref and is not stored back, so
            // repeated passes give new AnnotationEntry objects.
            return annot == null ? new AnnotationEntry(ObjectUtil.cast(refs.get4(index), PdfObject.class).asStream(), owner) : annot;
        }

        @Override
        public final void remove()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset()
        {
            // Returns the cursor to the state before the first hasNext, so iteration starts again
            // at the first image.
            index = -1;
        }
    }
    //#endregion
}
