/*
 * Measures text through a GraphicsContext built over a 1x1 Bitmap2, whose resolution is set to the
 * screen DPI when a display is available. Instances come only from create or createHighQuality,
 * since the constructor is private. measure needs the context, so it throws once close or dispose
 * has released it, while the DPI getters then fall back to 96. dispose runs close once and marks
 * the object disposed.
 */
package app.graphics.text;

import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.NoOpSink;
import app.exceptions.InvalidOperationException;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.FontSpec;
import app.graphics.geometry.StringFormat;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.io.Closeable;

public class TextMeasurer2 implements Disposable2, Closeable {
   private Bitmap2 resolution;
   private GraphicsContext engine;
   private boolean disposed = false;

   private TextMeasurer2(GraphicsContext engine, Bitmap2 resolution) {
      this.engine = engine;
      this.resolution = resolution;
   }

   public static TextMeasurer2 create() {
      try {
         // 0 means unknown. It stays 0 when running headless, when the toolkit throws
         // HeadlessException, or when no positive value is reported, and the bitmap then keeps its
         // default resolution.
         int screenResolution = 0;

          try {
              if (Toolkit.getDefaultToolkit() != null && !GraphicsEnvironment.isHeadless()) {
               screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
            }
         } catch (HeadlessException ignored) {
         }

         // The bitmap is never drawn into for output; it only gives the context a target to
         // measure against.
         Bitmap2 resolution = new Bitmap2(1, 1);
         if (screenResolution > 0) {
            resolution.setResolution((float)screenResolution, (float)screenResolution);
         }

         GraphicsContext engine = GraphicsContext.forBitmap(resolution);
         return new TextMeasurer2(engine, resolution);
      } catch (Throwable e) {
         // Any failure, including errors, surfaces as InvalidOperationException with the cause
         // attached.
         throw new InvalidOperationException("Cannot create graphics", e);
      }
   }

    // The mode arguments are not used; the quality settings are fixed.
    public static TextMeasurer2 createHighQuality(int accelMode, int smoothMode, int compositeMode) {
      TextMeasurer2 engine = create();
      engine.engine.setRenderQuality(2);
      engine.engine.setTextRenderHints(2);
      engine.engine.setInterpolation(2);
      return engine;
   }

      public final FloatDimension measure(String text, FontSpec font, FloatDimension rectF, StringFormat format) {
      GraphicsContext engine = this.engine;
      // The context is null after close, so measuring a closed instance fails here with a clear
      // message.
      if (engine == null) {
         throw new InvalidOperationException("Cannot get measure string, because the graphics is not initialized");
      } else {
         return engine.measureStringInSize(text, font, rectF, format);
      }
   }

   @Override
   public final void close() {
      // Each resource is released and then nulled, so a second close does nothing.
      if (this.engine != null) {
         this.engine.dispose();
         this.engine = null;
      }

      if (this.resolution != null) {
         this.resolution.dispose();
         this.resolution = null;
      }
   }

   @Override
   public final void dispose() {
      // The flag prevents repeated close calls through dispose.
      if (!this.disposed) {
         this.close();
         this.disposed = true;
      }

      NoOpSink.consume(this);
   }

   public final float getHorizontalDpi() {
      GraphicsContext engine = this.engine;
      // 96 is returned once the context has been released.
      return engine == null ? 96.0F : engine.getDpiX();
   }

   public final float getVerticalDpi() {
      GraphicsContext engine = this.engine;
      return engine == null ? 96.0F : engine.getDpiY();
   }
}
