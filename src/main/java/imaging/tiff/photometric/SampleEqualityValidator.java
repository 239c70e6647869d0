/*
 * For JPEG compression values 6 and 7, requires exactly three bits-per-sample entries that are
 * equal and lie between 2 and 8, then hands the remaining checks to
 * TiffPhotometricValidator.validate. Any other compression value goes straight to the superclass.
 */
package imaging.tiff.photometric;

import app.errors.KeyError;
import app.arrays.dynamic.SystemStrings;
import codec.model.TiffFieldSet;

public class SampleEqualityValidator extends TiffPhotometricValidator implements Validator {

    public SampleEqualityValidator(TiffFieldSet fieldSet) {
        super(fieldSet);
    }

    @Override
    public boolean validate(boolean silent) {
        // 7 = JPEG, 6 = old-style JPEG
        if(compression==7 || compression==6) {
            // Each entry is compared by its low 16 bits, so {5,5,5} passes while {8,8,16}, {1,1,1}
            // or a two-entry array fail.
            if (bitsPerSample.length != 3 || (bitsPerSample[0] & 0xffff) != (bitsPerSample[1] & 0xffff) || (bitsPerSample[0] & 0xffff) != (bitsPerSample[2] & 0xffff)
                    || (bitsPerSample[0] & 0xffff) <2 || (bitsPerSample[0] & 0xffff) > 8) {
                if (!silent) {
                    String s = SystemStrings.formatString(
                            SystemStrings.concatAll("Invalid bits per sample combination {0} for Photometric={1} and Compression={2}. ",
                            "The bits per sample should be [8,8,8], [7,7,7], [6,6,6], [5,5,5], [4,4,4], [3,3,3] or [2,2,2]"),
                            formatBitsArray(bitsPerSample), photometric, compression);
                    throw new KeyError(s, 5);
                } else {
                    // Silent mode returns false here without calling the superclass check.
                    return false;
                }
            }
        }
        return super.validate(silent);
    }

}
