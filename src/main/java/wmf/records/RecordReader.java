package wmf.records;

import app.graphics.geometry.PointF;
import app.chart.model.GlyphGroup;
import app.chart.model.PathNode;

class RecordReader {
	// Initialize a new instance of the RecordReader class.
	RecordReader(int functionId) {
	}

	// Map the points to a path.
	static GlyphGroup toPath(PointF[] p, boolean c) {
		// One point array becomes a group with a single path node.
		GlyphGroup i = new GlyphGroup();
		i.add(PathNode.ofPoints(p, c));
		return i;
	}

	// Maps each point array to a path in one group.
	static GlyphGroup toPaths(PointF[][] p, boolean c) {
		GlyphGroup i = new GlyphGroup();
		// One path node per array, in array order; an empty outer array gives an empty group.
		for (PointF[] a : p) {
			i.add(PathNode.ofPoints(a, c));
		}
		return i;
	}
}
