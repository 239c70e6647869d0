/*
 * List of ShapeProcessor listeners tied to one ProgressReporter; constructing it installs a
 * ProgressForwarder over this list as the reporter's handler.
 */
package app.render.progress;

import lib.common.geometry.ShapeProcessor;
import flags.ItemList;

final class ListenerList extends ItemList<ShapeProcessor>
{
    private ProgressReporter reporter;
    
    ListenerList(final ProgressReporter reporter) {
        this.reporter = reporter;
        this.reporter.handler = new ProgressForwarder(this);
    }
}
