/*
 * Represents one layer record of a layered image and writes it out: its edge rectangle, channel
 * list, blend key, opacity and flag bytes, mask data, blending data, name and extra resource
 * blocks. Most accessors take a private lock object. writeContent wraps the target stream and
 * calls writeLayer, which writes a length word for the extra section from computeDataSize. That
 * size calculation and the writes of mask, metadata, name and resources must therefore stay in
 * step. setChildren links an effect renderer to the layer's LayerEffects resource. Disposal
 * releases the scan configuration and any nested layers held by resources.
 */
package lib.imaging.formats.psd.header;

import lib.common.geometry.ShapeMapper;

import psd.header.InfoHeader;
import psd.header.ImageResource;
import psd.header.EffectStack;
import psd.header.BlockCipherCore;
import psd.header.ResourceHandlerAdapter;
import app.geom.shape.ShapeHelper;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImageAdjuster;
import lib.common.geometry.Disposable2;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.ShapePath;
import lib.common.resources.BlendModeKey;
import lib.common.resources.ByteBlock;
import lib.common.resources.IopaResource;
import lib.common.resources.LayerEffects;
import lib.common.resources.PattResource;
import lib.common.resources.Vector2Resource;
import lib.common.blocks.PsdImage;
import belnoza.EffectFactory;
import app.buffer.view.ByteCodec;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.DynamicArray;
import app.array.EventArgs;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.errors.BaseError;
import app.exceptions.ArgumentNullException;
import app.io.streams.AsyncStream;
import app.mapping.GenericList;
import app.codec.rowdecoder.PsdIo;
import app.spline.SplineHolder;
import color.ImageDecoder;
import psd.document.PsdHeader;
import codec.model.ScanConfig;
import encoding.charset.CodePage;

/**
 * Holds its edges as absolute left/top/right/bottom values, so width and height are always derived
 * as differences and are never stored.
 */
public class PdfDocumentContext extends BaseImageAdjuster implements DrawingContext {
  private boolean locked;
  private String name = SystemStrings.EMPTY;
  // four-character code 'norm'
  private long timeStamp = 1852797549L;
  /**
   * Bit of visibilityMask that isVisible2 tests. With the default 1, a mask of 0x02 reads as not
   * visible and 0x01 reads as visible.
   */
  private int bitIndex = 1;
  /**
   * Guards most getters and setters. getPayload also hands it out when the image has no stream.
   */
  private final Object syncLock =
      new Object();

  /**
   * Its version chooses the channel-header format in writeLayer, the resource header size in
   * computeDataSize and the extra 4 bytes per channel in getFramesTotal.
   */
  private PsdHeader context;
  private ShapePath parent;
  /**
   * Written after the mask data. When it is null, four zero bytes are written in its place, and
   * its size counts toward computeDataSize.
   */
  private EffectStack metadata;
  /**
   * Mask data. Setting it to null through setBounds also removes channels tagged -2 or -3.
   */
  private BlockCipherCore bounds;
  /**
   * Supplies the version and frame count used when writing. It is disposed and set to null in
   * onDispose.
   */
  private ScanConfig document = new ScanConfig();
  private int left;
  private byte opacity;
  private ImageResource[] children;
  private int right;
  private int top;
  /**
   * originX and originY record the last size given to applyRegion.
   */
  private int originX;
  private int originY;
  private byte visibilityMask;
  /**
   * Channel entries. Their getVersion value tags special entries such as -1, -2 and -3, which
   * isDirectDrawable and setBounds look for.
   */
  private psd.header.PsdHeader[] channels;
  private byte blendMode;
  private byte depth;
  private int bottom;
  /**
   * Created lazily in setChildren the first time a LayerEffects resource is present.
   */
  private EffectFactory renderer;

  public PdfDocumentContext() {
    // Starts from a new header with color mode 3 and no shape path.
    this(createHeader(), null);
  }

  private static PsdHeader createHeader() {
    PsdHeader header = new PsdHeader();
    header.setColorMode((short) 3);
    return header;
  }

  /**
   * Assigns context and parent before building the decoder, which receives this instance along
   * with the same header and path.
   */
  private PdfDocumentContext(PsdHeader header, ShapePath shapePath) {
    context = header;
    parent = shapePath;

    setProvidedSource(new ImageDecoder(this, shapePath, header));
  }

  /**
   * Copies by reference, so the copy shares the channel and resource arrays, the mask, metadata,
   * header and renderer with the source. locked is not copied and starts false.
   */
  protected PdfDocumentContext(PdfDocumentContext other) {
    metadata = other.metadata;
    bounds = other.bounds;
    document = other.document;
    left = other.left;
    name = other.name;
    opacity = other.opacity;
    parent = other.parent;
    children = other.children;
    right = other.right;
    top = other.top;
    originX = other.originX;
    bitIndex = other.bitIndex;
    originY = other.originY;
    visibilityMask = other.visibilityMask;
    timeStamp = other.timeStamp;
    channels = other.channels;
    blendMode = other.blendMode;
    depth = other.depth;
    context = other.context;
    bottom = other.bottom;
    renderer = other.renderer;
  }

  /**
   * Returns the first non-null resource whose exact runtime class equals type; subclasses do not
   * match. Returns null when children is null or nothing matches.
   */
  private ImageResource findChild(RuntimeType type) {
    if (children != null) {
      for (ImageResource resource : children) {
        if (resource != null && ObjectChecks.classOf(resource) == type) {
          return resource;
        }
      }
    }

    return null;
  }

  // Multiplies the value by the bytes per sample of the given bit depth; unknown depths give 0.
  public static int scaleByDepth(int bitDepth, int value) {
    int r;
    // For example, depth 24 with value 10 gives 30, depth 16 doubles the value, and depth 12 gives
    // 0.
    switch (bitDepth) {
      case 1:
      case 8:
        r = value;
        break;
      case 16:
        r = value << 1;
        break;
      case 24:
        r = value * 3;
        break;
      case 32:
        r = value << 2;
        break;
      default:
        r = 0;
        break;
    }

    return r;
  }

  private byte getDepth() {
    synchronized (syncLock) {
      return depth;
    }
  }

  private LayerEffects getLayerEffects() {
    return (LayerEffects) findChild(
        TypeUtil.classToken(LayerEffects.class));
  }

  /**
   * Searches the containing image's resource blocks, not this layer's, using an instanceof test.
   * Returns null when there is no container or it has no blocks.
   */
  private PattResource findGroupChild() {
    PsdImage image = (PsdImage) getContainer();

    if (image == null || image.getResourceBlocks() == null) {
      return null;
    }

    for (ImageResource resource : image.getResourceBlocks()) {
      if (TypeUtil.isInstanceOf(resource, PattResource.class)) {
        return (PattResource) resource;
      }
    }

    return null;
  }

  /**
   * Must add up exactly what writeLayer emits after the length word, because that word is written
   * from this result.
   */
  private int computeDataSize() {
    synchronized (syncLock) {
      int i = 9;

      if (getMaskData() != null) {
        i += getMaskData().computeSize();
      }

      if (getMetadata() != null) {
        i += getMetadata().getSize();
      }

      if (getName() != null) {
        // Pascal string: length byte plus text, padded to a multiple of 4
        int byteCount = CodePage.getASCII().getByteCount(getName()),
            withLength = byteCount + 1;
        // For example, "ab" has 2 bytes, and 2 + 1 = 3 is not a multiple of 4, so it adds 2 + 1 =
        // 3. "abc" gives a total of 4 and adds 3.
        i += withLength % 4 != 0 ? byteCount + (4 - withLength % 4) : byteCount;
      }

      if (getChildren() != null) {
        for (ImageResource resource : getChildren()) {
          // Each resource adds its body length plus a header size that depends on the header
          // version.
          i += resource.getLength() + resource.getResourceLength(context.getVersion());

          // Pads the same way writeLayer does: a length of 5 adds 3.
          if (resource.getLength() % 4 != 0) {
            i += 4 - resource.getLength() % 4;
          }
        }
      }

      return i;
    }
  }

  /**
   * Prefers the text of a ByteBlock resource over the name field. A layer with zero width and
   * height is labelled as a group, or as a group end when a BlendModeKey resource reports value 3.
   * equals and hashCode depend on this value.
   */
  private String getDisplayName() {
    synchronized (syncLock) {
      ByteBlock nameResource = (ByteBlock) findChild(
          TypeUtil.classToken(ByteBlock.class));
      if (nameResource == null) {
        return name;
      }

      boolean zero = getWidth() == 0 && getHeight() == 0;
      String str = nameResource.asString();

      if (zero) {
        BlendModeKey divider = (BlendModeKey) findChild(
            TypeUtil.classToken(BlendModeKey.class));
        if (divider == null || divider.getBlendValue() != 3) {
          str = SystemStrings.concatAll(
              "Layer group: ",
              nameResource.asString());
        } else {
          str = "<End of layer group> (Service psd layer)";
        }
      }

      // Drops one trailing character when the string is longer than 2 and its last two characters
      // pass the comparison with "\0".
      if (str.length() > 2 && SystemStrings.equalsString(
          SystemStrings.substring(str, str.length() - 2, 2),
          "\0")) {
        str = SystemStrings.substring(str, 0, str.length() - 1);
      }

      return str;
    }
  }

  public static PdfDocumentContext create(
      PsdHeader header, ShapePath shapePath) {
    return new PdfDocumentContext(header, shapePath);
  }

  /**
   * Copies left and top into the first Vector2Resource only. setLeft and setTop call this, but
   * setRect, setRight, setBottom and applyRegion do not.
   */
  private void syncChildBounds() {
    if (getChildren() == null) {
      return;
    }

    for (ImageResource resource : children) {
      if (TypeUtil.isInstanceOf(resource, Vector2Resource.class)) {
        Vector2Resource vector = (Vector2Resource) resource;

        vector.setX(left);
        vector.setY(top);

        return;
      }
    }
  }

  // Drops the image's pattern resource from this layer's resources and appends the sender to the image's resource blocks.
  public static void replacePattern(PdfDocumentContext layer, Object sender, ShapeHelper args) {
    // Requires a container. Only a pattern resource found among the image's blocks is removed from
    // the layer's resources.
    PsdImage image = (PsdImage) layer.getContainer();
    for (ImageResource resource : image.getResourceBlocks()) {
      if (TypeUtil.isInstanceOf(resource, PattResource.class)) {
        GenericList<ImageResource>
            list = new GenericList<ImageResource>(layer.getChildren());
        list.remove(resource);
        layer.setChildren(list.toArray(new ImageResource[0]));
        break;
      }
    }

    GenericList<ImageResource>
        blocks = new GenericList<ImageResource>(image.getResourceBlocks());
    // sender must be a PattResource, or the cast throws.
    blocks.add((PattResource) sender);
    image.setImageResources(blocks.toArray(new ImageResource[0]));
  }

  /**
   * Refuses export when the bottom or right edge is 0, or when the stored name contains the group
   * marker text.
   */
  private void checkExportable() {
    if (getBottom() == 0
        || getRight() == 0
        || SystemStrings.contains(
        name,
        "<Layer group>")) {
      throw new BaseError(
          "Current layer can not be exported to raster format. This could be caused the reason: it is grouping layer."
      );
    }
  }

  // '8BIM' signature
  private int getVersionMarker() {
    synchronized (syncLock) {
      return 943868237;
    }
  }

  /**
   * Requires the mask data to be an InfoHeader; otherwise the cast fails, and a null mask throws.
   */
  public final int scaleByBounds(int bitDepth) {
    return scaleByDepth(
        bitDepth,
        ((InfoHeader) bounds).getLastValue()
            - ((InfoHeader) bounds).getWidth9());
  }

  /**
   * True as soon as any channel is tagged -1; false when there are no channels.
   */
  @Override
  public boolean isDirectDrawable() {
    synchronized (syncLock) {
      if (channels == null) {
        return false;
      }

      for (int i = 0; i < channels.length; i++) {
        if (channels[i].getVersion() == -1) {
          return true;
        }
      }

      return false;
    }
  }

  public final void setTimeStamp(long value) {
    synchronized (syncLock) {
      timeStamp = value;
    }
  }

  /**
   * Clearing the mask also drops the channels tagged -2 or -3. The index buffer has room for two
   * matches.
   */
  public final void setBounds(BlockCipherCore value) {
    synchronized (syncLock) {
      bounds = value;
      if (value == null && channels != null) {
        int length = channels.length,
            count = 0;
        int[] indexes = new int[2];
        indexes[0] = -1;
        indexes[1] = 1;

        for (int index = 0;
            index < length; index++) {
          if (channels[index].getVersion() == -2 || channels[index].getVersion() == -3) {
            indexes[count ++] = index;
          }
        }
        GenericList<psd.header.PsdHeader>
            list = new GenericList<psd.header.PsdHeader>();
        list.appendCollection(DynamicArray.asListOf(channels));

        // Removes from the highest index down so that earlier indexes stay valid. For example,
        // matches at 3 and 4 remove 4 first, then 3.
        for (int index = count - 1; index >= 0; index--) {
          list.removeAt(indexes[index]);
        }

        channels = list.toArray(new psd.header.PsdHeader[0]);
      }
    }
  }

  public final boolean isVisible2() {
    synchronized (syncLock) {
      // The byte is masked with 0xFF so a negative byte does not sign-extend before the bit test.
      return ((visibilityMask & 0xFF) & (1 << bitIndex)) == 0;
    }
  }

  public final ShapePath getParent() {
    synchronized (syncLock) {
      return parent;
    }
  }

  public final int getTop() {
    synchronized (syncLock) {
      return top;
    }
  }

  /**
   * Disposes the scan configuration, then every not-yet-disposed nested layer of resources that
   * cast to a SplineHolder, clears both arrays, and calls the base disposal last. Afterwards
   * getFrameCount and writeContent fail their disposed checks, and hashCode returns 0.
   */
  @Override
  protected void onDispose() {
    if (document != null) {
      document.dispose();
    }

    document = null;

    if (children != null) {
      for (ImageResource resource : children) {
        SplineHolder holder =
            TypeUtil.cast(resource,
                SplineHolder.class);
        if (holder == null || holder.getLayers() == null) {
          continue;
        }

        PdfDocumentContext[] layers = holder.getLayers();
        for (int i = 0, length = layers.length; i < length; i++) {
          Disposable2 layer = layers[i];
          if (layer != null && ! layer.isDisposed()) {
            layer.dispose();
          }
        }
      }
    }

    children = null;
    channels = null;

    super.onDispose();
  }

  public final byte getBlendMode() {
    synchronized (syncLock) {
      return blendMode;
    }
  }

  /**
   * Keeps top and left and moves the opposite edges. For example, top 10 with height 20 gives
   * bottom 30. It does not lock, mark the layer dirty or update child bounds.
   */
  @Override
  protected final void applyRegion(int width, int height) {
    originX = width;
    originY = height;

    bottom = top + height;
    right = left + width;
  }

  public final int getBottom() {
    synchronized (syncLock) {
      return bottom;
    }
  }

  @Override
  public void saveToFile(String path, AbstractImageOptions options) {
    checkExportable();
    super.saveToFile(path, options);
  }

  /**
   * Counts each channel as its size plus 6, or plus 10 when the header version is 2. It then adds
   * 34 for the fixed fields written before the extra-section length word, and adds
   * computeDataSize.
   */
  public final int getFramesTotal() {
    synchronized (syncLock) {
      int i = 0;
      if (getChannelCount() > 0) {
        for (psd.header.PsdHeader channel : channels) {
          // For example, three channels of size 100 at version 1 give 318.
          i += channel.size() + 6;

          if (context.getVersion() == 2) {
            i += 4;
          }
        }
      }

      {
        // Refreshes the effects resource before computeDataSize so that its reported length is
        // current.
        LayerEffects effects = getLayerEffects();
        if (effects != null) {
          effects.refreshAdditionalInfos();
        }
      }

      i += 34;
      return i + computeDataSize();
    }
  }

  /**
   * Takes right and bottom from the rectangle's max coordinates. It does not lock, mark the layer
   * dirty or update child bounds.
   */
  public final void setRect(IntRectangle value) {
    left = value.getX();
    top = value.getY();
    right = value.getMaxX();
    bottom = value.getMaxY();
  }

  public final boolean isLocked() {
    return locked;
  }

  public final int getLeft() {
    synchronized (syncLock) {
      return left;
    }
  }

  /**
   * Rejects null and passes the value through PsdIo.checkPascalString before storing it.
   * setNameUnchecked skips both steps.
   */
  public final void setName(String value) {
    synchronized (syncLock) {
      if (value == null) {
        throw new ArgumentNullException("value");
      }

      PsdIo.checkPascalString(value);
      name = value;
    }
  }

  @Override
  public void saveToPath(String path,
                         AbstractImageOptions options,
                         IntRectangle rect) {
    // Applies the same export guard as saveToFile before handing on a copy of the rectangle.
    checkExportable();
    super.saveToPath(
        path,
        options,
        rect.copy());
  }

  public final void setBlendMode(byte value) {
    synchronized (syncLock) {
      blendMode = value;
    }
  }

  /**
   * setBottom and setRight mark the layer dirty. Unlike setLeft and setTop, they leave the child
   * offset resource unchanged.
   */
  public final void setBottom(int value) {
    synchronized (syncLock) {
      bottom = value;
      setDirty(true);
    }
  }

  public final psd.header.PsdHeader[] getChannels() {
    synchronized (syncLock) {
      return channels;
    }
  }

  public final byte getVisibilityMask() {
    synchronized (syncLock) {
      return visibilityMask;
    }
  }

  @Override
  public int getFrameCount() {
    synchronized (syncLock) {
      ensureNotDisposed();
      return getDocument().countFrames();
    }
  }

  /**
   * The version comes from the scan configuration rather than the header. The wrapper is closed in
   * the finally block even when writing throws.
   */
  @Override
  protected final void writeContent(AsyncStream stream) {
    ensureNotDisposed();

    OffsetStream output = new OffsetStream(
        stream);

    try {
      ScanConfig scanConfig = getDocument();
      int version = scanConfig.getVersion();
      scanConfig.countFrames();

      writeLayer(output, version);
    } finally {
      output.close();
    }
  }

  /**
   * Reassigns each channel's data to itself. Requires a non-null channel array.
   */
  public final void resetChannels() {
    for (psd.header.PsdHeader channel : channels) {
      channel.setData(channel.getData());
    }
  }

  /**
   * Re-reads every channel's data, as resetChannels.
   */
  public final void refreshChannels() {
    resetChannels();
  }

  /**
   * Stores ARGB pixels for the area, as visit does.
   */
  public final void savePixels(IntRectangle area, int[] pixels) {
    visit(area, pixels);
  }

  /**
   * Passes the pixels of the area to the mapper, as drawShape does.
   */
  public final void mapShape(IntRectangle area, ShapeMapper mapper) {
    drawShape(area, mapper);
  }

  public final void setOpacity(byte value) {
    synchronized (syncLock) {
      opacity = value;
    }
  }

  public final void setVisibilityMask(byte value) {
    synchronized (syncLock) {
      visibilityMask = value;
    }
  }

  /**
   * Bypasses the lock, the null check and the Pascal-string check.
   */
  public final void setNameUnchecked(String value) {
    name = value;
  }

  /**
   * Compares only channel and resource counts, the rectangle and the display name, not channel or
   * resource contents. A null array never equals a non-null one.
   */
  @Override
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }

    if (getClass() != object.getClass()) {
      return false;
    }

    if (this == object) {
      return true;
    }

    PdfDocumentContext other = (PdfDocumentContext) object;

    boolean result = other.channels != null
        && channels != null
        && channels.length != other.channels.length;

    if (result) {
      return false;
    }

    if (other.channels == null && channels != null
        || other.channels != null && channels == null) {
      return false;
    }

    result = other.children != null
        && children != null
        && children.length != other.children.length;

    if (result) {
      return false;
    }

    if (other.children == null && children != null
        || other.children != null && children == null) {
      return false;
    }

    result = other.getRect().equals(
        getRect())
        && SystemStrings.equalsString(
        other.getDisplayName(),
        getDisplayName());
    return result;
  }

  @Override
  public int getHeight() {
    synchronized (syncLock) {
      return bottom - top;
    }
  }

  public final String getName() {
    synchronized (syncLock) {
      return name;
    }
  }

  @Override
  public int getWidth() {
    synchronized (syncLock) {
      return right - left;
    }
  }

  /**
   * Mixes the same fields as equals so that equal layers hash alike. A disposed layer always
   * hashes to 0.
   */
  @Override
  public int hashCode() {
    if (isDisposed()) {
      return 0;
    }

    int i = getRect().hashCode()
        ^ getDisplayName().hashCode();

    if (channels != null) {
      i ^= channels.length;
    }

    if (children != null) {
      i ^= children.length;
    }

    return i;
  }

  /**
   * Runs the onChildrenChanged hook while holding the lock. Without a LayerEffects resource it
   * returns early and leaves any existing renderer untouched.
   */
  public final void setChildren(ImageResource[] value) {
    synchronized (syncLock) {
      children = value;
      onChildrenChanged();

      LayerEffects current = getLayerEffects();
      if (current == null) {
        return;
      }

      if (renderer == null) {
        LayerEffects effects = getLayerEffects();
        if (effects == null) {
          effects = LayerEffects.createDefault();
          effects.setMasterEnabled(true);
          GenericList<ImageResource>
              list = new GenericList<ImageResource>(getChildren());
          list.add(effects);
          setChildren(list.toArray(new ImageResource[0]));
        }

        // Builds the renderer from the effects and the image's pattern resource, and registers an
        // adapter for this layer as an observer.
        renderer = EffectFactory.create(effects, findGroupChild());
        renderer.observers.add(new ResourceHandlerAdapter(this));
      }

      // Passes the current effects and pattern to the renderer on every call once the renderer
      // exists.
      renderer.setResources(current, findGroupChild());
    }
  }

  public final void setLocked(boolean value) {
    locked = value;
  }

  public void onChildrenChanged() {}

  public final void setDepth(byte value) {
    synchronized (syncLock) {
      depth = value;
    }
  }

  /**
   * Produces a shallow copy through the copy constructor. copy() casts the result, so an override
   * must return this type.
   */
  protected Object copyLayer() {
    return new PdfDocumentContext(this);
  }

  public final PsdHeader getContext() {
    synchronized (syncLock) {
      return context;
    }
  }

  public final void setLeft(int value) {
    synchronized (syncLock) {
      left = value;
      setDirty(true);
      syncChildBounds();
    }
  }

  /**
   * Scales the stored opacity by the fill percentage from an IopaResource, taken as 100 when that
   * resource is absent.
   */
  public final byte getEffectiveOpacity() {
    synchronized (syncLock) {
      double d = (getOpacity() & 0xFF) / 255d;

      IopaResource iopa = (IopaResource) findChild(
          TypeUtil.classToken(IopaResource.class));
      // For example, a fill byte of 128 gives 50.2 percent, converted to 50, so 0.5. With opacity
      // 255 the result is about 127.5 before clampToByte.
      Double  f = (iopa == null ? 100 : Converter.toInt32(
          Double.valueOf((iopa.getValue() & 0xFF) / 255d * 100))) / 100d;
      f *= d;
      f *= 255;

      return TypeUtil.clampToByte(f);
    }
  }

  public final Object getPayload() {
    // Falls back to the private lock object when the image has no stream, as BaseImage.getSyncRoot does.
    return getStream() != null ? getStream().getValue() : syncLock;
  }

  public final ImageResource[] getChildren() {
    synchronized (syncLock) {
      return children;
    }
  }

  public final byte getOpacity() {
    synchronized (syncLock) {
      return opacity;
    }
  }

  public final void setTop(int value) {
    synchronized (syncLock) {
      top = value;
      setDirty(true);
      syncChildBounds();
    }
  }

  public final int getRight() {
    synchronized (syncLock) {
      return right;
    }
  }

  private ScanConfig getDocument() {
    synchronized (syncLock) {
      return document;
    }
  }

  /**
   * For example, width 100 at depth 16 gives 200.
   */
  public final int scaleByWidth(int bitDepth) {
    return scaleByDepth(bitDepth, getWidth());
  }

  public final EffectStack getMetadata() {
    synchronized (syncLock) {
      return metadata;
    }
  }

  public final void setContext(PsdHeader value) {
    synchronized (syncLock) {
      context = value;
    }
  }

  /**
   * Returns 0 for a null channel array, which lets writeLayer and getFramesTotal skip the channel
   * loop.
   */
  public final int getChannelCount() {
    synchronized (syncLock) {
      psd.header.PsdHeader[] array =
          getChannels();
      return array == null ? 0 : array.length;
    }
  }

  public final void setRight(int value) {
    synchronized (syncLock) {
      right = value;
      setDirty(true);
    }
  }

  public final long getTimeStamp() {
    synchronized (syncLock) {
      return timeStamp;
    }
  }

  /**
   * Reads the mask edges directly and throws when there is no mask data.
   */
  public final int scaleByParentBounds(int bitDepth) {
    return scaleByDepth(
        bitDepth, bounds.getRight() - bounds.getLeft());
  }

  public final BlockCipherCore getMaskData() {
    synchronized (syncLock) {
      return bounds;
    }
  }

  /**
   * The rectangle of the layer mask, taken from the mask data.
   */
  public final IntRectangle getMaskBounds() {
    synchronized (syncLock) {
      return bounds.getBounds();
    }
  }

  public final void setChannels(psd.header.PsdHeader[] value) {
    synchronized (syncLock) {
      channels = value;
      setDirty(true);
    }
  }

  /**
   * Replaces the channel list, as setChannels does.
   */
  public final void setChannelData(psd.header.PsdHeader[] value) {
    setChannels(value);
  }

  /**
   * Marks the layer changed or unchanged, as setDirty does.
   */
  public final void setModified(boolean value) {
    setDirty(value);
  }

  /**
   * The blend mode key is the four-character code held as the time stamp, for example 'norm'.
   */
  public final void setBlendModeKey(int value) {
    setTimeStamp(value);
  }

  /**
   * The palette the layer was built with, the one handed to its decoder.
   */
  public final void setPath(ShapePath value) {
    synchronized (syncLock) {
      parent = value;
    }
  }

  /**
   * Each getter locks separately, so a concurrent edge change can produce a mixed rectangle.
   */
  public final IntRectangle getRect() {
    return new IntRectangle(
        getLeft(), getTop(), getWidth(), getHeight());
  }

  /**
   * Writes edges, channel count, channel headers, marker, key, four single bytes, the
   * extra-section length, and then that section. The edges are read from the fields without
   * locking. Channel headers use the header's version, while resources use the version argument.
   */
  public final void writeLayer(OffsetStream output, int version) {
    if (output == null) {
      throw new ArgumentNullException("streamContainer is empty");
    }

    output.write(ByteCodec.intToBytes(top));
    output.write(ByteCodec.intToBytes(left));
    output.write(ByteCodec.intToBytes(bottom));
    output.write(ByteCodec.intToBytes(right));
    output.write(ByteCodec.encodeShort(getChannelCount()));
    // This is greater than 0 exactly when there is at least one channel. For example, 3 channels
    // give 1.
    int channelBytes = TypeUtil.divideRoundUp(getChannelCount(), 8);

    if (channelBytes > 0) {
      psd.header.PsdHeader[] channelArray = getChannels();
      for (psd.header.PsdHeader channel : channelArray) {
        channel.writeHeader(output, context.getVersion());
      }
    }

    output.write(ByteCodec.intToBytes(getVersionMarker()));
    // The blend key held in timeStamp is written through lowIntToBytes.
    output.write(ByteCodec.lowIntToBytes(getTimeStamp()));
    output.writeByte(getOpacity());
    output.writeByte(getBlendMode());
    output.writeByte(getVisibilityMask());
    output.writeByte(getDepth());
    // Computed before the section is written, so any change to the writes below must be matched in
    // computeDataSize.
    output.write(
        ByteCodec.intToBytes(computeDataSize()));

    if (getMaskData() != null) {
      getMaskData().write(output);
    } else {
      output.write(new byte[4]);
    }

    if (getMetadata() != null) {
      getMetadata().writeTo(output);
    } else {
      output.write(new byte[4]);
    }

    // Sections are padded to a multiple of 4 bytes
    int nameRemainder = PsdIo.writePascalString(output, name) % 4;
    // For example, a name write of 5 bytes leaves remainder 1, so 3 zero bytes follow.
    if (nameRemainder != 0) {
      output.write(new byte[4 - nameRemainder]);
    }

    if (getChildren() != null) {
      ImageResource[] resources = getChildren();

      for (ImageResource resource : resources) {
        // The padding is taken from the resource's declared length, the same figure
        // computeDataSize uses. A length of 6 is followed by 2 zero bytes.
        int remainder = resource.getLength() % 4;
        resource.writeBody(output, version);

        if (remainder != 0) {
          output.write(new byte[4 - remainder]);
        }
      }
    }
  }

  /**
   * Relies on copyLayer returning this class or a subclass; anything else fails the cast.
   */
  public final PdfDocumentContext copy() {
    return (PdfDocumentContext) copyLayer();
  }

  public final void setMetadata(EffectStack value) {
    synchronized (syncLock) {
      metadata = value;
    }
  }
}
