package app.array;

/**
 * The protocol version a response was sent with, as the response keeps it.
 */
public final class Endpoint {
	private final int major;
	private final int minor;

	public Endpoint(int major, int minor) {
		this.major = major;
		this.minor = minor;
	}
}
