package app.codec.stream;

/**
 * One entry of the marker table: the marker, the decoder states in which it may appear and the
 * parser of its segment. Marker 0 stands for every marker the table does not know.
 */
public class MarkerHandler {
	private final long marker;
	private final long allowedStates;
	private final BlockDecoder parser;

	MarkerHandler(long marker, long allowedStates, BlockDecoder parser) {
		this.marker = marker;
		this.allowedStates = allowedStates;
		this.parser = parser;
	}

	public long getMarker() {
		return marker;
	}

	public long getAllowedStates() {
		return allowedStates;
	}

	public BlockDecoder getParser() {
		return parser;
	}
}
