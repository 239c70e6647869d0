package lib.common.internal.imaging;

import app.io.streams.AsyncStream;

public final class BaseLayer
{
	
	/** 
	* Gets the amount of bytes left in the stream.
	*/
	public static long remaining(AsyncStream input) {
		// Negative when the position is past the end.
		return input.getLength() - input.getPosition();
	}
	
	/**
	* Moves the stream forward to the given position unless it is already there or past it.
	*/
	public static void skipTo(AsyncStream input, long position) {
		// Never moves the position backward.
		if (input.getPosition() < position) {
			input.setPosition(position);
		}
	}
	
	/**
	* Returns whether the stream position is at or past its end.
	*/
	public static boolean isAtEnd(AsyncStream input) {
		return input.getPosition() >= input.getLength();
	}
	
}
