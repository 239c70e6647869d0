package font.opentype.table;

/**
 * A record holding an integer code, a name and an arbitrary value.
 */
final class KeyValue {

	/**
	 * Fields start as 0 and null; the setters store values unchecked and uncopied, so the getters
	 * return exactly what was last set.
	 */
	private int code;
	private String name;
	private Object value;

	/**
	 * Returns the code carried by this record.
	 * @return the numeric code
	 */
	public final int getCode() {
		return code;
	}

	/**
	 * Returns the name carried by this record.
	 * @return the name, or {@code null}
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Returns the value carried by this record.
	 * @return the value (may be {@code null})
	 */
	public final Object getValue() {
		return value;
	}

	/**
	 * Sets the value carried by this record.
	 * @param value the value to store (may be {@code null})
	 */
	public final void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Sets the code of this record.
	 * @param value the numeric code
	 */
	public final void setCode(int value) {
		this.code = value;
	}

	/**
	 * Sets the name carried by this record.
	 * @param value the name, or {@code null}
	 */
	public final void setName(String value) {
		this.name = value;
	}

}
