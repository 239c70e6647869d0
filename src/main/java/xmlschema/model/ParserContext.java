package xmlschema.model;

/**
 * The context a reader of an XML fragment starts in: the name table, the namespaces in scope and
 * the xml:space (0 none, 1 default, 2 preserve); the xml:lang is not kept.
 */
final class ParserContext
{
	final RowInfo nameTable;
	final NamespaceSupport namespaces;
	final int xmlSpace;

	ParserContext(RowInfo nameTable, NamespaceSupport namespaces, String xmlLang, int xmlSpace)
	{
		this.nameTable = nameTable;
		this.namespaces = namespaces;
		this.xmlSpace = xmlSpace;
	}
}
