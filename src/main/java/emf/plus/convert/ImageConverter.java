/*
 * Builds an image from a slot. A MediaHeaderBox source becomes a Bitmap2, either filled from raw
 * bytes or decoded from an encoded byte stream, and a ConfigBox source becomes a MetafileImage.
 * Other sources, and media handlers of other types, throw IllegalArgumentException. BrushConverter
 * uses it for texture brushes.
 */
package emf.plus.convert;

import app.crypto.model.ChannelSlot;
import app.crypto.model.ConfigBox;
import app.crypto.model.DataRecordBox;
import app.crypto.model.MediaHeaderBox;
import app.crypto.model.SignerHolder;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.Blending;
import app.graphics.geometry.IntRectangle;
import app.io.streams.ByteBuffer2;
import image.frame.LockedRaster;
import image.frame.MetafileImage;

public class ImageConverter {

    public static Blending convertImage(ChannelSlot nsa) {

        if (nsa.getSource() instanceof MediaHeaderBox) {
            MediaHeaderBox nsa2 = (MediaHeaderBox) nsa.getSource();
            if (nsa2.getHandler() instanceof DataRecordBox) {
                byte[] source = ((DataRecordBox) nsa2.getHandler()).getData();
                Bitmap2 result = new Bitmap2(nsa2.getWidth(), nsa2.getHeight(), nsa2.getFormat());
                // The whole bitmap is locked in its own pixel format, so the raw bytes are copied
                // as-is with no format conversion; unlockRegion below releases the lock after the
                // copy.
                LockedRaster stuff = result.lockRegion(new IntRectangle(0, 0, result.getWidth(),
                                result.getHeight()),
                        3, result.getPixelFormat());
                byte[] target = (byte[]) stuff.getPixelData().getBuffer().getData();
                // Copies only the overlap: with 1000 source bytes and an 800-byte buffer, 800 are
                // copied and the rest are dropped, while a shorter source leaves the tail of the
                // buffer untouched.
                System.arraycopy(source, 0,
                        target, 0, Math.min(source.length, target.length));
                result.unlockRegion(stuff);
                return result;
            } else if (nsa2.getHandler() instanceof SignerHolder) {
                SignerHolder mb = (SignerHolder) nsa2.getHandler();
                return new Bitmap2(new ByteBuffer2(mb.getSigner().getData()));
            } else
                throw new IllegalArgumentException("Unknown type of EMF+ Bitmap");
        } else if (nsa.getSource() instanceof ConfigBox) {
            ConfigBox mo = (ConfigBox) nsa.getSource();
            return new MetafileImage(new ByteBuffer2(mo.getConfig().getData()));
        } else
            throw new IllegalArgumentException("Unknown type of EMF+ Image");
    }
}
