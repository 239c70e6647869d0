package xpath.expression;

/**
 * A reader that can tell where it stands in its text: the line, the position in the line, and
 * whether it knows them.
 */
interface ElementInfo
{
	int getDepth2();

	int getChildCount();

	boolean isElementNode();
}
