package xmlschema.model;

/**
 * State that may end here and accepts no start element.
 */
final class AlwaysMatchExpression extends ValidationState {

	public AlwaysMatchExpression(ValidationStateManager axis) {
		super(axis);
	}

	@Override
	public final boolean evaluateEnd() {
		return true;
	}

	@Override
	final boolean isEmptiable() {
		return true;
	}

	@Override
	public final ValidationState evaluateStart(String localName,
			String ns) {
		// Every start element is rejected, so this state can only end, never advance.
		return ValidationState.INVALID;
	}
}
