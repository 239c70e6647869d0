/*
 * A fixup that, when applied, has the source holder resolve the stored member against the target
 * holder's value, passing the fixup set along.
 */
package app.reflect.fixup;

import app.reflect.meta.MemberInfo;

final class ObjectElement extends AbstractFixup {

	public ObjectElement(FixupHolder src, MemberInfo member, FixupHolder dst) {
		super(src, dst);
		this.member = member;
	}

	@Override
	protected final void apply(ObjectFixups fixups) {
		source.resolveMember(fixups, member, target.value);
	}

	private MemberInfo member;

}
