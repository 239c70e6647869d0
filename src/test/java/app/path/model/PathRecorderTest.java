package app.path.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PathRecorderTest {

    /** A line back to where a quadratic or a cubic segment began is recorded, not dropped as zero length. */
    @Test
    public void lineBackToCurveStartIsKept() {
        PathRecorder recorder = new PathRecorder();
        recorder.moveTo(0, 0);
        recorder.quadTo(5, 10, 10, 0);
        recorder.lineTo2(0, 0);
        recorder.curveTo2(0, 5, 10, 5, 10, 0);
        recorder.lineTo2(0, 0);
        assertEquals(5, recorder.getSegments().size());
    }
}
