/*
 * Turns a JPEG 2000 stream into a BitmapSurface. It first probes the header to learn the stream
 * type. The decoder then reads the codestream header into a ComponentImage. The stream is then
 * rewound and, for type 1 only, its boxes are walked to collect XMP metadata and an ICC profile.
 * Frame, labels, metadata and decoder are joined into the surface, and the ImageSource is pointed
 * back at that surface.
 */
package app.exif.parser;

import app.box.AbstractBox;
import app.box.ColorSpecBox;
import app.box.XmpBox;
import app.codec.stream.ByteWindowReader;
import app.codec.stream.ComponentImage;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Resolver;
import app.imaging.codec.ImageSource;
import app.imaging.codec.Jp2Decoder;
import app.io.streams.AsyncStream;
import lib.common.internal.memory.AllocatorFactory;
import app.render.impl2.BitmapSurface;
import app.render.impl2.ErrorMessage;
import app.style.Bounds;
import app.xmp.model.XmpDocument;
import codec.jpeg2000.BoxFactory;
import codec.jpeg2000.BoxReader;
import xmp.parser.core.XmpMetaParser;

public class ArchiveLoader implements Resolver {

    @Override
    public BaseImage resolve(OffsetStream streamWrapper, PaintAttributes options) {
        ComponentImage imageFrame = new ComponentImage();
        // Probing starts at byte 0, and the static readHeader hands the stream type back through
        // the one-element array, which is then copied into nextType.
        streamWrapper.seek(0L, 0);
        int[] readLen = {0};
        Jp2Decoder.readHeader(streamWrapper.getStream(), true, readLen);
        int nextType = readLen[0];
        AsyncStream ioStream = streamWrapper.getStream();
        // The second argument is 1*1024*1024, which evaluates to 1,048,576 as a long.
        ByteWindowReader streamReader = new ByteWindowReader(ioStream, 1*1024*1024L);
        Jp2Decoder decoder2 = new Jp2Decoder(ioStream);

        // A one-element array lets readHeader hand back a replacement frame, which is read back
        // two lines down.
        ComponentImage[] imgFrames = new ComponentImage[] {imageFrame};
        boolean errFlag = !decoder2.getDecoder().readHeader(streamReader, decoder2.getDecoder().getState(), imgFrames);
        imageFrame = imgFrames[0];

        if(errFlag) {
            throw new ErrorMessage("ERROR : failed to read the header");
        }

        ImageSource imageSource = new ImageSource(imageFrame, streamReader, decoder2);
        // Decoding the header has moved the position, so the stream is rewound before the box scan
        // reads from the start again.
        streamWrapper.seek(0L, 0);

        AsyncStream inputStream = streamWrapper.getStream();
        XmpDocument xmpMeta = null;
        // For any other type, xmpMeta stays null and the frame keeps only the profile the decoder
        // gave it.
        if(nextType == 1) {
            // scan the boxes for XMP metadata and an embedded ICC profile
            while(inputStream.getPosition() < inputStream.getLength()) {
                BoxReader loader = BoxFactory.createBox(inputStream);
                if(loader != null) {
                    AbstractBox jb = loader.readBox(inputStream);
                    if(TypeUtil.isInstanceOf(jb, XmpBox.class)) {
                        String xmpStr = ((XmpBox) jb).getXmpMetadata().getText();
                        // If several XMP boxes appear, each one parsed replaces the previous
                        // result, so the last wins.
                        xmpMeta = new XmpMetaParser(xmpStr, false).getXmp();
                    }

                    if(jb instanceof ColorSpecBox) {
                        AsyncStream iccStream = ((ColorSpecBox) jb).getIccProfile();
                        // The first profile wins: once the frame has one, later colour boxes are
                        // ignored. A length below 0 or above the input length is skipped rather
                        // than allocated.
                        if(imageFrame.getProfile() == null && iccStream != null
                                && iccStream.getLength() >= 0 && iccStream.getLength() <= inputStream.getLength()) {
                            byte[] iccByteBuf = (byte[]) AllocatorFactory.policyFor(0).allocate(byte.class, iccStream.getLength());
                            iccStream.read(iccByteBuf, 0, iccByteBuf.length);
                            imageFrame.setProfile(iccByteBuf);
                            // The mask reads the int length as unsigned in a long; for example,
                            // 4096 stays 4096.
                            imageFrame.setProfileLength(iccByteBuf.length & 0xFFFFFFFFL);
                        }
                    }
                }
            }
        }

        BitmapSurface surface = BitmapSurface.create(imageFrame, decoder2.getDecoder().getState().getLabels(), xmpMeta, nextType, decoder2.getDecoder(), imageSource);
        // This can only happen after create, since the source needs the finished surface.
        imageSource.setInputSource(surface);
        // Null options leave the surface with no raw value and the source with no listener.
        // Options that are also Bounds become the listener.
        if(options != null) {
            if(options.getValue() != null) {
                surface.setRawValue(options.getValue());
            }
            if(TypeUtil.isInstanceOf(options, Bounds.class)) {
                imageSource.setListener((Bounds) options);
            }
        }

        return surface;
    }

}
