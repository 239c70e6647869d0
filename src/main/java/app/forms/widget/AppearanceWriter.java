package app.forms.widget;

import com.google.zxing.WriterException;
import com.google.zxing.pdf417.encoder.PDF417;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the normal appearance of a barcode text field (a text field with paper metadata, PMD):
 * the field value encoded as a PDF417 symbol, its dark modules filled as rectangles that span the
 * form XObject's bounding box.
 */
final class AppearanceWriter {

    /** Error correction level of the symbol, the encoder's usual default. */
    private static final int ERROR_CORRECTION_LEVEL = 2;

    private final String value;

    AppearanceWriter(String value) {
        this.value = value;
    }

    /**
     * Appends the symbol to the appearance of xo. Each row of the symbol gets an equal share of
     * the box height and each module an equal share of its width; a run of dark modules in a row
     * is drawn as one rectangle.
     */
    final void write(FormXObject xo) {
        byte[][] modules;
        try {
            PDF417 encoder = new PDF417();
            encoder.generateBarcodeLogic(this.value, ERROR_CORRECTION_LEVEL);
            modules = encoder.getBarcodeMatrix().getMatrix();
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        Rectangle box = xo.getBBox();
        int rows = modules.length;
        int columns = rows == 0 ? 0 : modules[0].length;
        List ops = new ArrayList();
        ops.add(new AppearanceOps.SaveState());
        ops.add(new AppearanceOps.SetFillColor(new double[] {0}));
        if (rows > 0 && columns > 0) {
            double moduleWidth = box.getWidth() / columns;
            double rowHeight = box.getHeight() / rows;
            for (int r = 0; r < rows; r++) {
                // The encoder's row 0 is the bottom row of the symbol, as PDF y grows upwards.
                double y = box.getBottom() + r * rowHeight;
                int c = 0;
                while (c < columns) {
                    if (modules[r][c] != 1) {
                        c++;
                        continue;
                    }
                    int start = c;
                    while (c < columns && modules[r][c] == 1) {
                        c++;
                    }
                    ops.add(new AppearanceOps.DrawRect(box.getLeft() + start * moduleWidth, y, (c - start) * moduleWidth, rowHeight));
                }
            }
            ops.add(new AppearanceOps.Fill());
        }
        ops.add(new AppearanceOps.RestoreState());
        xo.getAppearance().appendAll(ops);
    }
}
