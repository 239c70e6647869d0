/*
 * Single-sample counterpart of the JPEG check: with compression 6 or 7 there must be exactly one
 * bits-per-sample entry from 2 to 8 before the superclass validation runs.
 */
package imaging.tiff.photometric;

import app.errors.KeyError;
import app.arrays.dynamic.SystemStrings;
import codec.model.TiffFieldSet;

public class SampleRangeValidator extends TiffPhotometricValidator implements Validator {

    public SampleRangeValidator(TiffFieldSet fieldSet) {
        super(fieldSet);
    }

    @Override
    public boolean validate(boolean silent) {
        // 7 = JPEG, 6 = old-style JPEG
        if(compression==7 || compression==6) {
            // An entry of 12, or a two-entry array, fails here with code 7, or returns false in
            // silent mode without reaching super.validate.
            if (bitsPerSample.length != 1 || (bitsPerSample[0] & 0xffff) < 2 || (bitsPerSample[0] & 0xffff) > 8) {
                if(!silent) {
                    String s = SystemStrings.formatString("Invalid bits per sample combination {0} for Photometric={1} and Compression={2}. The bits per sample should be [{3}-{4}]",
                            formatBitsArray(bitsPerSample), photometric, compression, 2, 8);
                    throw new KeyError(s, 7);
                }else{
                    return false;
                }
            }
        }
        return super.validate(silent);
    }




}
