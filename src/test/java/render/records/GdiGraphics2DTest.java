package render.records;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.lang.reflect.Field;
import org.junit.Test;
import pdf.file.PdfPlaceholder;

public class GdiGraphics2DTest {

    /** A shape filled away from the origin keeps the clip region where it was set. */
    @Test
    public void clipStaysWhereItWasSet() throws Exception {
        WmfGraphicsWrapper graphics = EmfMetafile.createMetafile(new Rectangle(0, 0, 100, 100), new PdfPlaceholder(100, 100), 96f, 96f);
        graphics.setClip(new Rectangle(10, 10, 20, 20));
        graphics.fill(new Rectangle(50, 50, 10, 10));
        Field records = EmfMetafile.class.getDeclaredField("records");
        records.setAccessible(true);
        Rectangle clip = null;
        for (BaseRecord record : (BaseRecord[]) records.get(graphics.getMetafile())) {
            if (record instanceof ClipRecord3 && ((ClipRecord3) record).region != null) {
                clip = ((ClipRecord3) record).region.getBounds();
            }
        }
        assertEquals(new Rectangle(10, 10, 20, 20), clip);
    }
}
