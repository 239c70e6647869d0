/*
 * Lays out a table of rows and cells inside a page area and emits drawing operations
 * (AppearanceOps) into a GrowableList. layoutRows drives the work. It calls layoutColumns to
 * derive columnWidths, and on the first pass it widens them by cell borders and nested tables,
 * then copies spanning cells into the slots they cover. Next it asks each TableRow to layoutRow
 * until one does not fit, then flushes row output and draws the table border and fill with the
 * static helpers. columnWidths, laidOut, startIndex/endIndex, rowsDetached and the rows list
 * itself persist between calls, and the rows are rearranged after a pass so a later call continues
 * with the rows that remain.
 */
package app.forms.widget;

import app.array.CharUnicodeInfo;
import app.array.DoubleUtil;
import app.array.NumberParser;
import app.array.StringUtil;
import app.array.SystemArray;
import app.collections.GrowableList;
import app.i18n.dates.LocaleConfig;
import app.collect.ObjectUtil;
import app.collect.StringIndex;
import java.util.Iterator;
import java.util.List;

/*
 * Represents a complex multi-column table layout
 */
final public class TableLayout extends FormElement
{
	/**
	 * When true, layoutRows does not add the per-column border and nested-table widths to
	 * columnWidths.
	 */
	private boolean skipAddWidths;
	private int spacing;
	private int layoutMode;
	private Color2 borderStyle;
	/**
	 * Number of leading rows that act as repeating header rows; they are duplicated at the front
	 * when a row does not fit.
	 */
	private int repeatingRowsCount;
	/**
	 * Count of rows placed by the last layoutRows pass; it can be zero or negative after a failed
	 * pass with columnAdjustment 0 or 2.
	 */
	private int resultRowCount;
	/**
	 * Current width of each column, rebuilt by layoutColumns and adjusted once during the first
	 * layoutRows pass.
	 */
	private double[] columnWidths;
	/**
	 * Space-separated widths such as "30% 100 2cm"; when null, every column gets
	 * parseLength(tableWidth).
	 */
	private String columnWidthsText;
	private int columnAdjustment;
	private Bounds defaultCellBorder;
	private float defaultCellPadding;
	private Rectangle2 cellMargin;
	private ImageAdjustment backgroundColor;
	private float defaultColumnWidth;
	/**
	 * startIndex and endIndex are passed to TableRow.layoutRow through one-element arrays and
	 * written back after each call.
	 */
	private int startIndex;
	private TableLayout parentTable;
	private Bounds topBorder;
	private int endIndex;
	/**
	 * True while a null sentinel row sits at the end of rows, appended by the columnAdjustment 1/2
	 * branch of layoutRows.
	 */
	private boolean rowsDetached;
	private ImageAdjustment[] rowBackgrounds;
	private Track title;
	/**
	 * Set once the first-pass width and span processing has run; with layoutMode 1 it also makes
	 * layoutColumns return early.
	 */
	private boolean laidOut;
	private ImageAdjustment repeatBackground;
	private boolean isLastPass;
	private int spanType = 1;
	/**
	 * Parsed with parseLength to give each column its width when columnWidthsText is null, so the
	 * default yields 100 per column.
	 */
	private String tableWidth = "100";
	private boolean bordersIncluded = true;
	private ItemArray rows = new ItemArray();
	private int cachedIndex = Integer.MIN_VALUE;

	static
	{
		new StringIndex("IsBordersIncluded", "IsBroken", "ColumnAdjustment", "CornerStyle", "BackgroundColor", "RepeatingRowsCount", "ColumnWidths", "DefaultColumnWidth", "Broken", "Top", "Left", "Border", "DefaultCellBorder", "DefaultCellPadding", "DefaultCellTextState", "Row", "RepeatingRowsStyle");
	}

	public TableLayout()
	{
		setBordersIncluded(true);
		setTableWidth("100");
		setSpanType(1);
		cachedIndex = Integer.MIN_VALUE;
	}

	/**
	 * Returns the side's getOpacity value times its doubled-width factor, or 0 for a null side;
	 * for example 1.5 with factor 2 gives 3.
	 */
	static double borderArea(GraphicsState cl)
	{
		if (cl == null)
			return 0;
		return cl.getOpacity() * cl.getDoubledWidthFactor();
	}

	/**
	 * Converts a length to points: "2cm" gives 28.7 × 2 = 57.4, "1inch" gives 72, and any other
	 * text is parsed as a plain number. The unit has to be the suffix, because the last 2 or 4
	 * characters are cut off before parsing.
	 */
	public static double parseLength(String str)
	{
		if (StringUtil.indexOf(str, "cm") != -1)
		{
			return 28.7 * NumberParser.parseNumber(StringUtil.substring(str, 0, str.length() - 2),
				LocaleConfig.getDefault());
		}
		else if (StringUtil.indexOf(str, "inch") != -1)
		{
			return 72 * NumberParser.parseNumber(StringUtil.substring(str, 0, (str.length() - 4)),
				LocaleConfig.getDefault());
		}
		else
		{
			return NumberParser.parseNumber(str, LocaleConfig.getDefault());
		}
	}

	/**
	 * Emits one side of a cell outline. With curve set it adds a CurveTo built from p1 and p2;
	 * otherwise it adds straight lines to p1 and p2. Both forms then continue with a line to p3.
	 */
	private static void addBorderSegments(DoublePair p1, DoublePair p2, DoublePair p3, boolean curve, GrowableList ld)
	{
		if (curve)
		{
			ld.add(new AppearanceOps.CurveTo(p1.getFirst(), p1.getSecond(), p2.getFirst(), p2.getSecond()));
		}
		else
		{
			ld.add(new AppearanceOps.LineTo(p1.getFirst(), p1.getSecond()));
			ld.add(new AppearanceOps.LineTo(p2.getFirst(), p2.getSecond()));
		}
		ld.add(new AppearanceOps.LineTo(p3.getFirst(), p3.getSecond()));
	}

	/**
	 * Strokes a rounded rectangle spanning corners p1 and p2, inset by radius at each corner. The
	 * stroke colour comes from bd, and its getOpacity value is the line width.
	 */
	public static void addCellBorders(GraphicsState bd, DoublePair p1, DoublePair p2, List<AppearanceOps> drawCommands, double radius)
	{
		if (bd == null)
			return;
		// Only a positive zero width counts as "no border" here; the raw-bits test treats -0.0 as
		// non-zero.
		if (Double.doubleToRawLongBits(bd.getOpacity()) == 0)
			return;
		drawCommands.add(new AppearanceOps.SetStrokeColor(bd.getStrokeColor().toPdfColor()));
		drawCommands.add(new AppearanceOps.SetLineWidth(bd.getOpacity()));
		drawCommands.add(new AppearanceOps.MoveTo(p1.getFirst() + radius, p1.getSecond()));
		drawCommands.add(new AppearanceOps.LineTo(p2.getFirst() - radius, p1.getSecond()));
		drawCommands.add(new AppearanceOps.CurveTo(p2.getFirst(), p1.getSecond(), p2.getFirst(), p1.getSecond() - radius));
		drawCommands.add(new AppearanceOps.LineTo(p2.getFirst(), p2.getSecond() + radius));
		drawCommands.add(new AppearanceOps.CurveTo(p2.getFirst(), p2.getSecond(), p2.getFirst() - radius, p2.getSecond()));
		drawCommands.add(new AppearanceOps.LineTo(p1.getFirst() + radius, p2.getSecond()));
		drawCommands.add(new AppearanceOps.CurveTo(p1.getFirst(), p2.getSecond(), p1.getFirst(), p2.getSecond() + radius));
		drawCommands.add(new AppearanceOps.LineTo(p1.getFirst(), p1.getSecond() - radius));
		drawCommands.add(new AppearanceOps.CurveTo(p1.getFirst(), p1.getSecond(), p1.getFirst() + radius, p1.getSecond()));
		drawCommands.add(new AppearanceOps.Stroke());
	}

	/**
	 * getOpacity is used as the stroke width throughout this class; a null side contributes 0.
	 */
	private static double borderLineWidth(GraphicsState bd)
	{
		if (bd == null)
			return 0;
		return bd.getOpacity();
	}

	/**
	 * Sums the right and bottom sides, each weighted by its doubled-width factor, and returns 0
	 * when the Bounds is null.
	 */
	private static double sideBorderWidth(Bounds bb)
	{
		double width = 0.0;
		if (bb != null)
		{
			if (bb.getRight() != null)
				width += bb.getRight().getOpacity() * bb.getRight().getDoubledWidthFactor();
			if (bb.getBottom() != null)
				width += bb.getBottom().getOpacity() * bb.getBottom().getDoubledWidthFactor();
		}
		return width;
	}

	/**
	 * Same weighting as sideBorderWidth, but over the top and left sides.
	 */
	static double verticalBorderWidth(Bounds bb)
	{
		double width = 0;
		if (bb != null)
		{
			if (bb.getTop() != null)
				width += bb.getTop().getOpacity() * bb.getTop().getDoubledWidthFactor();
			if (bb.getLeft() != null)
				width += bb.getLeft().getOpacity() * bb.getLeft().getDoubledWidthFactor();
		}
		return width;
	}

	/**
	 * Moves the layout output of the first rowCount rows into ld and then clears each row's list,
	 * so every segment is emitted only once; null rows are skipped. rowCount must not exceed the
	 * row count.
	 */
	private void removeRowContents(GrowableList ld, int rowCount)
	{
		for (int i = 0; i < rowCount; i++)
		{
			if (getRows().get(i) == null)
				continue;
			ld.addAll(getRows().get(i).getLayoutResult());
			getRows().get(i).getLayoutResult().clear();
		}
	}

	/**
	 * Strokes a single straight segment from p1 to p2 and emits nothing for a null side or a zero
	 * width.
	 */
	private static void addLineSegments(GrowableList ld, GraphicsState cl, DoublePair p1, DoublePair p2)
	{
		if (cl == null)
			return;
		if (Double.doubleToRawLongBits(cl.getOpacity()) == 0)
			return;
		ld.add(new AppearanceOps.SetStrokeColor(cl.getStrokeColor().toPdfColor()));
		ld.add(new AppearanceOps.SetLineWidth(cl.getOpacity()));
		ld.add(new AppearanceOps.MoveTo(p1.getFirst(), p1.getSecond()));
		ld.add(new AppearanceOps.LineTo(p2.getFirst(), p2.getSecond()));
		ld.add(new AppearanceOps.Stroke());
	}

	/**
	 * Fills columnWidths from columnWidthsText, or with one width per cell of the widest row. With
	 * spanType 2 it then either shrinks the widths to fit or records a centring offset in
	 * defaultCellPadding.
	 */
	private void layoutColumns(double desiredMaxWidth, PdfPage context)
	{
		if (laidOut && layoutMode == 1)
			return;
		String widths = columnWidthsText;
		double maxColumnPos = 0.0;
		if (widths != null)
		{
			double borderBoxWidth;
			// A non-zero padding, minus the page's left margin when a page is given, is taken off
			// the space the widths may use.
			if (Float.floatToRawIntBits(getDefaultCellPadding()) == 0)
				borderBoxWidth = 0;
			else
			{
				borderBoxWidth = getDefaultCellPadding();
				if (context != null)
				{
					borderBoxWidth -= context.getPageSize().getMargins().getLeft();
				}
			}
			double maxWidth = desiredMaxWidth - borderBoxWidth;
			// Absolute widths are clipped to the remaining space only when columnAdjustment is 0
			// and spanType is not 2.
			boolean checkWidths = getColumnAdjustment() == 0
				&& getSpanType() != 2;
			String[] valueParts = StringUtil.split(StringUtil.trim(widths),
				' ');
			double[] widthValues = new double[valueParts.length];
			double currentWidth = 0.0;

			for (int partIndex = 0; partIndex < valueParts.length; partIndex++)
			{
				double numericWidth;
				// a trailing '%' makes the width relative to the available width
				if (StringUtil.indexOf(valueParts[partIndex],
					CharUnicodeInfo.charToString('%')) != -1)
				{
					valueParts[partIndex] = StringUtil.remove(valueParts[partIndex],
						valueParts[partIndex].length() - 1, 1);
					numericWidth = DoubleUtil.parseDouble(valueParts[partIndex].replace(',', '.'),
						LocaleConfig.getDefault()) / 100.0 * maxWidth;
				}
				else
				{
					// Only absolute widths advance currentWidth. For example, "100 200" with
					// maxWidth 250 gives 100 and then 250 - 100 = 150, and the loop stops, so any
					// later entries stay 0.
					numericWidth = parseLength(valueParts[partIndex]);
					if (checkWidths)
					{
						double scaledWidth = currentWidth + numericWidth;
						if (scaledWidth > maxWidth)
						{
							widthValues[partIndex] = maxWidth - currentWidth;
							break;
						}
						currentWidth = scaledWidth;
					}
				}
				widthValues[partIndex] = numericWidth;
			}
			columnWidths = widthValues;
		}
		else if (getRows().getCount() > 0)
		{
			Iterator iterator = getRows().iterator();
			int colCount = 0;
			while (iterator.hasNext())
			{
				TableRow curRow = (TableRow)iterator.next();
				if (curRow != null && curRow.getCells().getCount() > colCount)
					colCount = curRow.getCells().getCount();
			}
			columnWidths = new double[colCount];
			double colWidth = parseLength(getTableWidth());
			for (int i = 0; i < colCount; i++)
				columnWidths[i] = colWidth;
		}
		// spanType 2 scales the widths down proportionally when they exceed desiredMaxWidth; for
		// example, 300 and 300 in 400 become 200 and 200.
		if (getSpanType() == 2)
		{
			double scaledWidth = 0.0;
			for (int i = 0; i < columnWidths.length; i++)
				scaledWidth += columnWidths[i];
			if (scaledWidth > desiredMaxWidth)
			{
				for (int i = 0; i < columnWidths.length; i++)
					columnWidths[i] = columnWidths[i] * desiredMaxWidth / scaledWidth;
				return;
			}
			// center the table within the available width
			setDefaultCellPadding((float)((context != null
				? context.getPageSize().getMargins().getLeft()
				: maxColumnPos) +
				getPageTree().getTop() + (desiredMaxWidth - scaledWidth) / 2.0));
		}
	}

	/**
	 * Fills a cell rectangle at p with fillColor; a null colour emits nothing. bgMode 0 gives a
	 * plain rectangle, and any other value builds a path whose bits 1, 2, 4 and 8 each select a
	 * curved corner, shaped by borderRadius.
	 */
	static void drawCellBorder(DoublePair p, double width, double height, Color2 fillColor, GrowableList ld, int bgMode, double borderRadius)
	{
		if (fillColor == null)
			return;
		if (bgMode == 0)
		{
			ld.add(new AppearanceOps.DrawRect(p.getFirst(), p.getSecond(), width, height));
		}
		else
		{
			double x2 = p.getFirst() + width;
			double y2 = p.getSecond() + height;
			ld.add(new AppearanceOps.MoveTo(p.getFirst(), p.getSecond() - borderRadius));
			// each bit of bgMode rounds one corner
			addBorderSegments(p, new DoublePair(p.getFirst() + borderRadius, p.getSecond()),
				new DoublePair(x2 - borderRadius, p.getSecond()), (bgMode & 1) == 1, ld);
			addBorderSegments(new DoublePair(x2, p.getSecond()), new DoublePair(x2, p.getSecond() - borderRadius),
				new DoublePair(x2, y2 + borderRadius), (bgMode & 2) == 2, ld);
			addBorderSegments(new DoublePair(x2, y2), new DoublePair(x2 - borderRadius, y2),
				new DoublePair(p.getFirst() + borderRadius, y2), (bgMode & 4) == 4, ld);
			addBorderSegments(new DoublePair(p.getFirst(), y2), new DoublePair(p.getFirst(), y2 + borderRadius),
				new DoublePair(p.getFirst(), p.getSecond() - borderRadius), (bgMode & 8) == 8, ld);
		}
		ld.add(new AppearanceOps.SetFillColor(fillColor.toPdfColor()));
		ld.add(new AppearanceOps.Fill());
	}

	/**
	 * Lays out columns with a fixed width of 1000 and no page, then sums over columns the largest
	 * right-plus-bottom border width of any cell in that column plus the results of nested tables,
	 * computed recursively.
	 */
	private double computeHeight()
	{
		layoutColumns(1000.0, null);
		double[] posColumns = new double[SystemArray.asVector(columnWidths).getLength()];
		for (int i = 0; i < SystemArray.asVector(posColumns).getLength(); i++)
			posColumns[i] = 0.0;
		for (int i = 0; i < getRows().getCount(); i++)
		{
			TableRow cr = getRows().get(i);
			if (cr == null)
				continue;
			// applyDefaults is called so cell borders reflect this table's defaults before they
			// are measured.
			cr.applyDefaults(this);
			for (int j = 0; j < cr.getCells().getCount(); j++)
			{
				TableCell2 cc = cr.getCells().getItem(j);
				if (cc.getBorderMargin() != null)
				{
					double bw = sideBorderWidth(cc.getBorderMargin());
					if (posColumns[j] < bw)
						posColumns[j] = bw;
				}
				TableLayout tl = cc.findTableLayout();
				if (tl != null)
				{
					posColumns[j] += tl.computeHeight();
				}

			}
		}
		double totalHeight = 0.0;
		for (int i = 0; i < SystemArray.asVector(posColumns).getLength(); i++)
			totalHeight += posColumns[i];
		return totalHeight;
	}

	/**
	 * Draws a cell or table border between corners p1 and p2, shifting each edge by half of its
	 * side's width. renderMode 1 strokes a rounded outline; otherwise a valid Bounds draws one
	 * rectangle in the top side's style, and an invalid one draws each side separately.
	 */
	static void drawBorderLines(Bounds border, DoublePair p1, DoublePair p2, GrowableList ld, int renderMode)
	{
		if (border == null)
			return;
		double rightWidth = borderLineWidth(border.getRight()) / 2.0;
		double bottomWidth = borderLineWidth(border.getBottom()) / 2.0;
		double topWidth = borderLineWidth(border.getTop()) / 2.0;
		double leftWidth = borderLineWidth(border.getLeft()) / 2.0;

		if (renderMode == 1)
		{
			// In rounded mode nothing is drawn unless the Bounds reports itself valid, and the top
			// side supplies both colour and width.
			if (border.isValid())
				addCellBorders(border.getTop(), new DoublePair(p1.getFirst() - rightWidth, p1.getSecond() + topWidth), new DoublePair(p2.getFirst() + bottomWidth, p2.getSecond() - leftWidth), ld, border.getScale());
		}
		else
		{
			GraphicsState cl;
			if (border.isValid())
			{
				cl = border.getTop();
				p1 = new DoublePair(p1.getFirst() - rightWidth, topWidth + p1.getSecond());
				p2 = new DoublePair(p2.getFirst() + bottomWidth, p2.getSecond() - leftWidth);
				if (cl != null)
				{
					if (Double.doubleToRawLongBits(cl.getOpacity()) == 0)
						return;
					ld.add(new AppearanceOps.SetStrokeColor(cl.getStrokeColor().toPdfColor()));
					ld.add(new AppearanceOps.SetLineWidth(cl.getOpacity()));
					ld.add(new AppearanceOps.DrawRect(p1.getFirst(), p1.getSecond(), p2.getFirst() - p1.getFirst(), p2.getSecond() - p1.getSecond()));
					ld.add(new AppearanceOps.Stroke());
					// A doubled line adds a second rectangle pushed outward on every side by twice
					// the line width.
					if (cl.isDoubled())
					{
						float lwf = cl.getOpacity() * 2.0F;
						ld.add(new AppearanceOps.DrawRect(p1.getFirst() - lwf, p1.getSecond() + lwf, p2.getFirst() - p1.getFirst() + 2 * lwf, p2.getSecond() - p1.getSecond() - 2
							* lwf));
						ld.add(new AppearanceOps.Stroke());
					}

				}
			}
			else
			{
				cl = border.getTop();
				double twiceRightWidth = rightWidth * 2.0;
				DoublePair start = new DoublePair(p1.getFirst() - twiceRightWidth, p1.getSecond() + topWidth);
				double twiceBottomWidth = 2.0 * bottomWidth;
				addLineSegments(ld, cl, start, new DoublePair(p2.getFirst() + twiceBottomWidth, p1.getSecond() + topWidth));
				addLineSegments(ld, border.getBottom(),
					new DoublePair(p2.getFirst() + bottomWidth, p1.getSecond()),
					new DoublePair(p2.getFirst() + bottomWidth, p2.getSecond()));
				addLineSegments(ld, border.getLeft(),
					new DoublePair(p2.getFirst() + twiceBottomWidth, p2.getSecond() - leftWidth),
					new DoublePair(p1.getFirst() - twiceRightWidth, p2.getSecond() - leftWidth));
				addLineSegments(ld, border.getRight(),
					new DoublePair(p1.getFirst() - rightWidth, p2.getSecond()),
					new DoublePair(p1.getFirst() - rightWidth, p1.getSecond()));
				// For each doubled side, the blocks below draw a second parallel line offset by
				// twice its width. Where the neighbouring side is not doubled, they add a short
				// connector so the corners close.
				double doubleRightWidth;
				if (border.getRight() != null && border.getRight().isDoubled())
					doubleRightWidth = border.getRight().getOpacity() * 2.0F;
				else
					doubleRightWidth = 0.0;
				double doubleBottomWidth;
				if (border.getBottom() != null && border.getBottom().isDoubled())
					doubleBottomWidth = border.getBottom().getOpacity() * 2.0F;
				else
					doubleBottomWidth = 0.0;
				double doubleTopWidth;
				if (border.getTop() != null && border.getTop().isDoubled())
					doubleTopWidth = border.getTop().getOpacity() * 2.0F;
				else
					doubleTopWidth = 0.0;
				double doubleLeftWidth;
				if (border.getLeft() != null && border.getLeft().isDoubled())
					doubleLeftWidth = border.getLeft().getOpacity() * 2.0F;
				else
					doubleLeftWidth = 0.0;

				if (Double.doubleToRawLongBits(doubleTopWidth) != 0)
				{
					if (!border.getBottom().isDoubled())
						addLineSegments(ld, border.getTop(),
							new DoublePair(p2.getFirst() + bottomWidth, p1.getSecond() + topWidth + doubleTopWidth),
							new DoublePair(p2.getFirst() + bottomWidth, p1.getSecond() + topWidth));
					addLineSegments(ld, border.getTop(),
						new DoublePair(p1.getFirst() - twiceRightWidth - doubleRightWidth, p1.getSecond() + topWidth + doubleTopWidth),
						new DoublePair(p2.getFirst() + twiceBottomWidth + doubleBottomWidth, p1.getSecond() + topWidth + doubleTopWidth));
					if (!border.getRight().isDoubled())
						addLineSegments(ld, border.getRight(),
							new DoublePair(p1.getFirst() - rightWidth, p1.getSecond() + topWidth + doubleTopWidth),
							new DoublePair(p1.getFirst() - rightWidth, p1.getSecond() + topWidth));
				}
				if (Double.doubleToRawLongBits(doubleBottomWidth) != 0)
				{
					if (!border.getLeft().isDoubled())
						addLineSegments(ld, border.getLeft(),
							new DoublePair(p2.getFirst() + twiceBottomWidth, p2.getSecond() - leftWidth),
							new DoublePair(p2.getFirst() + twiceBottomWidth + doubleBottomWidth, p2.getSecond() - leftWidth));
					addLineSegments(ld, border.getBottom(),
						new DoublePair(p2.getFirst() + doubleBottomWidth + bottomWidth, p1.getSecond() + doubleTopWidth),
						new DoublePair(p2.getFirst() + doubleBottomWidth + bottomWidth, p2.getSecond() - doubleLeftWidth));
					if (!border.getTop().isDoubled())
						addLineSegments(ld, border.getTop(),
							new DoublePair(p2.getFirst() + twiceBottomWidth, p1.getSecond() + topWidth),
							new DoublePair(p2.getFirst() + doubleBottomWidth + twiceBottomWidth, p1.getSecond() + topWidth));

				}
				if (Double.doubleToRawLongBits(doubleLeftWidth) != 0)
				{
					if (!border.getRight().isDoubled())
						addLineSegments(ld, border.getRight(),
							new DoublePair(p1.getFirst() - rightWidth, p2.getSecond() - leftWidth),
							new DoublePair(p1.getFirst() - rightWidth, p2.getSecond() - leftWidth - doubleLeftWidth));
					addLineSegments(ld, border.getLeft(),
						new DoublePair(p2.getFirst() + twiceBottomWidth + doubleBottomWidth, p2.getSecond() - leftWidth - doubleLeftWidth),
						new DoublePair(p1.getFirst() - twiceRightWidth - doubleRightWidth, p2.getSecond() - leftWidth - doubleLeftWidth));
					if (!border.getBottom().isDoubled())
						addLineSegments(ld, border.getBottom(),
							new DoublePair(p2.getFirst() + bottomWidth, p2.getSecond()),
							new DoublePair(p2.getFirst() + bottomWidth, p2.getSecond() - doubleLeftWidth));

				}
				if (Double.doubleToRawLongBits(doubleRightWidth) != 0)
				{
					addLineSegments(ld, border.getRight(),
						new DoublePair(p1.getFirst() - rightWidth - doubleRightWidth, p2.getSecond() - doubleLeftWidth),
						new DoublePair(p1.getFirst() - rightWidth - doubleRightWidth, p1.getSecond() + doubleTopWidth));
					if (!border.getLeft().isDoubled())
						addLineSegments(ld, border.getBottom(),
							new DoublePair(p1.getFirst() - twiceRightWidth, p2.getSecond() - leftWidth),
							new DoublePair(p1.getFirst() - twiceRightWidth - doubleRightWidth, p2.getSecond() - leftWidth));

				}
			}
		}

	}

	public final void setSpacing(int value)
	{
		spacing = value;
	}

	public final void setBorderStyle(Color2 value)
	{
		borderStyle = value;
	}

	public final void setRepeatingRowsCount(int value)
	{
		repeatingRowsCount = value;
	}

	public final void setColumnAdjustment(int value)
	{
		columnAdjustment = value;
	}

	public final Color2 getBorderStyle()
	{
		return borderStyle;
	}

	public final Rectangle2 getCellMargin()
	{
		return cellMargin;
	}

	public final void setBordersIncluded(boolean value)
	{
		bordersIncluded = value;
	}

	public final int getRepeatingRowsCount()
	{
		return repeatingRowsCount;
	}

	public final void setDefaultColumnWidth(float value)
	{
		defaultColumnWidth = value;
	}

	public final ImageAdjustment getRepeatBackground()
	{
		return repeatBackground;
	}

	public final void setTopBorder(Bounds value)
	{
		topBorder = value;
	}

	public final void setLayoutMode(int value)
	{
		layoutMode = value;
	}

	public final void setSpanType(int value)
	{
		spanType = value;
	}

	/**
	 * Builds a new table with produced copies of the rows, page tree, top border, default cell
	 * border and cell margin. Border style, repeat background and background colour are assigned
	 * as the same objects. Layout state such as columnWidths, laidOut, the start/end indexes and
	 * spanType is not carried over, so the copy starts from its constructor values.
	 */
	@Override
	public final Object produce()
	{
		TableLayout result = new TableLayout();
		for (int i = 0; i < getRows().getCount(); i++)
		{
			TableRow row = getRows().get(i);
			result.getRows().add(ObjectUtil.cast(row.produce(), TableRow.class));
		}
		result.setPageTree(ObjectUtil.cast(getPageTree().produce(), Rectangle2.class));
		result.setSpacing(getSpacing());
		result.setLayoutMode(layoutMode);
		result.setBorderStyle(getBorderStyle());
		result.setRepeatBackground(getRepeatBackground());
		result.setRepeatingRowsCount(getRepeatingRowsCount());
		result.setColumnWidthsText(getColumnWidthsText());
		result.setColumnAdjustment(getColumnAdjustment());
		if (getTopBorder() != null)
			result.setTopBorder(ObjectUtil.cast(getTopBorder().produce(), Bounds.class));
		result.setTableWidth(getTableWidth());
		if (getDefaultCellBorder() != null)
			result.setDefaultCellBorder(ObjectUtil.cast(getDefaultCellBorder().produce(), Bounds.class));
		if (getCellMargin() != null)
			result.setCellMargin(ObjectUtil.cast(getCellMargin().produce(), Rectangle2.class));
		result.setBackgroundColor(getBackgroundColor());
		result.setLevel(getLevel());
		result.setDefaultCellPadding(getDefaultCellPadding());
		result.setDefaultColumnWidth(getDefaultColumnWidth());
		result.setBordersIncluded(isBordersIncluded());

		return result;
	}

	public final void setRepeatBackground(ImageAdjustment value)
	{
		repeatBackground = value;
	}

	public final int getLayoutMode()
	{
		return layoutMode;
	}

	public final void setDefaultCellPadding(float value)
	{
		defaultCellPadding = value;
	}

	public final int getColumnAdjustment()
	{
		return columnAdjustment;
	}

	final ImageAdjustment[] getRowBackgrounds()
	{
		return rowBackgrounds;
	}

	public final int getSpanType()
	{
		return spanType;
	}

	public final TableLayout getParentTable()
	{
		return parentTable;
	}

	public final float getDefaultColumnWidth()
	{
		return defaultColumnWidth;
	}

	public final int getSpacing()
	{
		return spacing;
	}

	/**
	 * Indexes past the end reuse the last column's width, so rows with extra cells still get a
	 * width.
	 */
	final double columnWidthAt(int index)
	{
		if (index > columnWidths.length - 1)
			return columnWidths[columnWidths.length - 1];
		else
			return columnWidths[index];
	}

	public final String getColumnWidthsText()
	{
		return columnWidthsText;
	}

	public final float getDefaultCellPadding()
	{
		return defaultCellPadding;
	}

	public final ItemArray getRows()
	{
		return rows;
	}

	public final void setTableWidth(String value)
	{
		tableWidth = value;
	}

	public final String getTableWidth()
	{
		return tableWidth;
	}

	/**
	 * Creates an empty ImageAdjustment on first access, so this getter never returns null.
	 */
	public final ImageAdjustment getBackgroundColor()
	{
		if (backgroundColor == null)
		{
			backgroundColor = new ImageAdjustment();
		}
		return backgroundColor;
	}

	final boolean isFinalPass()
	{
		return isLastPass;
	}

	public final Bounds getDefaultCellBorder()
	{
		return defaultCellBorder;
	}

	public final boolean isBordersIncluded()
	{
		return bordersIncluded;
	}

	public final void setCellMargin(Rectangle2 value)
	{
		cellMargin = value;
	}

	/**
	 * Lays out as many rows as fit between the one-element position arrays topPos and bottomPos,
	 * moving them as rows are placed, and returns true when the whole table was placed. With test
	 * set, rows are measured but no rows are rearranged. context must be non-null whenever
	 * defaultColumnWidth is non-zero or the columnAdjustment 2 recursion runs.
	 */
	final boolean layoutRows(double[] topPos, double[] bottomPos, boolean test, double borderBoxWidth, double correction, PdfPage context, boolean finalPass,
		GrowableList ld)
	{
		isLastPass = finalPass;
		boolean finished = true;

		layoutColumns(borderBoxWidth, context);
		// A non-zero default padding replaces the incoming top position, and a non-zero default
		// column width sets the bottom relative to the page position's y.
		if (Double.doubleToRawLongBits(getDefaultCellPadding()) != 0)
			topPos[0] = getDefaultCellPadding();
		if (Double.doubleToRawLongBits(getDefaultColumnWidth()) != 0)
			bottomPos[0] = context.getPosition().getY() - getDefaultColumnWidth();
		if (getPageTree() != null)
		{
			bottomPos[0] -= getPageTree().getBottom();
			topPos[0] += getPageTree().getTop();
		}
		// The default border's right width moves the top position and its top width lowers the
		// bottom position, so rows start inside the table border.
		double rightWidth = 0.0;
		if (getDefaultCellBorder() != null && getDefaultCellBorder().getRight() != null)
			rightWidth = getDefaultCellBorder().getRight().getOpacity();
		Bounds dbb = getDefaultCellBorder();
		if (dbb != null && dbb.getTop() != null)
			bottomPos[0] -= dbb.getTop().getOpacity();
		topPos[0] += rightWidth;
		// These starting positions are kept for drawing the table border and fill after the rows
		// are placed.
		double origBottomPos = bottomPos[0];
		double origTopPos = topPos[0];
		resultRowCount = 0;

		// Width widening and span copying run only once per table, because they change
		// columnWidths and insert cells.
		if (!laidOut)
		{
			int length = columnWidths.length;
			double[] maxChildColumnWidths = new double[length];
			for (int i = 0; i < length; i++)
			{
				maxChildColumnWidths[i] = 0;
				// layoutMode 1 rebuilds the widths from content, so they start from zero.
				if (layoutMode == 1)
					columnWidths[i] = 0;
			}
			int colCount = 0;
			for (int rowIndex = 0; rowIndex < getRows().getCount(); rowIndex++)
			{
				TableRow cr = getRows().get(rowIndex);
				if (cr == null)
					continue;
				if (cr.getCells().getCount() > colCount)
					colCount = cr.getCells().getCount();
				cr.applyDefaults(this);
				for (int colIndex = 0; colIndex < cr.getCells().getCount(); colIndex++)
				{
					TableCell2 cc = cr.getCells().getItem(colIndex);
					if (cc.getBorderMargin() != null)
					{
						double bw = sideBorderWidth(cc.getBorderMargin());
						// Each column keeps its largest cell border width; cells beyond the known
						// columns are ignored here.
						if (colIndex < length && maxChildColumnWidths[colIndex] < bw)
							maxChildColumnWidths[colIndex] = bw;
					}
					TableLayout tl = cc.findTableLayout();
					if (tl != null)
					{
						maxChildColumnWidths[colIndex] += tl.computeHeight();
					}

				}
			}

			// layoutMode 2 splits the available width evenly; for example, 600 over 3 columns
			// gives 200 each.
			if (getLayoutMode() == 2)
			{
				double newWidth = borderBoxWidth / colCount;
				for (int rowIndex = 0; rowIndex < colCount; rowIndex++)
				{
					columnWidths[rowIndex] = newWidth;
				}
			}

			if (!skipAddWidths)
			{
				for (int i = 0; i < length; i++)
					columnWidths[i] += maxChildColumnWidths[i];
			}
			for (int colIndex = 0; colIndex < getRows().getCount(); colIndex++)
			{
				TableRow cr = getRows().get(colIndex);
				if (cr == null)
					continue;
				if (layoutMode == 1)
				{
					// widen columns so that single-column text content fits
					for (int cellIndex = 0; cellIndex < cr.getCells().getCount(); cellIndex++)
					{
						TableCell2 cc = cr.getCells().getItem(cellIndex);
						if (cc.getChildren().getCount() > 0)
						{
							double padding = (cc.getPadding() != null) ? cc.getPadding().getTop() + cc.getPadding().getRight() : 0.0D;
							double curWidth = columnWidths[cellIndex];
							double minWidth;
							if (ObjectUtil.isInstance(cc.getChildren().get(0), Track.class))
							{
								Track track = ObjectUtil.cast(cc.getChildren().get(0), Track.class);
								minWidth = track.getSettings().measureText(track.getText()) + padding + maxChildColumnWidths[cellIndex] + 0.01D;
							}
							else
								minWidth = 0;
							if (minWidth > curWidth && cc.getRowSpan2() == 1)
							{
								columnWidths[cellIndex] = minWidth;
							}
						}
					}

					// With columnAdjustment 0, an overflowing total is scaled by borderBoxWidth /
					// total; for example, 300 and 500 in 400 give f = 0.5, so the widths become
					// 150 and 250.
					if (getColumnAdjustment() == 0)
					{
						double totalWidth = 0.0D;
						for (int colIndex2 = 0; colIndex2 < columnWidths.length; colIndex2++)
							totalWidth += columnWidths[colIndex2];
						if (borderBoxWidth < totalWidth)
						{
							double f = borderBoxWidth / totalWidth;
							for (int colIndex2 = 0; colIndex2 < columnWidths.length; colIndex2++)
								columnWidths[colIndex2] *= f;
						}
					}
				}
			}
			// copy spanning cells into the rows and columns they cover
			for (int colIndex = 0; colIndex < getRows().getCount(); colIndex++)
			{
				TableRow cr = getRows().get(colIndex);
				if (cr == null)
					continue;
				for (int cellIndex = 0; cellIndex < cr.getCells().getCount(); cellIndex++)
				{
					TableCell2 cc = cr.getCells().getItem(cellIndex);
					// Every cell gets its column's width before spanning is handled.
					cc.setWidth(columnWidthAt(cellIndex));
					// Spanning cells are copied into each slot they cover, from getColSpan rows
					// downward and getRowSpan2 positions rightward. For example, a cell in row 0
					// at position 1 with getColSpan 2 gets a copy inserted into row 1 at position
					// 1.
					if ((cc.getColSpan() != 1 || cc.getRowSpan2() != 1) && !cc.isWrapping())
					{
						for (int colIndex2 = colIndex; colIndex2 < cc.getColSpan() + colIndex; colIndex2++)
						{
							for (int rowIndex2 = cellIndex; rowIndex2 < cc.getRowSpan2() + cellIndex; rowIndex2++)
							{
								if (colIndex2 != colIndex || rowIndex2 != cellIndex)
								{
									TableCell2 nc = ObjectUtil.cast(cc.produce(), TableCell2.class);
									nc.setChildren(cc.getChildren());
									// A span that reaches past the last row is not copied; the
									// last row's cell at that position takes the span count
									// instead.
									if (colIndex2 > getRows().getCount() - 1)
									{
										getRows().get(getRows().getCount() - 1)
											.getCells().getItem(cellIndex).setFitContent(false);
										getRows().get(getRows().getCount() - 1)
											.getCells()
											.getItem(cellIndex)
											.setColSpan(cc.getColSpan());
									}
									else
									{
										TableRow tr = getRows().get(colIndex2);
										int count = tr.getCells().getCount();
										ItemList2 cells = tr.getCells();
										if (count > rowIndex2)
											cells.insert(rowIndex2, nc);
										else
											cells.append(nc);
										// Copies are marked as wrapping so the check above skips
										// them when the loop reaches their row, which stops them
										// from spreading again.
										nc.setWrapping(true);
										// Every copy except the one in the final covered slot is
										// reduced to a single-slot cell that fits its content; the
										// final copy keeps the original spans.
										if (colIndex2 != cc.getColSpan() + colIndex - 1
											|| rowIndex2 != cc.getRowSpan2() + cellIndex - 1)
										{
											nc.setRowSpan(1);
											nc.setColSpan(1);
											nc.setFitContent(true);
										}
									}
								}
							}
						}
						cc.setFitContent(true);
					}
				}
			}
			laidOut = true;
		}

		double savedLeft = topPos[0];
		double savedRight = bottomPos[0];
		TableRow rowHeader;
		// An optional title is laid out as a copy of row 0 whose first cell holds only the title.
		// It uses fresh position arrays so the table's cursors do not move; only the start and end
		// indexes are written back.
		if (title == null)
		{
			rowHeader = null;
		}
		else
		{
			rowHeader = ObjectUtil.cast(getRows().get(0).produce(), TableRow.class);
			TableCell2 titleHolder = rowHeader.getCells().getItem(0);
			titleHolder.getChildren().clear();
			titleHolder.getChildren().add(title);
			double[] rowHeaderBottomPos = {savedRight};
			double[] innerTopPos = {savedLeft};
			int[] innerStartIndex = {startIndex};
			int[] innerEndIndex = {endIndex};
			rowHeader.layoutRow(this, rowHeaderBottomPos, innerTopPos, test, innerStartIndex, innerEndIndex, borderBoxWidth, correction, context, new int[]{0});
			startIndex = innerStartIndex[0];
			endIndex = innerEndIndex[0];
		}
		// The title row's height is added to the correction passed to every following row.
		correction += rowHeader == null ? 0.0 : rowHeader.getComputedHeight();
		double maxRowHeight = 0.0D;
		for (int rowIndex2 = 0; rowIndex2 < getRows().getCount(); rowIndex2++)
		{
			TableRow cr = getRows().get(rowIndex2);
			// The leading repeating rows take their text state and alignment colour from the
			// repeat background.
			if (getRepeatBackground() != null && rowIndex2 < getRepeatingRowsCount())
			{
				for (TableCell2 tc : (Iterable<TableCell2>)cr.getCells())
				{
					tc.setTextState(getRepeatBackground());
					tc.setAlignment(Color2.fromRgbColor(repeatBackground.getColorValue()));
				}
			}
			// layoutRow reports start/end indexes and may advance the row index through these
			// arrays, so rows it consumes are skipped here.
			int[] curStartIndex = {startIndex};
			int[] curEndIndex = {endIndex};
			int[] curRowIndex = {rowIndex2};
			// A null row, or one flagged to start on a new page, counts as not fitting.
			boolean rowResult1 = cr != null && !cr.isInNewPage()
				&& cr.layoutRow(this, bottomPos, topPos, test, curStartIndex, curEndIndex, borderBoxWidth, correction, context, curRowIndex);
			startIndex = curStartIndex[0];
			endIndex = curEndIndex[0];
			rowIndex2 = curRowIndex[0];

			if (rowResult1)
			{
				// Each placed row resets the top position to the table's start, and the tallest
				// getTotalHeight is kept for the border width.
				topPos[0] = origTopPos;
				if (cr.getTotalHeight() > maxRowHeight)
					maxRowHeight = cr.getTotalHeight();
				resultRowCount = rowIndex2 + 1;
				continue;
			}
			// the row did not fit
			if (!test && cr != null)
			{
				if (cr.isFixedHeight())
				{
					GrowableList childSegments = cr.getLayoutResult();
					for (int i = 0; i < cr.getCells().getCount(); i++)
					{
						TableCell2 cc = cr.getCells().getItem(i);
						if (cc.getColSpan() > 1 && cc.isWrapping())
						{
							int rowIndex3 = rowIndex2 - 1;
							for (; rowIndex3 >= 0 && getRows().get(rowIndex3).getCells()
								.getItem(i).isWrapping(); rowIndex3--)
								;
							if (rowIndex3 == -1)
								rowIndex3 = 0;
							Rect bb = ObjectUtil.cast(getRows()
								.get(rowIndex3).getCells().getItem(i).getBounds()
								.clone(), Rect.class);
							TableCell2 nc = ObjectUtil.cast(cc.produce(), TableCell2.class);
							nc.setBounds(bb);
							nc.getBounds().setBottom(cc.getBounds().getBottom());
							childSegments.addAll(nc.layoutContent(this, context, 0.0D, false));
							if (nc.getChildren().getCount() > nc.getConsumedRows())
							{
								cc.setChildren(nc.getChildren());
								continue;
							}
							for (int k = getRepeatingRowsCount() + i; k < getRows().getCount(); k++)
							{
								getRows().get(k).getCells().getItem(i).getChildren().clear();
								if (getRows().get(k).getCells().getItem(i).getColSpan() > 1)
									break;
							}
						}
					}
				}
				if (cr.getTotalHeight() > maxRowHeight)
					maxRowHeight = cr.getTotalHeight();
				if (cr.isInNewPage())
					cr.setInNewPage(false);
				// Inserts getRepeatingRowsCount() produced row copies at the front, each made from
				// the row at the insertion index at that moment, so the header rows are repeated
				// in the next pass.
				for (int i = 0; i < getRepeatingRowsCount(); i++)
					getRows().insertAt(i, ObjectUtil.cast(getRows().get(i).produce(), TableRow.class));
				if ((getColumnAdjustment() == 0 || getColumnAdjustment() == 2) && isBordersIncluded())
				{
					// deltaIdx counts the non-repeating rows placed before the failing one. Their
					// output is flushed to ld before the row list is rearranged, so it is not
					// lost.
					int deltaIdx = rowIndex2 - getRepeatingRowsCount();
					if (deltaIdx > 0)
					{
						removeRowContents(ld, rowIndex2);
						getRows().move(getRepeatingRowsCount(), deltaIdx);
					}
					// If no body row was placed and the row is neither fixed-height nor broken,
					// the header output is discarded, so a table showing only its header is not
					// emitted.
					if (deltaIdx <= 0 && !cr.isFixedHeight() && !cr.isRowBroken())
					{
						for (int ci = 0; ci <= getRepeatingRowsCount(); ci++)
						{
							getRows().get(ci).getLayoutResult().clear();
						}
					}
					resultRowCount = deltaIdx;
				}
			}
			// Layout stops at the first row that does not fit, and the call reports that it is
			// unfinished.
			finished = false;
			break;
		}
		// add borders and background
		if (finished || getColumnAdjustment() != 2)
		{
			removeRowContents(ld, getRows().getCount());

			if (getDefaultCellBorder() != null && (resultRowCount > 0 || getRepeatingRowsCount() == 0))
			{
				drawBorderLines(getDefaultCellBorder(),
					new DoublePair(origTopPos, origBottomPos),
					new DoublePair(origTopPos + maxRowHeight, bottomPos[0]), ld, getSpacing());
				bottomPos[0] -= borderArea(getDefaultCellBorder().getLeft());
			}
			if (getBorderStyle() != null && (resultRowCount > 0 || getRepeatingRowsCount() == 0))
			{
				GrowableList nld = new GrowableList();
				drawCellBorder(new DoublePair(origTopPos, origBottomPos),
					maxRowHeight, bottomPos[0] - origBottomPos, getBorderStyle(), nld, 0, 0.0);
				// Inserting the fill from the last item to the first at index 0 keeps its order
				// and puts it before every other operation, so it is painted beneath the rows and
				// borders.
				for (int i = nld.size() - 1; i >= 0; i--)
				{
					ld.insert(0, nld.get(i));
				}
			}
		}
		// columnAdjustment 1, or 2 once every row fits, moves the table on to its remaining cells.
		// A test pass just reports success. Otherwise, while endIndex > startIndex, header and
		// placed rows are reproduced with their cells shifted by startIndex.
		if (getColumnAdjustment() == 1 || (finished && getColumnAdjustment() == 2))
		{
			if (getColumnAdjustment() == 2)
			{
				topPos[0] -= rightWidth;
			}
			if (test)
			{
				finished = true;
			}
			else
			{
				if (endIndex > startIndex)
				{
					// A single null sentinel row marks the end of the current rows; reaching it
					// means every row was handled, so it is removed and the headers are re-added.
					if (!rowsDetached)
					{
						getRows().add(null);
						rowsDetached = true;
					}
					if (getRows().get(resultRowCount) == null)
					{
						getRows().removeAt(resultRowCount);
						rowsDetached = false;
						for (int i = 0; i < getRepeatingRowsCount(); i++)
						{
							getRows().insertAt(i, ObjectUtil.cast(getRows().get(i).produce(), TableRow.class));
							TableRow tr = getRows().get(i);
							if (tr.getCells().getCount() > startIndex)
							{
								tr.getCells().moveItem(0, startIndex);
							}
						}
					}
					for (int i = getRepeatingRowsCount(); i < resultRowCount; i++)
					{
						getRows().insertAt(i, ObjectUtil.cast(getRows().get(i).produce(), TableRow.class));
						TableRow tr = getRows().get(i);
						if (tr.getCells().getCount() > startIndex)
						{
							tr.getCells().moveItem(0, startIndex);
							getRows().add(tr);
						}
					}
				}
				getRows().move(getRepeatingRowsCount(), resultRowCount - getRepeatingRowsCount());
				// The table is finished when only the repeating rows remain. With columnAdjustment
				// 2 an unfinished table is laid out again at once, using the page's top margin as
				// the correction.
				finished = getRows().getCount() == getRepeatingRowsCount();
				finished = !finished && getColumnAdjustment() == 2
					? layoutRows(topPos, bottomPos, false, borderBoxWidth, context.getPageSize().getMargins().getTop(), context, isLastPass, ld)
					: finished;
			}
		}
		// When the table continues later, the title row is laid out again at the current cursors,
		// with its own height taken back out of the correction, and its output is appended to ld.
		if (rowHeader != null && !test && !finished)
		{
			rowHeader.getLayoutResult().clear();
			int[] innerStartIndex = {startIndex};
			int[] innerEndIndex = {endIndex};
			rowHeader.layoutRow(this, bottomPos, topPos, test, innerStartIndex, innerEndIndex, borderBoxWidth, correction - rowHeader.getComputedHeight(), context, new int[]{0});
			startIndex = innerStartIndex[0];
			endIndex = innerEndIndex[0];

			ld.addArray(rowHeader.getLayoutResult().toArray());
		}
		return finished;
	}

	public final void setDefaultCellBorder(Bounds value)
	{
		defaultCellBorder = value;
	}

	public final Bounds getTopBorder()
	{
		return topBorder;
	}

	public final void setBackgroundColor(ImageAdjustment value)
	{
		backgroundColor = value;
	}

	public final void setColumnWidthsText(String value)
	{
		columnWidthsText = value;
	}
}
