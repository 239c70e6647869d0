/*
 * Mode 0 maps every code to 0; otherwise code 0 gives 0, codes 1 and 2 give 1, and all others give
 * 2.
 */
package image.jpeg2000.tile;

public class CodingModeSelector {

    private final int mode;

    public CodingModeSelector(int mode) {
        this.mode = mode;
    }

    public int selectCode(int code) {
        if (mode == 0) {
            return 0;
        }

        if (code == 0) {
            return 0;
        }

        return switch (code) {
            case 1, 2 -> 1;
            default -> 2;
        };
    }
}
