package xpath.expression;

import app.arrays.dynamic.DecimalValue;
import app.arrays.dynamic.SystemStrings;

/**
 * Common matching logic.
 */
final class IdentityPathMatcher extends AbstractTypeBase {

	private ValidationState schemaElement;

	public IdentityPathMatcher(ValidationState schemaElement, SchemaContext owner) {
		super(owner);
		this.schemaElement = schemaElement;
	}

	/**
	 * Checks whether the current depth lies within the element's lower and upper bounds.
	 */
	@Override
	final boolean isFinal()
	{
		// Both bounds are inclusive. With minimum 1 and maximum 3, depths 1, 2 and 3 are final.
		return DecimalValue.isLessOrEqual(schemaElement.getMinimum(), DecimalValue.fromInt32(getDepth()))
			&& DecimalValue.isGreaterOrEqual(schemaElement.getMaximum(), DecimalValue.fromInt32(getDepth()));
	}

	@Override
	public final boolean isAnonymous() {
		return isFinal();
	}

	/**
	 * Checks whether the supplied name matches the schema element.
	 *
	 * @param localName name under test
	 * @param namespaceUri XML namespace URI
	 * @return this matcher or a new one when the name matches; otherwise the shared empty matcher
	 */
	@Override
	public final AbstractTypeBase findType(String localName, String namespaceUri)
	{
		int flag = 0;
		if (schemaElement.isAny()
			|| (schemaElement.isLocal() && SystemStrings.equalsString(namespaceUri, SystemStrings.EMPTY))
			|| (schemaElement.isOther() && ("".equals(schemaElement.getTargetNamespace()) || !SystemStrings.equalsString(schemaElement.getTargetNamespace(), namespaceUri)))
			|| (schemaElement.isTargetNamespace() && SystemStrings.equalsString(schemaElement.getTargetNamespace(), namespaceUri)))
		{
			flag = 1;
		}
		else
		{
			for (int i = 0; i < schemaElement.getNamespaces().size(); i++)
			{
				if (SystemStrings.equalsString(schemaElement.getNamespaces().get(i), namespaceUri))
				{
					flag = 1;
					break;
				}
			}
		}
		if (flag == 0)
		{
			return AbstractTypeBase.sharedEmpty;
		}
		setFlags(getFlags() + 1);
		owner.setProcessContents(schemaElement.getProcessContents());
		// Past the maximum, the name matched but no further matching is allowed, so the empty
		// matcher is returned.
		if (DecimalValue.isGreater(DecimalValue.fromInt32(getDepth()), schemaElement.getMaximum()))
		{
			return AbstractTypeBase.sharedEmpty;
		}
		// At exactly the maximum, matching moves to a fresh matcher from the owner's default
		// declarations instead of going on with this one.
		if (DecimalValue.equalsSafe(DecimalValue.fromInt32(getDepth()), schemaElement.getMaximum()))
		{
			return owner.resolve(EntityDeclarations.getDefault());
		}
		return this;
	}
}
