/*
 * Adds one bits-per-sample rule for compression codes 6 and 7 on top of the inherited photometric
 * checks, then defers to the base class for everything else.
 */
package imaging.tiff.photometric;

import app.arrays.dynamic.SystemStrings;
import codec.model.TiffFieldSet;
import app.errors.KeyError;

public class BitsPerSampleValidator extends TiffPhotometricValidator implements Validator {

    public BitsPerSampleValidator(TiffFieldSet options) {
        super(options);
    }

    @Override
    public boolean validate(boolean soft) {

        if (compression == 7 ||
                compression == 6) {
            // The three widths are compared as unsigned 16-bit values. For example, [8,8,8]
            // passes, while [8,8,16], [1,1,1] or a two-element array fails before any base check
            // runs.
            if (bitsPerSample.length != 3 ||
                    (bitsPerSample[0] & 0xffff) != (bitsPerSample[1] & 0xffff) || (bitsPerSample[0] & 0xffff) != (bitsPerSample[2] & 0xffff) ||
                    (bitsPerSample[0] & 0xffff) < 2 ||
                    (bitsPerSample[0] & 0xffff) > 8) {
                // Soft mode reports the failure through the return value instead of throwing.
                if (!soft) {

                    String message = SystemStrings.formatString(SystemStrings.concatAll("Invalid bits per sample combination {0} for Photometric={1} and Compression={2}. ",
                        "The bits per sample should be [8,8,8], [7,7,7], [6,6,6], [5,5,5], [4,4,4], [3,3,3] or [2,2,2]"), formatBitsArray(bitsPerSample),
                        photometric, compression);
                    throw new KeyError(message, 5);
                }
                return false;
            }
        }
        return super.validate(soft);
    }
}
