package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

import app.render.progress.ProgressReporter;
import flags.Option;

/**
 * An Option whose work runs in process and reports through the given reporter.
 */
public abstract class ShapeProcessor extends Option {
	public abstract void process(ProgressReporter reporter);
}
