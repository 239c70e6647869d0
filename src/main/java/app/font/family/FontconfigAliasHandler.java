package app.font.family;

import app.mapping.GenericList;
import app.dex.io.CharSource;
import app.core.lib.graphics.engine.impl.xml.DefaultHandler;

import java.util.Iterator;

/**
 * Tracks the element path so it can pick the first alias/prefer/family that follows an alias
 * family equal to the target.
 */
final class FontconfigAliasHandler extends DefaultHandler implements DefaultHandler.ContentHandler {
	private GenericList<String> pathStack = new GenericList<String>();
	private String targetFamily = null;
	private String preferredFamily = null;

	private boolean inAliasFamily = false;

	/**
	 * Constructs a parser for the specified target font
	 * 
	 * @param family
	 *            the family name to use to match a fontconfig &lt;alias>
	 */
	FontconfigAliasHandler(String family) {
		super();
		targetFamily = family;
	}

	/**
	 * The path comes from toString, which joins the lowercased element names, for example
	 * "/fontconfig/alias/family".
	 */
	private boolean currentPathEquals(String path) {
		return path.equals(toString());
	}

	/**
	 * Parses the contents of a fontconfig configuration file
	 * 
	 * @param input
	 *            the XML contents of the configuration file
	 */
	public final void parse(String input) {
		// Only the path is reset, so a preference or alias match from an earlier parse carries
		// over.
		pathStack.clear();
		this.parseDocument(new CharSource(input), this);
	}

	// implementation of ContentHandler interface

	@Override
	public final void startDocument(DefaultHandler doc) {
	}
	
	@Override
	public final void endDocument(DefaultHandler doc) {
	}

	@Override
	public final void startElement(String name, Attributes attr) {
		pathStack.add(name.toLowerCase());
	}

	@Override
	public final void endElement(String name) {
		// This assumes every end tag matches a start tag; otherwise the path stack goes out of
		// step.
		pathStack.removeAt(pathStack.size() - 1);
	}

	@Override
	public final void characters(String value) {
		if (currentPathEquals("/fontconfig/alias/family")) {
			// Only the text is lowercased, so the target must already be lowercase to match.
			if (value.toLowerCase().equals(targetFamily)) {
				// The flag is never cleared, so once a matching alias is seen, any later
				// prefer/family can be taken.
				inAliasFamily = true;
			}
			return;
		}

		// do we have already the preferred font for the (last) family?
		if (preferredFamily == null) {
			if (currentPathEquals("/fontconfig/alias/prefer/family")) {
				if (inAliasFamily) {
					preferredFamily = value;
				}
			}
		}
	}

	@Override
	public final void processingInstruction(String target, String data) {
	}

	@Override
	public final void comment(String comment) {
	}

	@Override
	public final String toString() {
		StringBuilder out = new StringBuilder();
		Iterator iterator = pathStack.valueIterator();
		while (iterator.hasNext()) {
			String s = (String) iterator.next();
			out.append("/");
			out.append(s);
		}
		return out.toString();
	}

	public final String getPreferredFamily() {
		return preferredFamily;
	}
}
