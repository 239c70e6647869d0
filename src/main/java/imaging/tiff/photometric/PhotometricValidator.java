/*
 * Checks that a TIFF field set's photometric value, bits per sample and compression form one of
 * the combinations allowed by a fixed table, and accepts only field sets whose storage mode is 0.
 * The constructor hands the field set to TiffPhotometricValidator, and validate reads the
 * photometric, compression and bitsPerSample fields from it. A rejected combination either throws
 * a KeyError with a numeric code or, when silent is true, makes validate return false. Every
 * accepted combination returns true, because success starts true and only failure branches clear
 * it.
 */
package imaging.tiff.photometric;

import app.errors.KeyError;
import app.arrays.dynamic.SystemStrings;
import codec.model.TiffFieldSet;

public class PhotometricValidator extends TiffPhotometricValidator implements Validator {

    /**
     * The superclass takes the field set first, and then any storage mode other than 0 is rejected
     * with a KeyError, so an instance exists only for mode 0.
     */
    public PhotometricValidator(TiffFieldSet fieldSet) {
        super(fieldSet);
        int versionEnd = fieldSet.getStorageMode();
        if(versionEnd != 0) throw new KeyError(SystemStrings.formatString("Invalid photometric validator for {0} TIFF file standard.",versionEnd));
    }

    /**
     * The second KeyError argument groups the fault: 5 for sample count, 4 for compression, 7 for
     * bits per sample and 8 for an unknown photometric value. In silent mode the same branches set
     * success to false instead of throwing.
     */
    @Override
    public boolean validate(boolean silent) {
        int pi = photometric;
        int compression = this.compression;
        int[] bps = bitsPerSample;
        boolean success = true;

        // photometric: 0 = MinIsWhite, 1 = MinIsBlack, 2 = RGB, 3 = Palette
        // compression: 1 = none, 2 = CCITT RLE, 32773 = PackBits
        switch (pi) {
            // bi-level or grayscale image
            case 0:
            // Values 0 and 1 share this branch because case 0 falls through.
            case 1: {
                // Exactly one entry is required, and this includes rejecting an empty array; the
                // break leaves the switch before bps[0] is read, so a bad length never reaches the
                // bit check.
                if (bps.length != 1) {
                    if(!silent){
                        throw new KeyError("The MinIsWhite or MinIsBlack photometric for TIFF images require samples per pixels to be equal 1.", 5);
                    }
                    success = false;
                    break;
                }

                // Masking with 0xffff reads the low 16 bits of the first entry as an unsigned
                // count, so {8} gives 8 and selects the grayscale branch.
                int sampleFormat = bps[0] & 0xffff;
                // One bit per sample allows compression 1, 2 or 32773.
                if (sampleFormat == 1) {
                    //must be BINARY IMAGES
                    if (compression != 1
                            && compression != 32773
                            && compression != 2)
                    {
                        if(!silent) {
                            String sb = SystemStrings.formatString("Invalid compression {0} for bi-level images. The bi-level images with MinIsWhite or MinIsBlack photometric could only support three compression schemes: {1}, {2} or {3}.",
                                    compression, 1, 2, 32773);
                            throw new KeyError(sb, 4);
                        }
                        success = false;
                    }
                } else if (sampleFormat == 4 || sampleFormat == 8) {
                    // Four or eight bits narrow the allowed schemes to 1 or 32773, so value 2 is
                    // rejected here even though the one-bit branch accepts it.
                    if (compression != 1
                            && compression != 32773)
                    {
                        if(!silent) {
                            String sb = SystemStrings.formatString("Invalid compression {0} for grayscale images. The grayscale images with MinIsWhite or MinIsBlack photometric could only support two compression schemes: {1} or {2}.",
                                    compression, 1, 32773);
                            throw new KeyError(sb, 4);
                        }
                        success=false;
                    }
                } else {
                    // Any other count, such as 16, fails with code 7 whatever the compression is.
                    if(!silent) {
                        String rez = SystemStrings.formatString("For photometric {0} expected 1, {1} or {2} bit per sample values.", pi, 4, 8);
                        throw new KeyError(rez, 7);
                    }
                    success=false;
                }
                break;
            }
            // The checks run in order and only the first failure is reported: sample count, then
            // whether the first three entries are all 8, then compression. Entries beyond the
            // third are not inspected, so {8,8,8,16} with compression 1 passes.
            case 2:
                // RGB full color images need at least 3 samples per pixel
                if (bps.length < 3) {
                    if(!silent) {
                        throw new KeyError("The RGB full color images with RGB photometric require 3 or more samples per pixels.", 5);
                    }
                    success=false;
                } else if (!(((bps[0] & 0xffff) == 8) && ((bps[1] & 0xffff) == 8) && (((bps[2] & 0xffff) == 8)))) {
                    if(!silent) {
                        throw new KeyError(SystemStrings.formatString("Invalid bits per sample values for RGB full color images. For photometric {0} expected [{1}, {1}, {1}] bit per sample values.",
                                photometric, 8), 7);
                    }
                    success=false;
                } else if (compression != 1
                        && compression != 32773) {
                    // The test is written the other way round from the other branches, but the
                    // outcome is the same: false when silent, a code 4 KeyError otherwise.
                    if(silent){
                        success = false;
                    }else{
                        String sb = SystemStrings.formatString("Invalid compression {0} for RGB full color images. The RGB full color images with RGB photometric could only support two compression schemes: {1} or {2}."
                                , compression, 1, 32773);
                        throw new KeyError(sb, 4);
                    }
                }
                break;
            case 3:
                // palette-color images use a single sample per pixel
                if (bps.length != 1) {
                    if(!silent) {
                        throw new KeyError("The palette-color images with Palette photometric require samples per pixels to be equal 1.", 5);
                    }
                    success = false;
                    break;
                }
                // For example, {8} with compression 32773 passes, while {2} fails the bit check
                // with code 7 before compression is looked at.
                int bitsPerSample = bps[0] & 0xffff;
                if (bitsPerSample!=4 && bitsPerSample!=8) {
                    if(!silent) {
                        throw new KeyError(SystemStrings.formatString("Invalid bits per sample values for palette-color images. For photometric {0} expected {1} or {2} bit per sample values.",
                                photometric, 4,8), 7);
                    }
                    success = false;
                } else if(compression!=1 && compression!=32773){
                    if(silent){
                        success = false;
                    }else{
                        String rez = SystemStrings.formatString("Invalid compression {0} for palette-color images. The palette-color images with Palette photometric could only support two compression schemes: {1} or {2}.",
                                        compression, 1, 32773);
                        throw new KeyError(rez, 4);
                    }

                }
            break;
            // Any photometric value outside 0 to 3 fails, and the message shows the bit counts
            // through formatBitsArray.
            default: {
                if(!silent) {
                    String sb = SystemStrings.formatString("The TIFF options parameters: photometric {0}, compression {1}, bits per sample {2} don't conform to TIFF Baseline 6.0 standard."
                            , pi, compression, formatBitsArray(bps));
                    throw new KeyError(sb, 8);
                }
                success = false;
            }
        }
        return success;
    }

}
