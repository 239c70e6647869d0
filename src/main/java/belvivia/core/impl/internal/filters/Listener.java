/*
 * Callback pair of no-argument start and end notifications.
 */
package belvivia.core.impl.internal.filters;

public interface Listener {
    void start();
    void end();
}
