package app.imaging.engine.render.formats.common.codec;

import lib.common.geometry.DoublePoint;
import app.xmp.model.XmpDocument;
import codec.model.Names;

/**
 * Plain holder of the settings a JPEG 2000 surface is written with. Every field starts unset.
 */
public class ImageSettings {
  private int bitDepth;
  private String[] names;
  private int level;
  private boolean step;
  private XmpDocument metadata;
  private int total;
  private DoublePoint owner;
  private int divisor;
  private int[] palette;
  private int mode;

  public ImageSettings() {
  }

  /**
   * Takes names, level, step, metadata and total from the options, and the mode from their codec
   * index.
   */
  public ImageSettings(Names options) {
    this.names = options.getNames();
    this.level = options.getLevel();
    this.step = options.getStep();
    this.metadata = options.getMetadata();
    this.total = options.getTotal();
    this.mode = options.getIndex();
  }

  public int getBitDepth() {
    return this.bitDepth;
  }

  public void setDepth(int depth) {
    this.bitDepth = depth;
  }

  public String[] getNames() {
    return this.names;
  }

  public void setNames(String[] names) {
    this.names = names;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public boolean getStep() {
    return this.step;
  }

  public void setStep(boolean step) {
    this.step = step;
  }

  public XmpDocument getMetadata() {
    return this.metadata;
  }

  public void setMetadata(XmpDocument metadata) {
    this.metadata = metadata;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public DoublePoint getOwner() {
    return this.owner;
  }

  public int getDivisor() {
    return this.divisor;
  }

  public int[] getPalette() {
    return this.palette;
  }

  public int getMode() {
    return this.mode;
  }
}
