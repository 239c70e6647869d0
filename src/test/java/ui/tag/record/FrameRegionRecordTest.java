package ui.tag.record;

import app.graphics.geometry.GraphicsContext;
import java.awt.image.BufferedImage;
import lookup.exception.ChainedException;
import org.junit.Test;
import render.graphics.ToolHandler;

public class FrameRegionRecordTest {

    /** A frame of an empty region slot stops playback as a broken metafile. */
    @Test(expected = ChainedException.class)
    public void anEmptyRegionSlotIsABrokenMetafile() throws Exception {
        FrameRegionRecord frame = new FrameRegionRecord();
        // frame 1 by 1, brush slot 0, region slot 0
        frame.readFrom(new byte[] {1, 0, 1, 0, 0, 0, 0, 0}, 0, 8);
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        frame.playOn(new ToolHandler(GraphicsContext.fromGraphics(image.createGraphics()), null), null, 0);
    }
}
