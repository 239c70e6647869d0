/*
 * Checks that a TIFF field set combines photometric interpretation, bits per sample, color map,
 * chroma subsampling and compression in a consistent way. The constructor reads the needed scalar
 * values and arrays once and keeps the field set, which the YCbCr checks query again later.
 * Validation runs in two stages: a switch on the photometric value, then, only if that passed, a
 * switch on the compression value. In each rule, a failure throws KeyError when soft is false, or
 * clears the result when soft is true. Within a stage, checks stop at the first failure, so at
 * most one problem is reported.
 */
package imaging.tiff.photometric;

import app.exceptions.ArgumentNullException;
import encoding.charset.TextBuilder;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.CodePoints;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import codec.model.TiffFieldSet;
import app.errors.KeyError;

public class TiffPhotometricValidator implements Validator {

    /**
     * Holds one entry per sample. Its length serves as the samples-per-pixel count in every rule,
     * and each entry is read as an unsigned 16-bit value.
     */
    protected int[] bitsPerSample;
    protected int photometric;
    private int extraSamples;
    protected int compression;
    private int[] colorMap;
    /**
     * Used only by the compression 6 and 7 rule, together with extraSamples.
     */
    private boolean hasUnspecifiedData;
    /**
     * Kept so that the YCbCr branch can read subsampling, image size, predictor, rows per strip
     * and tile tags on demand.
     */
    private TiffFieldSet directory;

    public TiffPhotometricValidator(TiffFieldSet options) {
        // Every field is read from options, so a null set is rejected before any of those reads.
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        bitsPerSample = options.getBitsPerSample();
        photometric = options.getPhotometricInterpretation();
        extraSamples = options.getExtraSamples();
        compression = options.getCompression();
        colorMap = options.getColorMap();
        hasUnspecifiedData = options.hasNoDataValue();
        directory = options;
    }

    /**
     * Appends each formatted value followed by a comma, then overwrites the trailing comma with
     * the closing bracket. For example, {8,8,8} becomes "[8,8,8]".
     */
    public static String formatBitsArray(int[] input) {
        TextBuilder builder = new TextBuilder("[");
        for (int i : input) {
            builder.appendString(CodePoints.format(i, "G"));
            builder.appendChar(',');
        }
        builder.setCharAt(builder.getLength() - 1, ']');
        return builder.toString();
    }

    @Override
    public boolean validate(boolean soft) {
        // Starts as true, and each failing rule clears it. The compression stage below runs only
        // while it is still true.
        boolean ok = true;
        switch (photometric) {
            // MinIsWhite, MinIsBlack
            case 0:
            case 1:
                // Grayscale images must have exactly one sample.
                if (bitsPerSample.length != 1) {
                    ok = false;
                    if (!soft) {
                        throw new KeyError("The MinIsWhite or MinIsBlack photometric for TIFF images require samples per pixels to be equal 1.",
                                5);
                    }
                }
                break;
            // RGB
            case 2:
                // RGB needs at least three samples, so extra samples beyond three are accepted.
                if (bitsPerSample.length < 3) {
                    ok = false;
                    if (!soft) {
                        throw new KeyError("The samples per pixel are invalid. Samples per pixels should be at least 3 for RGB images.",
                                5);
                    }
                }
                break;
            // Palette
            case 3:
                // Palette images need a single sample and a color map of exactly 3 * 2^bits
                // entries, with the bit count read unsigned. For example, 8 bits requires 768
                // entries, and 4 bits requires 48.
                if (bitsPerSample.length != 1) {
                    ok = false;
                    if (!soft) {
                        throw  new KeyError("The palette TIFF images require samples per pixels to be equal 1.",
                                5);
                    }
                } else if (colorMap == null) {
                    ok = false;
                    if (!soft) {
                        throw  new KeyError("The palette TIFF images require ColorMap to be defined. Use ColorMap or Palette property to specify the ColorMap.",
                                1);
                    }
                } else if (colorMap.length != TypeUtil.toInt(3 * Maths.power(2, (bitsPerSample[0] & 0xffffL)))) {
                    ok = false;
                    if (!soft) {
                        throw  new KeyError("The palette TIFF images require ColorMap length corresponding to the followign formula: 3 * (2**BitsPerSample).",
                                2);
                    }
                }
                break;
            // YCbCr
            case 6:
                // YCbCr requires exactly three samples. For compression 6 and 7, the subsampling,
                // size, predictor, strip and tile checks below are all skipped.
                if (bitsPerSample.length != 3) {
                    ok = false;
                    if (!soft) {
                        throw  new KeyError("The samples per pixel are invalid. Samples per pixels should be at least 3 for YCbCr images.",
                                5);
                    }
                } else if (compression != 7 &&
                        compression != 6) {
                    // Taking into account all subsampling options
                    int[] ranges = directory.getYCbCrSubSampling();
                    // Each factor must be 1, 2 or 4, and the vertical factor may not exceed the
                    // horizontal one. For example, [2,1] and [4,2] pass, while [1,2] and [3,1]
                    // fail. An array of any length other than two also fails.
                    if (ranges.length != 2 ||
                            ((ranges[0] & 0xffff) != 1 && ((ranges[0] & 0xffff) != 2 && ((ranges[0] & 0xffff) != 4))) ||
                            ((ranges[1] & 0xffff) != 1 && ((ranges[1] & 0xffff) != 2 && ((ranges[1] & 0xffff) != 4)))
                            || (ranges[1] & 0xffff) > (ranges[0] & 0xffff)) {
                        ok = false;
                        if (!soft) {
                            throw  new KeyError(SystemStrings.formatString("Invalid image subsampling factors for chrominance components. " +
                            "YCbCrSubsampleHoriz ={0}, YCbCrSubsampleVert={1}", ranges[0], ranges[1]));
                        }
                    } else {
                        // Check if image has width and length exact multriplies
                        // of horizontal and vertical subsampling factors
                        int maxSampleHor = ranges[0];
                        // Indexes 0 and 1 are the horizontal and vertical factors respectively, as
                        // the messages below label them.
                        int maxSampleVer = ranges[1];
                        // The width is taken as unsigned 32-bit before the remainder is computed.
                        // For example, width 101 with horizontal factor 2 leaves 1 and fails,
                        // while 100 passes.
                        long remResult = (directory.getImageWidth() & 0xffffffffL) % (maxSampleHor & 0xffff) & 0xffffffffL;
                        if (remResult != 0) {
                            ok = false;
                            if (!soft) {
                                throw new KeyError(SystemStrings.formatString(
                             "Invalid image width={0}. The image width must be integer multiples of YCbCrSubsampleHoriz={1}.",
                             directory.getImageWidth(), maxSampleHor));
                            }
                        } else {
                            // The same rule applies to the image length against the vertical
                            // factor. For example, length 75 with factor 2 fails.
                            remResult = (directory.getImageLength() & 0xffffffffL) % (maxSampleVer & 0xffff) & 0xffffffffL;
                            if (remResult != 0) {
                                ok = false;
                                if (!soft) {
                                    throw new KeyError(SystemStrings.formatString(
                                        "Invalid image height={0}. The image height must be integer multiples of YCbCrSubsampleVert={1}.",
                                        directory.getImageLength(), maxSampleVer));
                                }
                            } else {
                                // If no horizontal differencing
                                long prediction = directory.getPredictor();
                                // Predictor value 2 is rejected for YCbCr; any other predictor
                                // value continues to the strip check.
                                if (prediction == 2) {
                                    ok = false;
                                    if (!soft) {
                                        throw new KeyError("The horizontal differencing isn't supported for YCbCr images.");
                                    }
                                } else {
                                    // Rows per strip multriple of yCbCrSubsampleVert
                                    long rowsPerStrip = directory.getRowsPerStrip();
                                    long ulRows = rowsPerStrip & 0xffffffffL;
                                    // A RowsPerStrip of 0xFFFFFFFF is exempt. Any other value must
                                    // divide evenly by the vertical factor, so 16 rows with factor
                                    // 2 passes and 15 fails.
                                    if (ulRows != 0xffffffffL && (ulRows % (maxSampleVer & 0xffff) & 0xffffffffL) != 0) {
                                        ok = false;
                                        if (!soft) {
                                            throw new KeyError(SystemStrings.formatString(
                                              "Invalid rows per strip value RowsPerStrip={0}. Rows per strip must be an integer multiple of YCbCrSubsampleVert = {1}",
                                              rowsPerStrip, maxSampleVer));
                                        }
                                    } else {
                                        // Only compression codes 1, 5 and 32946 pass here. Codes 6
                                        // and 7 never reach this switch because the enclosing
                                        // branch excludes them.
                                        switch (compression) {
                                            case 1:
                                            case 5:
                                            case 32946:
                                                TiffFieldSet directory = this.directory;

                                                // Tile checks apply only when all four tags exist
                                                // and the arrays under tags 322 and 323 are non-null
                                                // and non-empty. Otherwise the image is accepted
                                                // here without tile checks.
                                                boolean tiled = (directory.containsTag(324) && directory.containsTag(325) &&
                                                    directory.containsTag(322) && directory.containsTag(323));
                                                if (tiled) {
                                                    int[] widths = TypeUtil.cast(directory.getEntry(322).
                                                     getValue(), int[].class);
                                                    tiled &= (widths != null) && (widths.length != 0);
                                                    if (tiled) {
                                                        int[] heights = TypeUtil.cast(directory.getEntry(323).getValue(), int[].class);
                                                        tiled &= (heights != null) && (heights.length != 0);
                                                    }
                                                }
                                                boolean isTiled = tiled;
                                                if (isTiled) {
                                                    // tile width check
                                                    int tileWidth = TypeUtil.cast(this.directory.getEntry(322).
                                                     getValue(), int[].class)[0];
                                                    // Only the first entry of tag 322 is tested, read
                                                    // unsigned. For example, 16 with factor 4 passes,
                                                    // and 18 fails.
                                                    if ((tileWidth & 0xffff) % (maxSampleHor & 0xffff) != 0) {
                                                        ok = false;
                                                        if (!soft) {
                                                            throw new KeyError(SystemStrings.formatString("Invalid image tile width={0}. The image tile width must be " +
                                                            "integer multiples of YCbCrSubsampleHoriz={1}.", tileWidth, maxSampleHor));
                                                        }
                                                    } else {
                                                        // tile height check
                                                        int tileHeight = TypeUtil.cast(this.directory.getEntry(323).
                                                             getValue(), int[].class)[0];
                                                        // The same rule uses the first entry of tag 323 and
                                                        // the vertical factor.
                                                        if ((tileHeight & 0xffff) % (maxSampleVer & 0xffff) != 0) {
                                                            ok = false;
                                                            if (!soft) {
                                                                throw new KeyError(SystemStrings.formatString("Invalid image tile height={0}. The image tile height must be " +
                                                                "integer multiples of YCbCrSubsampleVert={1}.", tileHeight, maxSampleVer));
                                                            }
                                                        }
                                                    }
                                                }
                                                break;
                                            default:
                                                ok = false;
                                                if (!soft) {
                                                    throw new KeyError(SystemStrings.formatString("The compression {0} is not supported fro YCbCr images.",
                                                     compression));
                                                }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Photometric 5 gets no sample checks. It passes in strict mode and fails in soft
            // mode.
            case 5:
                // Accepted only when the validation is not soft
                if (soft) {
                    ok = false;
                }
                break;
            // Any other photometric value fails before the compression stage is reached.
            default:
                ok = false;
                if (!soft) {
                    throw new KeyError(SystemStrings.formatString("The Photometric={0} format is not supported at the moment.", photometric));
                }
        }
        // Compressions specific checks!
        if (ok) {
            // The compression checks run only when the photometric stage passed, so a photometric
            // failure is the one reported.
            switch (compression) {
                case 1:
                case 5:
                case 8:
                case 32773:
                case 32946:
                    // These codes carry no further sample or photometric constraints.
                    break;
                case 2:
                case 3:
                case 4:
                case 32771:
                    // These codes require a single 1-bit sample with photometric 0 or 1, checked
                    // in that order. For example, one 8-bit sample fails on the third test.
                    if (bitsPerSample.length != 1) {
                        ok = false;
                        if (!soft) {
                            throw new KeyError(SystemStrings.formatString("For compression {0} expected 1 sample per pixel.", compression),
                                    3);
                        }
                    } else if (photometric != 1 &&
                            photometric != 0) {
                        ok = false;
                        if (!soft) {
                            throw new KeyError(SystemStrings.formatString("For compression {0} the photometric should be MinIsWhite or MinIsBlack only.",
                                    compression), 4);
                        }
                    } else if ((bitsPerSample[0] & 0xffff) != 1) {
                        ok = false;
                        if (!soft) {
                            throw new KeyError(SystemStrings.formatString("For compression {0} expected 1 bit per sample.", compression),
                                    3);
                        }
                    }
                    break;
                case 6:
                case 7:
                    // Codes 6 and 7 accept only photometric 1, 2 or 6.
                    if (photometric != 1 &&
                            photometric != 2 &&
                            photometric != 6) {
                        ok = false;
                        if (!soft) {
                            throw new KeyError(SystemStrings.formatString("For compression {0} the photometric should be MinIsBlack, RGB or YCbCr only.",
                                    compression), 4);
                        }
                    } else if (hasUnspecifiedData == true && extraSamples == 0) {
                        // A no-data value is rejected unless extraSamples is non-zero.
                        ok = false;
                        if (!soft) {
                            throw new KeyError(SystemStrings.formatString("The unspecified data is not supported by {0} compression",
                                    compression), 6);
                        }
                    }
                    break;
                default:
                    // Every compression code not listed above fails.
                    ok = false;
                    if (!soft) {
                        throw new KeyError(SystemStrings.formatString("The compression {0} is not supported at the moment.", compression));
                    }
            }
        }
        // Every failing path throws when soft is false, so a strict call that returns always
        // returns true. Only soft calls can return false.
        return ok;
    }
}
