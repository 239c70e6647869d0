package xpath.expression;

/**
 * {@link ChildrenNode} adapter that forwards each callback to the owning reader.
 */
final class ElementHandlerAdapter extends ChildrenNode {

	/**
	 * The reader receiving forwarded callbacks.
	 */
	private ValidatingReader owner;

	/**
	 * Holds the reader for its whole life; every dispatched callback goes to it with no filtering
	 * or buffering.
	 */
	ElementHandlerAdapter(ValidatingReader reader) {
		super();
		owner = reader;
	}

	/**
	 * Forwards one callback to the owning reader.
	 *
	 * @param value callback payload
	 * @param context callback event
	 */
	@Override
	public final void dispatch(Object value, ValidationEvent context) {
		owner.validateValue(value, context);
	}
}
