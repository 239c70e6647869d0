package app.doc.elements;

import static org.junit.Assert.assertEquals;

import app.chart.model.TextBlock;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.PointF;
import app.graphics.text.DrawColor;
import app.graphics.text.SolidBrush;
import app.graphics.text.Stroke2;
import app.graphics.text.TextFont;
import app.platform.runtime.sdk.internal.core.streams.GrowableMemoryStream;
import app.resource.xml.XmlCodec;
import font.table2.ByteArrayData;
import font.table2.OpenTypeParser;
import java.io.InputStream;
import org.junit.Test;

public class GlyphsCodecTest {

    /** A text block written with a line width of 2 reads back with the same line width. */
    @Test
    public void readsBackTheLineWidth() throws Exception {
        byte[] ttf;
        try (InputStream in = getClass().getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
            ttf = in.readAllBytes();
        }
        TextFont font = new TextFont(12f, 0, new OpenTypeParser().parse(new ByteArrayData(ttf), ""));
        TextBlock block = new TextBlock(font, new SolidBrush(DrawColor.BLACK), new Stroke2(DrawColor.BLACK, 2f), 2f,
                new PointF(10f, 20f), "Hi", new FloatDimension(30f, 14f), 0f);
        GrowableMemoryStream stream = new GrowableMemoryStream();
        XmlCodec codec = new XmlCodec();
        // inline, so the font travels with the element
        codec.writeNode(stream, block, true);
        stream.setPosition(0L);
        TextBlock read = (TextBlock) codec.readNode(stream);
        assertEquals(2f, read.getLineWidth(), 0f);
    }
}
