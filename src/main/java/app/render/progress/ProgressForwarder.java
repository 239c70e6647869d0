/*
 * Serves as the reporter's single handler, walking the ListenerList items in insertion order and
 * calling process on each with the same reporter.
 */
package app.render.progress;

import lib.common.geometry.ShapeProcessor;

import java.util.Iterator;

// Forwards each progress event to every listener registered with the reporter.
final class ProgressForwarder extends ShapeProcessor
{
    private ListenerList listenerList;
    
    ProgressForwarder(final ListenerList listenerList) {
        this.listenerList = listenerList;
    }
    
    @Override
    public final void process(final ProgressReporter pr) {
        for (final Iterator iterator = this.listenerList.items.iterator(); iterator.hasNext(); ) {
            final ShapeProcessor handler = (ShapeProcessor) iterator.next();
            // An exception from one listener ends the loop, so later listeners miss that event;
            // ProgressReporter.notifyHandler catches RuntimeException and reports false.
            handler.process(pr);
        }
    }
}
