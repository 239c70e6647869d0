package app.exif.parser;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Resolver;
import render.records.EmfMetafile;
import app.style.Toggle;

public class DecoderFactory implements Resolver {
   @Override
   public BaseImage resolve(OffsetStream stream, PaintAttributes descriptor) {
      boolean useFallback;
      // Only a Toggle descriptor selects EmfMetafile; null or any other attributes fall back to
      // SyncArchiveLoader.
      if (descriptor != null && descriptor instanceof Toggle) {
         Toggle mw = (Toggle)descriptor;
         useFallback = false;
      } else {
         useFallback = true;
      }

      BaseImage image;
      if (useFallback) {
         image = (new SyncArchiveLoader()).resolve(stream, descriptor);
      } else {
         image = new EmfMetafile(stream.asInputStream());
      }

      // Whichever image was built, a descriptor value is applied to it after construction.
      if (descriptor != null && descriptor.getValue() != null) {
         image.setRawValue(descriptor.getValue());
      }

      return image;
   }
}
