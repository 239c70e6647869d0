package app.convert;

import app.collections2.TypedIterable;
import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.IntUtils;
import app.arrays.dynamic.Blending;
import app.arrays.dynamic.Disposable;
import app.arrays.dynamic.DynamicArray;
import app.scan.ExpressionEvaluator;
import app.exceptions.ArgumentRangeException;
import ui.style.Margins;
import app.mapping.Cursor2;
import app.mapping.GenericList;
import app.mapping.Traversable;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point3;
import xpath.expression.AttributeNode;
import xpath.expression.ConfigEntry;
import xpath.expression.NodeList2;
import xpath.expression.AttributeMap;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Graphics handler — reads the drawing attributes of shape elements
 * (position, size, points, view box and transforms).
 */
public final class SvgParser
{
	// ─── private static ───

	private static final StringIndex keywords = new StringIndex("section", "cut", "arc");

	/**
	 * Reads the position and size of an element, given in centimetres,
	 * scaled by 39.4.
	 */
	public static FloatRectangle parseSettings(AttributeMap element)
	{
		// Each value is in centimetres and is multiplied by 39.4, e.g. svg:x="2cm" → 78.8.
		float x = getFloatAttribute(element, "svg:x", "cm");
		float y = getFloatAttribute(element, "svg:y", "cm");
		float width = getFloatAttribute(element, "svg:width", "cm");
		float height = getFloatAttribute(element, "svg:height", "cm");
		return new FloatRectangle((x * 39.4f), (y * 39.4f), (width * 39.4f), (height * 39.4f));
	}

	/**
	 * Reads an attribute as a number, removing the given unit first.
	 */
	public static float getFloatAttribute(TypedIterable<?> attribsIt, String name, String unit)
	{
		String text = getAttribute(attribsIt, name);
		// With a null or empty unit the text is parsed unchanged. Otherwise every occurrence of
		// the unit is removed.
		String number = !Blending.isNullOrEmpty(unit) ? Blending.replaceValue(text, unit, "") : text;
		float[] value = {0.0f};
		// The holder starts at 0, and its value is returned whatever tryParseFloat reports.
		ExpressionEvaluator.tryParseFloat(number, value);
		return value[0];
	}

	private static void collectMatches(String input, String pattern, GenericList<String> out)
	{
		// 34 is CASE_INSENSITIVE | DOTALL, so "E" in a class also matches "e".
		Pattern p = Pattern.compile(pattern, (34));
		Matcher m2 = p.matcher(input);
		while (m2.find())
		{
			// Only collect non‑empty matches
			if (m2.end() > m2.start()) out.add(m2.group());
		}
	}

	/**
	 * Maps "section", "cut" and "arc" to 1, 2 and 3; anything else to 0.
	 */
	public static int parseKind(String step)
	{
		// The case labels are shifted by one so that 0 is left free for "not a keyword".
		switch (keywords.indexOf(step))
		{
			case 0:
				return 1;
			case 1:
				return 2;
			case 2:
				return 3;
		}
		return 0;
	}

	/**
	 * Parses the values as floats, skipping those that are not numbers.
	 */
	public static float[] parseFloats(Traversable<String> values)
	{
		app.collections.primitive.FloatList list = new app.collections.primitive.FloatList();
		Cursor2<String> cursor = values.iterator();
		try
		{
			while (cursor.hasNext())
			{
				String value = cursor.next();
				float[] f = {0.0f};
				boolean ok = ExpressionEvaluator.tryParseFloat(value, f);
				float parsed = f[0];
				// Failed parses are dropped, so the result can be shorter than the input and later
				// values move up.
				if (ok) list.add(parsed);
			}
		} finally
		{
			if (TypeUtil.isInstanceOf(cursor, Disposable.class)) cursor.dispose();
		}
		return list.toArray();
	}

	// ─── matching ───

	/**
	 * Collects the non-empty matches of the pattern in all inputs.
	 */
	public static GenericList<String> matchAll(GenericList<String> inputs, String pattern)
	{
		GenericList<String> list = new GenericList<String>();
		GenericList.ListCursor<String> enumerator = inputs.cursor();
		try
		{
			while (enumerator.hasNext())
			{
				collectMatches(enumerator.next(), pattern, list);
			}
		} finally
		{
			if (TypeUtil.isInstanceOf(enumerator, Disposable.class)) enumerator.dispose();
		}
		return list;
	}

	/**
	 * Parses the values as floats, skipping those that are not numbers.
	 */
	public static GenericList<Float> parseFloatList(Traversable<String> values)
	{
		GenericList<Float> list = new GenericList<Float>();
		for (float parsed : parseFloats(values)) list.addItem(parsed);
		return list;
	}

	/**
	 * Returns the value of the attribute {@code name}, or an empty string.
	 */
	public static String getAttribute(TypedIterable<?> attribsIt, String name)
	{
		// For an AttributeMap only its attribute node is consulted. Any other iterable is scanned,
		// and the first entry with an equal name wins.
		AttributeMap elem = TypeUtil.cast(attribsIt, AttributeMap.class);
		if (elem != null)
		{
			AttributeNode node = elem.getAttributeNode(name);
			if (node != null) return node.getNodeValue();
			else return Blending.EMPTY;
		} else
		{
			// The elements must be ConfigEntry, otherwise iteration throws ClassCastException.
			for (ConfigEntry ni : (TypedIterable<ConfigEntry>) attribsIt)
			{
				if (Blending.equalsString(ni.getName(), name)) return ni.getNodeValue();
			}
			return Blending.EMPTY;
		}
	}

	/**
	 * Reads draw:points, scales the coordinates and offsets them by {@code p}.
	 */
	public static Point3[] parseScaledNodes(AttributeMap shapeElement, float kx, float ky, Point3 p)
	{
		String str = getAttribute(shapeElement, "draw:points");
		// Commas become spaces, so "x,y x,y" and "x y x y" read alike.
		str = Blending.replaceValue(str, ",", " ");
		String[] spl = Blending.splitByChar(str, ' ');
		float[] values = parseFloats(DynamicArray.asListOf(spl));
		Point3[] result = new Point3[(values.length / 2)];
		// Values are taken as x,y pairs, e.g. "0,0 10,5" with kx=ky=2 and p=(1,1) gives (1,1) and
		// (21,11).
		for (int i = 0, j = 0; i < values.length; i += 2, j++)
		{
			float px = values[i] * kx;
			float py = values[i + 1] * ky;
			px += p.getX();
			py += p.getY();
			result[j] = new Point3(px, py);
		}
		return result;
	}

	/**
	 * Reads the start and end points of a line, given in centimetres.
	 */
	public static void parseBounds(AttributeMap shapeElement, Point3[] starts, Point3[] ends)
	{
		float x1 = getFloatAttribute(shapeElement, "svg:x1", "cm");
		float y1 = getFloatAttribute(shapeElement, "svg:y1", "cm");
		float x2 = getFloatAttribute(shapeElement, "svg:x2", "cm");
		float y2 = getFloatAttribute(shapeElement, "svg:y2", "cm");
		// Only index 0 is written, so both arrays need at least one slot.
		starts[0] = new Point3((x1 * 39.4f), (y1 * 39.4f));
		ends[0] = new Point3((x2 * 39.4f), (y2 * 39.4f));
	}

	/**
	 * Returns the text content of the first node with the given name.
	 */
	public static String attributeValueOf(NodeList2 nodes, String name)
	{
		Iterator iterator = nodes.iterator();
		try
		{
			while (iterator.hasNext())
			{
				ConfigEntry xn = (ConfigEntry) iterator.next();
				if (Blending.equalsString(xn.getName(), name))
				{
					return xn.getTextContent();
				}
			}
		} finally
		{
			if (TypeUtil.isInstanceOf(iterator, Disposable.class)) ((Disposable) iterator).dispose();
		}
		return Blending.EMPTY;
	}

	/**
	 * Reads svg:viewBox; without one the box is 0 0 21600 21600.
	 */
	public static IntRectangle getViewBox(AttributeMap element)
	{
		String viewboxValue = getAttribute(element, "svg:viewBox");
		if (Blending.isNullOrEmpty(viewboxValue)) return new IntRectangle(0, 0, 21600, 21600);

		String[] spl = Blending.splitByChar(viewboxValue, ' ');
		// Fewer than four parts throws and extra parts are ignored.
		if (spl.length < 4) throw new ArgumentRangeException("The svg:ViewBox have 4 arguments");
		int[] xValue = {0};
		IntUtils.tryParseIntDefault(Blending.trim(spl[0]), xValue);
		int x = xValue[0];
		int[] yValue = {0};
		IntUtils.tryParseIntDefault(Blending.trim(spl[1]), yValue);
		int y = yValue[0];
		int[] widthValue = {0};
		IntUtils.tryParseIntDefault(Blending.trim(spl[2]), widthValue);
		int width = widthValue[0];
		int[] heightValue = {0};
		IntUtils.tryParseIntDefault(Blending.trim(spl[3]), heightValue);
		int height = heightValue[0];
		return new IntRectangle(x, y, width, height);
	}

	/**
	 * Collects the non-empty matches of the pattern in the value.
	 */
	public static GenericList<String> matchesOf(String value, String pattern)
	{
		GenericList<String> list = new GenericList<String>();
		collectMatches(value, pattern, list);
		return list;
	}

	// ─── parse helpers ───

	/**
	 * Reads rotate, translate, skewX and skewY from a transform value;
	 * the rotation is converted from radians to degrees.
	 */
	public static void parseTransform(String value, Margins margins)
	{
		// Inside a class the commas are literal, so the class matches digits, "-", ".", "," and
		// "E". "\\s" requires exactly one whitespace between the name and "(".
		String rotPattern = Blending.concatAll("rotate\\s\\(", "[-,\\.,0-9,E]*", "\\)");
		String trasPattern = Blending.concatAll("translate\\s\\(", "[-,\\.,0-9,E]*", "cm\\s", "[-,\\.,0-9,E]*", "cm\\)");
		String skXPattern = Blending.concatAll("skewX\\s\\(", "[-,\\.,0-9,E]*", "\\)");
		String skYPattern = Blending.concatAll("skewY\\s\\(", "[-,\\.,0-9,E]*", "\\)");
		// The whole call is matched first and its numeric runs second. Letters such as the "e" of
		// "rotate" also match the class and are left for parseFloatList to drop.
		GenericList<Float> listRot = parseFloatList(matchAll(matchesOf(value, rotPattern), "[-,\\.,0-9,E]*"));
		GenericList<Float> listTras = parseFloatList(matchAll(matchesOf(value, trasPattern), "[-,\\.,0-9,E]*"));
		GenericList<Float> listSkX = parseFloatList(matchAll(matchesOf(value, skXPattern), "[-,\\.,0-9,E]*"));
		GenericList<Float> listSkY = parseFloatList(matchAll(matchesOf(value, skYPattern), "[-,\\.,0-9,E]*"));
		// Left holds the angle: 57.29578 converts radians to degrees, taken from 360, e.g. 1.5708
		// → 270.
		if (listRot.size() > 0) margins.setLeft(360f - (listRot.getItem(0) * 57.295780f));
		// Right and Top hold the translation scaled like the other centimetre values.
		if (listTras.size() > 0) margins.setRight(listTras.getItem(0) * 39.4f);
		if (listTras.size() > 1) margins.setTop(listTras.getItem(1) * 39.4f);
		// Spread and Bottom hold the skews unscaled and unconverted.
		if (listSkX.size() > 0) margins.setSpread(listSkX.getItem(0));
		if (listSkY.size() > 0) margins.setBottom(listSkY.getItem(0));
	}

	/**
	 * Removes every node of the list that has the given name from its parent.
	 */
	public static void removeNamedNodes(NodeList2 nodes, String name)
	{
		GenericList<ConfigEntry> found = new GenericList<ConfigEntry>();
		for (int i = 0; i < nodes.size3(); i++)
		{
			ConfigEntry node = nodes.item(i);
			if (Blending.equalsString(node.getName(), name)) found.addItem(node);
		}
		// Collected first, so removing does not shift the list being walked.
		for (int i = 0; i < found.size(); i++)
		{
			ConfigEntry node = found.getItem(i);
			if (node.getParentNode() != null) node.getParentNode().removeChild(node);
		}
	}
}
