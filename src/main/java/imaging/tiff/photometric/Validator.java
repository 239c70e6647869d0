/*
 * Contract for checks that report a field set's validity as a boolean.
 */
package imaging.tiff.photometric;

public interface Validator {

    boolean validate(boolean silent);


}
