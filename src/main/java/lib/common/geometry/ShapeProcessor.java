/*
 * Abstract option whose subclasses do their work in process, given a progress reporter.
 */
package lib.common.geometry;

import app.render.progress.ProgressReporter;
import flags.Option;

public abstract class ShapeProcessor extends Option {
	public abstract void process(ProgressReporter reporter);
}
