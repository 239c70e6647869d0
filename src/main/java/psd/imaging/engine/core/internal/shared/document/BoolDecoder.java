/*
 * Parses the layer section of a length-prefixed binary image document into an Anchor that holds
 * layer objects, their decoded channel pixels and the document resources that follow them.
 * readDocument reads the section length and calls readLayers, which consumes every layer record
 * and collects each channel's stored length. readDocument then walks the same layers again to read
 * and unpack channel data, and finally reads an optional 13-byte header block and a run of
 * resources up to the section end. readCount supplies the 4- or 8-byte length fields that depend
 * on the header version, and classify picks which factory builds each layer from its resources. On
 * failure, layers and spline-bearing resources already built are disposed before the exception is
 * rethrown; decodeEntries and decodeInto are standalone helpers for a layer's entry list.
 */
package psd.imaging.engine.core.internal.shared.document;

import app.errors.BaseError;
import lib.common.geometry.Disposable2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.ShapePath;
import psd.header.BlendHeader;
import psd.document.Anchor;
import psd.document.DocumentData;
import psd.document.PsdHeader;
import psd.header.Dimensions;
import psd.header.EffectGroup;
import psd.header.EffectStack;
import psd.header.ImageResource;
import psd.header.InfoHeader;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import psd.header.ResourceRegistry;
import psd.header.ShortResource;
import psd.header.BlockCipherCore;
import psd.header.TextElement;
import app.buffer.view.ByteCodec;
import color.ShapeFactory;
import app.exceptions.ArgumentNullException;
import app.image.convert2.LayerFactory;
import imaging.engine.core.internal.image.processing.collections.ListWrapper;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.codec.rowdecoder.PsdIo;
import app.dex.util.access.TypeUtil;
import app.geometry.PathRasterizer;
import app.spline.SplineHolder;
import app.arrays.dynamic.Disposable;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.mapping.GenericList;
import app.mapping.IntMap;
import app.codec2.ArrayBinaryReader;
import app.codec2.BinaryReader;
import lib.common.resources.BlendModeKey;
import lib.common.resources.EntryListBox;
import lib.common.resources.ImageHeader;
import lib.common.resources.LayerRecord;
import lib.common.resources.TypedBytesDescriptor;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;

public final class BoolDecoder {

   /** Reads {@code layerCount} layer records and returns the data length of every channel, keyed by layer index. */
   private static IntMap<Integer, ListWrapper<Long>> readLayers(
         OffsetStream psd,
         int layerCount,
         PsdHeader baseInformation,
         ShapePath path,
         Anchor psdDocument,
         int version) {
      // Layers are collected in read order, so index i in result matches key i in channelOffsets
      // and the order readDocument later walks; the group-closing code below relies on earlier
      // layers already being in this list.
      GenericList<PdfDocumentContext> result = new GenericList<>();
      IntMap<Integer, ListWrapper<Long>> channelOffsets = new IntMap<>();
      // startedLayer, lockLayer and locked carry group state across iterations: lockLayer is 1
      // between an opening and a closing marker, startedLayer is the index of the opening layer,
      // and locked is the lock state taken from that opening layer's flags.
      int startedLayer = -1;
      int lockLayer = 0;
      boolean locked = true;

      for (int i = 0; i < layerCount; ++i) {
         // Outside a group lockLayer is 0, so this is true; inside one it inherits the opening
         // layer's state. A marker resource in this layer's extra data overwrites it below.
         boolean layerLocked = locked || lockLayer == 0;
         // Fixed 18-byte record head: four 4-byte ints for top, left, bottom and right, then a
         // 2-byte channel count.
         byte[] data = PsdIo.readBytes(psd, 4L * 4L + 2L);
         int top = ByteCodec.readInt(data, 0);
         int left = ByteCodec.readInt(data, 4);
         int bottom = ByteCodec.readInt(data, 8);
         int right = ByteCodec.readInt(data, 12);
         short channelCount = ByteCodec.readShort(data, 16);
         channelOffsets.put(i, new ListWrapper<>());
         ListWrapper<Long> offsets = channelOffsets.get(i);
         // The channel count is a signed short, so a negative value makes this allocation throw
         // NegativeArraySizeException.
         psd.header.PsdHeader[] playerChannels = new psd.header.PsdHeader[channelCount];

         for (int j = 0; j < channelCount; ++j) {
            // Each channel entry is a 2-byte id followed by a length field of 4 bytes in version 1
            // or 8 in version 2; only the length is kept here, and the pixel data is read later in
            // readDocument.
            data = PsdIo.readBytes(psd, 2L);
            psd.header.PsdHeader channel = new psd.header.PsdHeader();
            channel.setVersion(ByteCodec.readShort(data, 0));
            offsets.add(readCount(psd, version));
            playerChannels[j] = channel;
         }

         // 16 bytes: the signature, a 4-byte value, four single bytes stored as opacity, blend
         // mode, flags and depth, and the 4-byte length of the extra data that follows.
         data = PsdIo.readBytes(psd, (long) (4 + 4 + 4 + 4));
         // 943868237 is 0x3842494D, the "8BIM" signature
         if (943868237 != ByteCodec.readInt(data, 0)) {
            String message = SystemStrings.formatString("The blend mode signature was unexpected. 0x{0}", NumericStrings.formatIntWith(ByteCodec.readInt(data, 0), "x", CultureInfo.getInvariant()));
            throw new BaseError(message);
         }

         // Masking with 0xFFFFFFFF keeps the value as an unsigned 32-bit quantity in a long.
         long lsma = ByteCodec.readUnsignedInt(data, 4) & 4294967295L;
         byte lopa = data[8];
         byte lbmd = data[9];
         byte lbf = data[10];
         byte ldp = data[11];
         int exl = ByteCodec.readInt(data, 12);
         GenericList<ImageResource> resources = new GenericList<>();
         BlockCipherCore bounds = null;
         EffectStack metadata = null;
         String name = null;
         boolean groupLayer = false;

         try {
            if (exl > 0) {
               // Despite its name, this is the absolute position where this layer's extra data
               // ends; every read below is bounded by it, and the stream is moved there at the
               // end.
               long beginOfExl1 = psd.getPosition() + (long) exl;
               data = PsdIo.readBytes(psd, 4L);
               long requestedSize = ByteCodec.readUnsignedInt(data, 0) & 4294967295L;
               // Only mask blocks of exactly 20 or 36 bytes are parsed; any other size, including
               // 0, is skipped by a relative seek of that many bytes.
               if (requestedSize != 20L && requestedSize != 36L) {
                  psd.seek(requestedSize, 1);
               } else {
                  // Both sizes share the first 18 bytes (a rectangle and two flag bytes); 20 bytes
                  // end with a short, while 36 bytes add two more bytes and four ints at offsets
                  // 20 to 32.
                  bounds = requestedSize == 20L ? new ShortResource() : new InfoHeader();
                  long initialSize = requestedSize == 20L ? 20L : 36L;
                  byte[] readedData = PsdIo.readBytes(psd, initialSize);
                  bounds.setTop(ByteCodec.readInt(readedData, 0));
                  bounds.setLeft(ByteCodec.readInt(readedData, 4));
                  bounds.setBottom(ByteCodec.readInt(readedData, 8));
                  bounds.setRight(ByteCodec.readInt(readedData, 12));
                  bounds.setExtra(readedData[16]);
                  bounds.setFlags(readedData[17]);
                  if (requestedSize == 20L) {
                     TypeUtil.cast(bounds, ShortResource.class).setValue(ByteCodec.readShort(readedData, 18));
                  } else {
                     InfoHeader infoHeader = (InfoHeader) bounds;
                     infoHeader.setFlag(readedData[18]);
                     infoHeader.setTag(readedData[19]);
                     infoHeader.setFirstValue(ByteCodec.readInt(readedData, 20));
                     infoHeader.setWidth(ByteCodec.readInt(readedData, 24));
                     infoHeader.setChannelCount(ByteCodec.readInt(readedData, 28));
                     infoHeader.setLastValue(ByteCodec.readInt(readedData, 32));
                  }
               }

               data = PsdIo.readBytes(psd, 4L);
               // Second length-prefixed block; it is rejected if it is longer than what remains of
               // the extra data, so a bad length cannot run into the next layer record.
               long layerMaskInfoSize = ByteCodec.readUnsignedInt(data, 0) & 4294967295L;
               if (layerMaskInfoSize > beginOfExl1 - psd.getPosition()) {
                  throw new BaseError("Layer mask data exceeds the layer extra data");
               }

               // Blocks of 8 bytes or more are split into 8-byte pairs of ints: the first pair
               // becomes the effect and the rest become children. For example, a 40-byte block
               // gives one effect and (40 - 8) / 8 = 4 children. Shorter blocks are skipped.
               if (layerMaskInfoSize >= 8L) {
                  long beginOfLmi = psd.getPosition() + layerMaskInfoSize;
                  data = PsdIo.readBytes(psd, 4L + 4L);
                  metadata = new EffectStack();
                  Dimensions dims = new Dimensions();
                  metadata.setEffect(dims);
                  dims.setWidth(ByteCodec.readInt(data, 0));
                  dims.setHeight(ByteCodec.readInt(data, 4));
                  long count = (beginOfLmi - psd.getPosition()) / 8L;
                  Dimensions[] children = new Dimensions[(int) count];

                  for (int k = 0; (long) k < count; ++k) {
                     byte[] readedData = PsdIo.readBytes(psd, 8L);
                     Dimensions vdims = new Dimensions();
                     vdims.setWidth(ByteCodec.readInt(readedData, 0));
                     vdims.setHeight(ByteCodec.readInt(readedData, 4));
                     children[k] = vdims;
                  }

                  metadata.setChildren(children);
               } else {
                  psd.seek(layerMaskInfoSize, 1);
               }

               name = PsdIo.readPaddedString(psd);

               // Records continue while at least 12 bytes remain, which is the size of the
               // signature, id and length header read by the fallback below.
               while (beginOfExl1 - psd.getPosition() >= 12L) {
                  ImageResource ir = ResourceRegistry.readResource(psd.getSource(), version);

                  try {
                     // When the registry returns null, the 12-byte header is read here instead.
                     // The payload length is checked against the remaining extra data before the
                     // bytes are read into a TypedBytesDescriptor.
                     if (ir == null) {
                        data = PsdIo.readBytes(psd, 4L + 4L + 4L);
                        int typed_sig = ByteCodec.readInt(data, 0);
                        int typed_id = ByteCodec.readInt(data, 4);
                        int typed_size = ByteCodec.readInt(data, 8);
                        if (typed_size < 0 || (long) typed_size > beginOfExl1 - psd.getPosition()) {
                           throw new BaseError("Resource size exceeds the layer extra data");
                        }
                        ir = new TypedBytesDescriptor(typed_sig, typed_id);
                        byte[] typedData = PsdIo.readBytes(psd, (long) typed_size);
                        TypeUtil.cast(ir, TypedBytesDescriptor.class).setPayload(typedData);
                     }

                     // The first marker of a pair opens a group at this layer; the second one
                     // adds the layers read in between to it.
                     if (ir instanceof BlendModeKey) {
                        // Bit value 2 of the layer flags byte decides the lock state: when that
                        // bit is clear, the layer is locked.
                        layerLocked = (lbf & 0xff & 2) == 0;
                        if (lockLayer == 0) {
                           lockLayer = 1;
                           locked = layerLocked;
                           startedLayer = i;
                        } else {
                           lockLayer = 0;

                           // The range ends before i, so the closing layer itself is neither
                           // relocked nor grouped. Every layer after the opening one becomes an
                           // item of the opening layer, and the cast requires that layer to be an
                           // EffectGroup, which the switch below creates when groupLayer is set
                           // and the type is 3 or falls to default.
                           for (int jx = startedLayer; jx < i; ++jx) {
                              result.get(jx).setLocked(layerLocked);
                              if (jx != startedLayer) {
                                 ((EffectGroup) result.get(startedLayer)).addItem(result.get(jx));
                              }
                           }
                        }

                        // groupLayer makes the switch build an EffectGroup for type 3 and for the
                        // default case.
                        groupLayer = true;
                     }

                     resources.add(ir);
                     // Records are padded to a multiple of 4 bytes; for example, a length of 6
                     // skips 2 bytes.
                     if (ir.getLength() % 4 != 0) {
                        psd.seek((long) (4 - ir.getLength() % 4), 1);
                     }
                  } catch (Throwable e) {
                     // On failure, the layers held by a spline resource are disposed before the
                     // exception is rethrown; the outer handler then disposes those of resources
                     // already added.
                     SplineHolder wp = TypeUtil.cast(ir, SplineHolder.class);
                     if (wp != null && wp.getLayers() != null) {
                        for (Disposable2 polyline : wp.getLayers()) {
                           if (polyline != null && !polyline.isDisposed()) {
                              polyline.dispose();
                           }
                        }
                     }
                     throw e;
                  }
               }

               // Jumping to the recorded end keeps the next layer record aligned even when records
               // were skipped or only partly consumed.
               psd.seek(beginOfExl1, 0);
            }

            // classify returns 2 when a LayerRecord or ImageHeader matches first, 3 for a
            // BlendModeKey, 4 for a TypedBytesDescriptor and 1 otherwise; factories that return
            // null fall back to a plain context.
            int type = classify(resources);
            ImageResource[] children = resources.toArray(new ImageResource[0]);
            PdfDocumentContext finalResult;
            switch (type) {
               case 2:
                  finalResult = TextElement.create(baseInformation, path, psdDocument, children);
                  break;
               case 3:
                  if (groupLayer) {
                     finalResult = EffectGroup.create(baseInformation, path, psdDocument);
                     break;
                  }
                  finalResult = LayerFactory.create(baseInformation, path, children, psdDocument);
                  if (finalResult == null) {
                     finalResult = PdfDocumentContext.create(baseInformation, path);
                  }
                  break;
               case 4:
                  finalResult = ShapeFactory.createShape(baseInformation, path, children);
                  if (finalResult == null) {
                     finalResult = PdfDocumentContext.create(baseInformation, path);
                  }
                  break;
               default:
                  if (groupLayer) {
                     finalResult = EffectGroup.create(baseInformation, path, psdDocument);
                  } else {
                     finalResult = PdfDocumentContext.create(baseInformation, path);
                  }
            }

            finalResult.setChildren(children);

            try {
               finalResult.setTop(top);
               finalResult.setLeft(left);
               finalResult.setBottom(bottom);
               finalResult.setRight(right);
               finalResult.setChannels(playerChannels);
               finalResult.setTimeStamp(lsma);
               finalResult.setOpacity(lopa);
               finalResult.setBlendMode(lbmd);
               finalResult.setVisibilityMask(lbf);
               finalResult.setDepth(ldp);
               if (bounds != null) {
                  finalResult.setBounds(bounds);
               }

               if (metadata != null) {
                  finalResult.setMetadata(metadata);
               }

               if (name != null) {
                  finalResult.setNameUnchecked(name);
               }

               // layerLocked reflects either the surrounding group or a marker found in this
               // layer.
               finalResult.setLocked(layerLocked);
               finalResult.setChildren(resources.toArray(new ImageResource[0]));
               finalResult.setModified(false);
               result.add(finalResult);
            } catch (Throwable e) {
               // If setting any field fails, the half-built layer is disposed here, and the outer
               // handler then disposes the spline layers of this layer's resources.
               finalResult.dispose();
               throw e;
            }
         } catch (Throwable e) {
            // Disposes the not-yet-disposed layers held by every spline resource collected for the
            // current layer before the exception is rethrown.
            GenericList.ListCursor<ImageResource> iterator = resources.cursor();

            try {
               while (iterator.hasNext()) {
                  ImageResource res = iterator.next();
                  SplineHolder wp = TypeUtil.cast(res, SplineHolder.class);
                  if (wp != null && wp.getLayers() != null) {
                     for (Disposable2 polyline : wp.getLayers()) {
                        if (polyline != null && !polyline.isDisposed()) {
                           polyline.dispose();
                        }
                     }
                  }
               }
            } finally {
               // The cursor is disposed only when it implements Disposable.
               if (TypeUtil.isInstanceOf(iterator, Disposable.class)) {
                  iterator.dispose();
               }
            }
            throw e;
         }
      }

      // The layer array is handed to the document rather than returned; readDocument reads it back
      // through getLayers.
      psdDocument.setLayers(result.toArray(new PdfDocumentContext[0]));
      return channelOffsets;
   }

   /**
    * Reads the section starting at the current stream position, using the header for version and
    * depth and passing path through to the layer factories. Normally the stream is left at the
    * section end, but a section length below 4 returns an empty document positioned just after the
    * length field.
    */
   public static Anchor readDocument(OffsetStream stream, PsdHeader header, ShapePath path) {
      if (stream == null) {
         throw new ArgumentNullException("Stream is null");
      }

      Anchor doc = new DocumentData();
      try {
         long signaturePosition = stream.getPosition();
         long tail = readCount(stream, header.getVersion());
         int lengthSize;
         switch (header.getVersion()) {
            case 1:
               lengthSize = 4;
               break;
            case 2:
               lengthSize = 8;
               break;
            default:
               throw new BaseError("Unsupported PSD Header version");
         }

         // The section end is the start position plus the length plus the size of the length field
         // itself; for example, version 1 at position 100 with length 500 gives 604.
         long eos = signaturePosition + tail + (long) lengthSize;
         if (tail < 4L) {
            return doc;
         }

         long lsdOffset = stream.getPosition();
         // Layer-info length: at least 2 bytes are needed for the layer count, otherwise layer
         // decoding is skipped and reading continues with the global block.
         long lsdl = readCount(stream, header.getVersion());
         if (lsdl >= 2L) {
            long lsdEnd = (long) lengthSize + (lsdOffset + lsdl);
            short slayerCount = ByteCodec.readShort(PsdIo.readBytes(stream, 2L), 0);
            // A negative count is recorded as a flag on the document, and its absolute value is
            // used as the number of records.
            doc.setNegateCount(slayerCount < 0);
            int layerCount = Maths.absInt(slayerCount);
            IntMap<Integer, ListWrapper<Long>> channelOffsets = readLayers(stream, layerCount, header, path, doc, header.getVersion());
            // Copy of the layers readLayers stored on the document; index i lines up with key i in
            // channelOffsets.
            GenericList<PdfDocumentContext> layers = new GenericList<>(DynamicArray.asListOf(doc.getLayers()));
            short bpp = header.getDepth();
            short version = header.getVersion();

            for (int i = 0; i < layerCount; ++i) {
               PdfDocumentContext l = layers.get(i);
               if (l.getChannels() == null || l.getChannels().length <= 0) {
                  continue;
               }

               for (int j = 0; j < l.getChannels().length; ++j) {
                  // Default geometry: size comes from scaleByWidth at this depth, the row count is
                  // the layer height and the row step is the layer width.
                  int size = l.scaleByWidth(bpp);
                  psd.header.PsdHeader channel = l.getChannels()[j];
                  int channelStride = l.getHeight();
                  int offset = l.getWidth();
                  // Channel ids -2 and -3 take their geometry from the layer's mask rectangle
                  // instead, and both require mask data. An id of -3 with an InfoHeader mask uses
                  // that header's second rectangle and scaleByBounds.
                  if (channel.getVersion() == -3 || channel.getVersion() == -2) {
                     if (l.getMaskData() == null) {
                        throw new BaseError("User mask channel specified, but real layer mask data is not presented");
                     }

                     IntRectangle channelBounds = new IntRectangle(l.getMaskData().getLeft(), l.getMaskData().getTop(), l.getMaskData().getRight() - l.getMaskData().getLeft(), l.getMaskData().getBottom() - l.getMaskData().getTop());
                     size = l.scaleByParentBounds(bpp);
                     if (channel.getVersion() == -3 && TypeUtil.isInstanceOfType(l.getMaskData(), InfoHeader.class)) {
                        InfoHeader infoHeader = (InfoHeader) l.getMaskData();
                        channelBounds = new IntRectangle(infoHeader.getWidth9(), infoHeader.getFirstValue(), infoHeader.getLastValue() - infoHeader.getWidth9(), infoHeader.getChannelCount() - infoHeader.getFirstValue());
                        size = l.scaleByBounds(bpp);
                     }

                     channelStride = channelBounds.getMaxY() - channelBounds.getY();
                     offset = channelBounds.getMaxX() - channelBounds.getX();
                  }

                  // Each channel's data begins with a 2-byte compression code that counts toward
                  // the stored length, hence the subtraction of 2; the remainder must fit before
                  // the end of the layer section.
                  channel.setSignature(ByteCodec.readShort(PsdIo.readBytes(stream, 2L), 0));
                  long dataStart = stream.getPosition();
                  long channelLength = channelOffsets.get(i).get(j) - 2L;
                  if (channelLength > lsdEnd - dataStart) {
                     throw new BaseError("Channel data exceeds the layer section");
                  }
                  channel.setData(PsdIo.readBytes(stream, channelLength));
                  // mpos marks the end of this channel's data, and the stream is returned there at
                  // the end so the next channel reads from the right place; decoding works on the
                  // in-memory copy.
                  long mpos = stream.getPosition();
                  stream.seek(dataStart, 0);
                  BinaryReader cs = new ArrayBinaryReader(channel.getData());
                  short s = channel.getSignature();
                  // The product is computed as a long and checked against the int range because it
                  // sizes the output array; negative dimensions are refused.
                  long pixelCount = (long) channelStride * (long) size;
                  if (channelStride < 0 || size < 0 || pixelCount > Integer.MAX_VALUE) {
                     throw new BaseError("Channel dimensions are out of range");
                  }
                  // each byte of PackBits data yields at most 64 pixels
                  if (s == 1 && pixelCount > (long) channel.getData().length * 64L) {
                     throw new BaseError("Channel dimensions exceed the compressed data");
                  }
                  // Code 0 is raw, so the first rows × size bytes are taken; code 1 is run-length
                  // encoded; any other code leaves the stored bytes as read.
                  if (s == 0) {
                     channel.setData(cs.readBytes(0L, channelStride * size));
                  } else if (s == 1) {
                     byte[] compressed = channel.getData();
                     channel.setData(new byte[channelStride * size]);
                     // The row table has one entry per row, 4 bytes each in version 2 and 2 bytes
                     // in version 1. It is read only to find where the runs begin; for example, 10
                     // rows in version 1 start the runs at byte 20.
                     int[] map = new int[channelStride];
                     long position = 0L;

                     for (int rleIndex = 0; rleIndex < channelStride; ++rleIndex) {
                        if (version == 2) {
                           map[rleIndex] = cs.readInt(position);
                           position += 4L;
                        } else {
                           map[rleIndex] = cs.readShort(position);
                           position += 2L;
                        }
                     }

                     int rleStart = (int) position;
                     AsyncStream rle = new ByteBuffer2(compressed, rleStart, compressed.length - rleStart);

                     // PackBits decoding of each row
                     try {
                        for (int row = 0; row < channelStride; ++row) {
                           // Each row is written at row × offset and stops after size bytes or at
                           // the end of the buffer, whichever comes first.
                           int rowStart = row * offset;
                           byte[] pixels = channel.getData();
                           int x = 0;
                           while (x < size && rowStart + x < pixels.length) {
                              int m = (byte) rle.readByte() & 255;
                              // A header m below 128 copies the next m + 1 bytes literally; above
                              // 128, one byte is repeated (m ^ 255) + 2 times, so m = 254 gives 3
                              // copies; 128 produces nothing.
                              if (m < 128) {
                                 for (int maxCount = m + 1; maxCount != 0 && rowStart + x < pixels.length; --maxCount) {
                                    pixels[rowStart + x] = (byte) rle.readByte();
                                    ++x;
                                 }
                              } else if (m > 128) {
                                 byte b = (byte) rle.readByte();
                                 for (int maxCount = (m ^ 255) + 2; maxCount != 0 && rowStart + x < pixels.length; --maxCount) {
                                    pixels[rowStart + x] = b;
                                    ++x;
                                 }
                              }
                           }
                        }
                     } finally {
                        rle.dispose();
                     }
                  }

                  // The data of channel id -2 is also stored on the layer's mask object.
                  if (channel.getVersion() == -2) {
                     l.getMaskData().setData(channel.getData());
                  }

                  if (channel.getVersion() == -3) {
                     l.getMaskData();
                     channel.getData();
                  }

                  stream.seek(mpos, 0);
               }
            }

            doc.setLayers(layers.toArray(new PdfDocumentContext[0]));
            // Seeks to the recorded end of the layer info, however much of it was consumed.
            stream.seek(lsdEnd, 0);
         }

         if (stream.getPosition() < eos) {
            // Optional global block: a 4-byte length followed by 13 parsed bytes (six shorts and a
            // flag byte). Any bytes beyond 13 are skipped; for example, a length of 16 skips 3.
            int blocklen = ByteCodec.readInt(PsdIo.readBytes(stream, 4L), 0);
            if (blocklen >= 13) {
               BlendHeader bh = new BlendHeader();
               byte[] data = PsdIo.readBytes(stream, 13L);
               bh.setLeft(ByteCodec.readShort(data, 0));
               bh.setTop(ByteCodec.readShort(data, 2));
               bh.setDepth(ByteCodec.readShort(data, 4));
               bh.setVersion(ByteCodec.readShort(data, 6));
               bh.setBottom(ByteCodec.readShort(data, 8));
               bh.setRight(ByteCodec.readShort(data, 10));
               bh.setFlags(data[12]);
               stream.seek((long) (blocklen - 13), 1);
               doc.setBlendHeader(bh);
            }

            // dsi anchors the padding: each resource end is padded to a multiple of 4 counted from
            // dsi, not from the resource's own start. For example, an end 18 bytes past dsi skips
            // 2.
            long dsi = stream.getPosition();
            GenericList<ImageResource> resources = new GenericList<>();

            while (stream.getPosition() < eos) {
               ImageResource ir = ResourceRegistry.readResource(stream.getSource(), header.getVersion());
               long resourceEnd = stream.getPosition();

               try {
                  // Here an unrecognised resource header is an error, unlike in layer extra data,
                  // where a typed fallback is read instead.
                  if (ir == null) {
                     throw new BaseError("Unknown resource header");
                  }

                  resources.add(ir);
                  long size = resourceEnd - dsi;
                  if (size % 4L != 0L) {
                     stream.seek(4L - size % 4L, 1);
                  }

                  // A spline resource supplies the document's layers, replacing those from the
                  // layer info, and marks the layer info as skipped.
                  if (TypeUtil.isInstanceOfType(ir, SplineHolder.class)) {
                     doc.setLayers(((SplineHolder) ir).getLayers());
                     doc.setSkipLayerInfo(true);
                  }
               } catch (Throwable e) {
                  SplineHolder wp = TypeUtil.cast(ir, SplineHolder.class);
                  if (wp != null && wp.getLayers() != null) {
                     for (Disposable2 polyline : wp.getLayers()) {
                        if (polyline != null && !polyline.isDisposed()) {
                           polyline.dispose();
                        }
                     }
                  }
                  throw e;
               }
            }

            doc.setImageResources(resources.toArray(new ImageResource[0]));
         }

         stream.seek(eos, 0);
         return doc;
      } catch (Throwable e) {
         // On failure, every layer the document currently holds is disposed before the exception
         // is rethrown.
         PdfDocumentContext[] layers = doc.getLayers();
         if (layers != null) {
            for (Disposable2 layer : layers) {
               if (layer != null && !layer.isDisposed()) {
                  layer.dispose();
               }
            }
         }
         throw e;
      }
   }

   /**
    * Returns the first child that casts to EntryListBox, or null when none does; the layer's
    * children array must not be null.
    */
   public static EntryListBox decodeEntries(PdfDocumentContext layer) {
      ImageResource[] children = layer.getChildren();
      EntryListBox result = null;

      for (int i = 0; i < children.length; ++i) {
         result = TypeUtil.cast(children[i], EntryListBox.class);
         if (result != null) {
            break;
         }
      }

      return result;
   }

   /**
    * The first non-null resource that matches any of the three kinds decides. Within one resource,
    * LayerRecord or ImageHeader is checked before BlendModeKey, and TypedBytesDescriptor last. An
    * empty list or no match gives 1.
    */
   private static byte classify(GenericList<ImageResource> resources) {
      GenericList.ListCursor<ImageResource> iterator = resources.cursor();

      try {
         while (iterator.hasNext()) {
            ImageResource res = iterator.next();
            if (res != null) {
               if (TypeUtil.isInstanceOfType(res, LayerRecord.class) || TypeUtil.isInstanceOfType(res, ImageHeader.class)) {
                  return 2;
               }

               if (TypeUtil.isInstanceOfType(res, BlendModeKey.class)) {
                  return 3;
               }

               if (TypeUtil.isInstanceOfType(res, TypedBytesDescriptor.class)) {
                  return 4;
               }
            }
         }

         return 1;
      } finally {
         if (TypeUtil.isInstanceOf(iterator, Disposable.class)) {
            iterator.dispose();
         }
      }
   }

   /**
    * Rasterizes the entry list into a width × height area and stores both the result and a copy of
    * the rasterizer's clip bounds on bounds.
    */
   public static void decodeInto(BlockCipherCore bounds, EntryListBox pathSelectedLayer, int width, int height) {
      PathRasterizer rasterizer = new PathRasterizer(pathSelectedLayer, width, height);
      bounds.setData(rasterizer.rasterize(true));
      bounds.setBounds(rasterizer.getClipBounds().copy());
   }

   /**
    * Version 1 lengths are 4-byte signed ints widened to long, so a value with the top bit set
    * comes back negative; version 2 lengths are 8 bytes, and any other version throws.
    */
   private static long readCount(OffsetStream stream, int version) {
      switch (version) {
         case 1:
            return (long) ByteCodec.readInt(PsdIo.readBytes(stream, 4L), 0);
         case 2:
            return ByteCodec.readLong(PsdIo.readBytes(stream, 8L), 0);
         default:
            throw new BaseError("Unsupported format");
      }
   }
}
