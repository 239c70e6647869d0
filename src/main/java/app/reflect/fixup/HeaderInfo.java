/*
 * A fixup that, when applied, has the source holder fill the target's value using the stored index
 * array.
 */
package app.reflect.fixup;

final class HeaderInfo extends AbstractFixup {

	public HeaderInfo(FixupHolder src, int[] indices, FixupHolder dst) {
		super(src, dst);

		this.indices = indices;
	}

	@Override
	protected final void apply(ObjectFixups fixups) {
		source.fillArray(target.value, indices);
	}

	private int[] indices;
}
