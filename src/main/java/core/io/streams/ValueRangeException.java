package core.io.streams;

import app.exceptions.ArgumentRangeException;
import flags.Marker;

/**
* <p>
 * Represents a range exception.
 */
@Marker
public final class ValueRangeException extends ArgumentRangeException {
    /**
	 * The offset.
	 */
    private int offset = -1;

    /**
	 * The buffer.
	 */
    private byte[] values;

    /**
	 * Initializes a new instance of the 
	 * <see cref="ValueRangeException"/> class.
	 */
    public ValueRangeException() {
        // Delegates so that the no-argument form carries the standard default text.
        this("Value does not fall within the expected range.");
    }

    /**
	 * Initializes a new instance of the 
	 * <see cref="ValueRangeException"/> class.
	 * 
	 * @param message the message
	 */
    public ValueRangeException(String message) {
        super(message);
    }

    /**
	 * Initializes a new instance of the 
	 * <see cref="ValueRangeException"/> class.
	 * 
	 * @param message the message
	 * @param values the buffer
	 * @param offset the offset
	 */
    public ValueRangeException(String message, byte[] values, int offset) {
        // Keeps the offending buffer and index. With the other constructors, offset stays -1 and
        // values stays null.
        super(message);
        this.values = values;
        this.offset = offset;
    }
}
