package app.imaging.loader;

import app.math.fraction.TiffField;
import lib.common.geometry.ArgumentRangeError;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import app.dex.util.access.TypeUtil;
import app.buffer.view.ArrayOps;
import codec.model.TiffFieldSet;

/**
 * Image loader that passes the color map, transform and photometric settings
 * of the TIFF metadata on to its options buffer.
 */
public class SyncTask extends OpcodeFilterNode
{

  /**
   * Creates <code>SyncTask</code> for the specified image and provided TIFF
   * metadata.
   *
   * @param img
   *        source image
   * @param fs
   *        TIFF metadata
   * @param bounds
   *        image bounds, copied before use
   */
  public SyncTask(BaseRasterImage img, TiffFieldSet fs,
      IntRectangle bounds)
  {
    // The rectangle is copied, so later changes by the caller do not reach this task; a null
    // bounds throws.
    super(img, fs, bounds.copy());
  }

  @Override
  public void loadColorMap()
  {
    TiffFieldSet dir = getOptions();
    TiffFieldSet od = getOptionsBuffer();
    // A null array selects the other-samples transform; an empty array throws on index 0.
    int[] bitspersample = dir.getBitsPerSample();
    // the transform depends on whether the first sample is 8 bits wide
    if (bitspersample != null
            && (TypeUtil.convert(bitspersample[0], 8) == 8))
        od.setTransform(ArgumentRangeError.forEightBitSamples());
    else
        od.setTransform(ArgumentRangeError.forOtherSamples());
    // Read before setColorMap so the buffer keeps its own map when tag 320 is absent.
    int[] colorMap = od.getColorMap();
    // tag 320: use the metadata's color map if present, else keep the buffer's
    od.setColorMap(dir.containsTag(320) ? dir.getColorMap() : colorMap);

    TiffField[] cf = ArrayOps.filter(od.getTagEntries(),
        new Tag320Matcher(this), TiffField.class);
    // Only the first match is queued; if the buffer has no tag 320 entry, index 0 throws.
    getPending().add(cf[0]);
  }

  @Override
  public void loadStride()
  {
    TiffFieldSet dir = getOptions();
    // tag 262: photometric interpretation, 3 if absent
    int photo = 3;
    if (dir.containsTag(262))
      {
        photo = dir.getPhotometricInterpretation();
      }

    // pass photometric interpretation to the options buffer
    TiffFieldSet od = getOptionsBuffer();
    od.setPhotometricInterpretation(photo);

    TiffField[] cf = ArrayOps.filter(od.getTagEntries(),
        new Code262Matcher(this), TiffField.class);
    getPending().add(cf[0]);

  }
}
