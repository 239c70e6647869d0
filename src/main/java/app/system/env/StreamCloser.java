/*
 * Closes both ConsoleRedirect streams when run as the shutdown hook's task.
 */
package app.system.env;

final class StreamCloser implements Runnable{

	@Override
	public final void run() {
		ConsoleRedirect.redirectOut.close();
		ConsoleRedirect.redirectErr.close();
	}
}
