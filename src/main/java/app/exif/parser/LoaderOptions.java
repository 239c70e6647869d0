/*
 * A mutable holder for loading settings and header data. Each field has a plain getter and setter
 * with no validation or copying, so callers share whatever objects they set, and unset fields stay
 * null or zero.
 */
package app.exif.parser;

import app.codec.blockencoder.SegmentEncoder;
import app.collections.primitive.IntList;
import app.imaging.sdk.core.engine.formats.color.ColorConverters;
import app.jpeg.writer.JfifHeader;
import app.mapping.IntMap;
import app.pdf.page2.CategorizedEntryTable;
import app.pattern.stream.StreamSource;
import app.xmp.model.XmpDocument;

public class LoaderOptions {
   /**
    * Width and height are plain ints set independently, and nothing here checks that they are
    * positive or consistent with any header.
    */
   private int width;
   private int height;
   /**
    * This maps Byte keys to IntList values; getBuffers returns this same reference, so changes
    * made through it are seen by every holder of these options.
    */
   private IntMap<Byte, IntList> buffers;
   /**
    * Depth defaults to 0 until setDepth is called, and no range check is applied.
    */
   private int depth;
   /**
    * The ICC profile and the info header are both StreamSource values, kept as separate
    * references.
    */
   private StreamSource iccProfile;
   private SegmentEncoder header;
   private CategorizedEntryTable stream;
   private XmpDocument extension;
   /**
    * Description is free-form text; null is accepted and returned unchanged.
    */
   private String description;
   private StreamSource infoHeader;
   private JfifHeader mask;
   private ColorConverters colorConverter;

   public CategorizedEntryTable getStream() {
      return this.stream;
   }

   public void setHeader(SegmentEncoder value) {
      this.header = value;
   }

   public int getHeight() {
      return this.height;
   }

   public IntMap<Byte, IntList> getBuffers() {
      return this.buffers;
   }

   public void setHeight(int value) {
      this.height = value;
   }

   public void setInfoHeader(StreamSource value) {
      this.infoHeader = value;
   }

   public void setMask(JfifHeader value) {
      this.mask = value;
   }

   public void setStream(CategorizedEntryTable value) {
      this.stream = value;
   }

   public void setExtension(XmpDocument value) {
      this.extension = value;
   }

   public int getWidth() {
      return this.width;
   }

   public void setWidth(int value) {
      this.width = value;
   }

   public int getDepth() {
      return this.depth;
   }

   public void setDescription(String value) {
      this.description = value;
   }

   public StreamSource getInfoHeader() {
      return this.infoHeader;
   }

   public JfifHeader getMask() {
      return this.mask;
   }

   public void setBuffers(IntMap<Byte, IntList> value) {
      this.buffers = value;
   }

   public void setDepth(int value) {
      this.depth = value;
   }

   public StreamSource getIccProfile() {
      return this.iccProfile;
   }

   public SegmentEncoder getHeader() {
      return this.header;
   }

   public void setIccProfile(StreamSource value) {
      this.iccProfile = value;
   }

   public String getDescription() {
      return this.description;
   }

   public XmpDocument getExtension() {
      return this.extension;
   }

   public ColorConverters getColorConverter() {
      return this.colorConverter;
   }

   public void setColorConverter(ColorConverters value) {
      this.colorConverter = value;
   }
}
