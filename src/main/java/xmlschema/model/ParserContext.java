package xmlschema.model;

/**
 * The context of a reader: the name table, the namespaces in scope, the xml:space (0 none,
 * 1 default, 2 preserve) and the DTD read; the xml:lang is not kept.
 */
final class ParserContext
{
	final RowInfo nameTable;
	final NamespaceSupport namespaces;
	final int xmlSpace;

	/**
	 * The DTD read for this context; null when none was read.
	 */
	private EvalContext dtd;

	ParserContext(RowInfo nameTable, NamespaceSupport namespaces, String xmlLang, int xmlSpace)
	{
		this.nameTable = nameTable;
		this.namespaces = namespaces;
		this.xmlSpace = xmlSpace;
	}

	/**
	 * The DTD read for this context, or null.
	 */
	EvalContext getNameTable()
	{
		return dtd;
	}
}
