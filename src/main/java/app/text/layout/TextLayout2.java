/*
 * Lays out a text-showing operation whose operands can mix strings with numeric spacing
 * adjustments, and keeps those adjustments while the text is edited. onTextChanged turns the
 * operands into one display string, records where each adjustment sits and how wide it is, and
 * adds a space for wide ones. The constructor runs it once, so the break fields are filled before
 * any other call. measureRange adds up per-character widths from the transform. setText, applyRun
 * and createSegment go the other way: they rebuild an operand array from the text and the stored
 * widths and pass it to appendSegment.
 */
package app.text.layout;

import app.array.DoubleUtil;
import app.array.SystemArray;
import app.collections.GrowableList;
import app.collections.ResettableIterator;
import app.collections.dictionary.ChainedDictionary;
import pdf.crypto.hashing.StreamHasher;
import app.factory.PdfFactory;
import font.fallback2.FontFallback;
import lib.common.cidfont.Type1FontModel;
import app.resolver.FallbackResolver;
import app.resolver.FixedResolver;
import app.resolver.NameResolver;
import app.resolver.Resolver;
import app.resolver.StringResolver;
import app.forms.widget.AppearanceOps;
import app.number.value.ListTag;
import app.number.value.NumericValue;
import app.number.value.PdfObject;
import app.number.value.PdfString;
import pdf.page.content.ResourceHost;
import engine.internal.core.document.model.graphics.nodes.attributes.PdfValue;
import pdf.page.operators.textshow.TextSpacing;

import java.util.Iterator;

public final class TextLayout2 extends TextLine {
	// positions in the display text where a numeric adjustment of the text array applies
	private Integer[] breakIndices;
	// the adjustment widths, in the same order as breakIndices
	private Double[] breakWidths;
	// positions of the spaces inserted into the display text for wide adjustments
	private ChainedDictionary<Integer, Integer> hiddenIndices;

	TextLayout2(String label, ContentStreamEditor.ContentPosition start, ContentStreamEditor.ContentPosition end, ContentStreamEditor editor, ResourceHost resources, StreamHasher document, double x, double y, TextAttributes properties, Flags settings) {
		super(label, start, end, editor, resources, document, x, y, properties, settings);
		breakIndices = null;
		breakWidths = null;
		hiddenIndices = null;
		// This fills breakIndices, breakWidths and hiddenIndices; createSegment and setText read
		// those arrays without checking for null.
		onTextChanged();
	}

	@Override
	public final double measureRange(int start, int end, boolean enabled) {
		getTransform().update(getText().getDisplayText(), getState().getPaint(), getState().getWidth());
		// The MIN_VALUE and MAX_VALUE sentinels stand for an open start and an open end of the
		// display text.
		if (start == Integer.MIN_VALUE) {
			start = 0;
		}
		if (end == Integer.MAX_VALUE) {
			end = getText().getDisplayText().length() - 1;
		}
		// This pass over the operands runs only when some character in the range is not yet
		// flagged by the transform.
		if (!getTransform().allFlagged(start, end)) {
			int index = 0;
			Iterator iterator = startEdge.operator.getCommand().iterator();
			while (iterator.hasNext()) {
				PdfObject value = (PdfObject) ((PdfValue) iterator.next()).getValue();
				if (value.isArray()) {
					ResettableIterator iterator0 = value.toArray().resettableIterator();
					while (iterator0.hasNext()) {
						PdfObject value0 = (PdfObject) iterator0.next();
						if (value0.isNull()) {
							PdfString value1 = value0.asString();
							value1.setEncoding(model.getContent().getEncoding());
							// The one-element array carries the running character index into
							// measureSegment and back out again.
							int[] array = { index };
							measureSegment(value1, array, start, end);
							index = array[0];
						} else if (value0.isStream()) {
							// A numeric element adds its measured width to the right side of the
							// character just before it, and only if that character lies inside the
							// range.
							int index1 = index - 1;
							if (index1 >= start && index1 <= end) {
								LineStore.LineInfo copy = getTransform().getLine(index1).copy();
								copy.right = measureBaseline(-value0.asNumber().asNumber().getDoubleValue() / 1000.0 * model.getFontSize());
								copy.visible = true;
								getTransform().copyLine(index1, copy.copy());
							}
							// A space that onTextChanged inserted here has no source character, so
							// it is made visible and skipped past, which keeps index in line with
							// the display text.
							if (hiddenIndices.containsKey(index)) {
								LineStore.LineInfo copy = getTransform().getLine(index).copy();
								copy.visible = true;
								getTransform().copyLine(index, copy.copy());
								index++;
							}
						}
					}
				}
			}
		}
		double baseline = 0.0;
		double baseline0 = 0.0;
		while (start <= end) {
			LineStore.LineInfo copy0 = getTransform().getLine(start).copy();
			baseline += copy0.left;
			// Every character in the range adds its left width, but the last one adds top plus
			// right only when enabled is true. For the range 2..4 with enabled false, this sums
			// left of 2, 3 and 4 plus top and right of 2 and 3.
			if (start != end || enabled) {
				baseline0 += (copy0.top + copy0.right)
				;
			}
			start++;
		}
		return baseline + baseline0;
	}

	@Override
	protected final void onTextChanged() {
		StringBuilder builder = new StringBuilder();
		GrowableList list = new GrowableList();
		GrowableList list0 = new GrowableList();
		hiddenIndices = new ChainedDictionary<>();
		// This is the threshold for a wide adjustment: 130/1000 of the state width. A width of 10
		// passes 1.3 to measureBaseline.
		double baseline = measureBaseline(getState().getWidth() * 130.0 / 1000.0);
		int index = 0;
		for (int i = 0; i < startEdge.operator.getCommand().getOperandCount(); i++) {
			PdfObject value = (PdfObject) startEdge.operator.getCommand().getOperand(i).getValue();
			if (value.isNull()) {
				builder.append(formatRun(value.asString()));
			} else if (value.isArray()) {
				ListTag array = value.toArray();
				int length = 0;
				for (int j = 0; j < array.getCount(); j++) {
					if (array.get(j).isNull()) {
						String formatRun = formatRun(array.get(j).asString());
						builder.append(formatRun);
						length += formatRun.length();
					} else if (array.get(j).isStream()) {
						// A raw number is turned into a width as -n/1000 times the font size. For
						// example, -300 at size 10 passes 3.0 to measureBaseline.
						double baseline0 = measureBaseline(-array.get(j).asNumber().getDoubleValue() / 1000.0 * model.getFontSize());
						list.add(length);
						list0.add(baseline0);
						// An adjustment gets a visible space only if it has the same sign as the
						// threshold and reaches or passes it.
						if ((baseline > 0.0 && baseline0 > 0.0 && baseline0 >= baseline) || (baseline <= 0.0 && baseline0 < 0.0 && baseline0 <= baseline)) {
							hiddenIndices.put(length, length);
							builder.append(" ");
							length++;
						}
					}
				}
			}
		}
		breakIndices = new Integer[list.size()];
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			Integer value2 = (Integer) iterator.next();
			breakIndices[index] = value2;
			index++;
		}
		int index0 = 0;
		breakWidths = new Double[list0.size()];
		Iterator iterator0 = list0.iterator();
		while (iterator0.hasNext()) {
			Double value3 = (Double) iterator0.next();
			breakWidths[index0] = value3;
			index0++;
		}
		if (label == null) {
			getText().setText(builder.toString());
		} else {
			updateText(label, builder.toString());
		}
	}

	@Override
	public final void setText(String text) {
		TextBuffer node = new TextBuffer();
		node.setText(text);
		boolean flag = !model.getContent().isSubsetFont() || model.getContent().hasFontFileObject();
		PdfString[] strings = { null };
		// The current font's encoding is used only when the font is not a subset, or has a font
		// file, and resolveEntry succeeds. Otherwise the four resolvers are tried in order and the
		// font may be swapped.
		if (!(flag && resolveEntry(node.getText(), 1, strings))) {
			strings[0] = strings[0];
			Resolver[] resolvers = { new FixedResolver(model.getContent(), model.getMetrics()), new NameResolver(model.getContent().getBaseName()), new StringResolver(model.getContent()), new FallbackResolver() };
			Type1FontModel[] array0 = { null };
			String[] array1 = { null };
			FontFallback.selectFirstMatch(resolvers, node.getText(), resources, 1, true, true, strings, array0, array1);
			Type1FontModel value0 = array0[0];
			String value1 = array1[0];
			if (model.getContent() != value0) {
				attachModel(value0, value1);
			}
		} else {
			strings[0] = strings[0];
			model.getContent().encodeText(node.getText(), strings);
		}
		PdfString value2 = strings[0];
		GrowableList list = new GrowableList();
		Double[] array2 = breakWidths;
		int length = array2.length;
		for (int i = 0; i < length; i++) {
			// Each stored width is turned back into a text-space number: 3.0 at size 10 gives -300
			// before unscaleX. A NaN result is written as 0 instead.
			double value3 = -(array2[i] * 1000.0) / model.getFontSize();
			double value0 = unscaleX(value3);
			if (!DoubleUtil.isNaN(value0)) {
				list.add(new NumericValue(value0));
			} else {
				list.add(new NumericValue(0.0));
			}
		}
		// All stored adjustments come before the new string, so after setText none of them sit
		// between characters any more.
		list.add(value2);
		ListTag array0 = PdfFactory.createArrayFromList(resources, list);
		GrowableList list0 = new GrowableList(SystemArray.asVector(new ListTag[] { array0 }));
		appendSegment(list0, 0.0);
		getHeight(false);
		// processPending comes last, after the new segment is appended and the height is
		// recalculated.
		editor.processPending();
	}

	@Override
	public final void applyRun(PdfString run) {
		GrowableList list = new GrowableList();
		// The run argument is not read here: the whole normalized text is rebuilt, with breaks and
		// widths taken from the stored arrays.
		list = createSegment(0, getText().getNormalizedText().length());
		appendSegment(list, 0.0);
	}

	@Override
	protected final GrowableList createSegment(int index, int length) {
		int index0 = 0;
		int index1 = 0;
		// first break at or after index; the last one if there is none
		while (true) {
			if (index0 >= breakIndices.length) {
				index0 = index1;
				break;
			}
			if (breakIndices[index0].intValue() >= index) {
				break;
			}
			// index1 lags one step behind index0, so when the scan runs out it is left on the last
			// break. With no breaks at all, both stay 0.
			index1 = index0++;
		}
		GrowableList list = new GrowableList();
		StringBuilder builder = new StringBuilder();
		// The bound is inclusive, so a break placed just after the last character still emits its
		// number.
		while (index <= length) {
			// Several breaks at the same position each close the pending run and add their own
			// number. Once the last break is used, index0 stays on it.
			while (breakIndices.length > 0 && breakIndices[index0].intValue() == index) {
				if (builder.length() > 0) {
					list.add(findRun(builder.toString()));
				}
				// The width is divided by the font size and both scale factors. For example, width
				// 3.0 at size 10 with both scales at 1 gives -300.
				double scaleX = -(breakWidths[index0] * 1000.0) / (model.getFontSize() * model.getHorizontalScale().getValues()[0] * model.getVerticalScale().getValues()[0]);
				list.add(new NumericValue(scaleX));
				builder = new StringBuilder();
				if (index0 < breakIndices.length - 1) {
					index0++;
				} else {
					break;
				}
			}
			if (index >= getText().getDisplayText().length()) {
				break;
			}
			// Spaces added by onTextChanged are left out, because the adjustment number already
			// stands for them.
			if (!hiddenIndices.containsKey(index)) {
				builder.append(getText().getDisplayText().charAt(index));
			}
			index++;
		}
		if (builder.length() > 0) {
			list.add(findRun(builder.toString()));
		}
		PdfObject[] objects = new PdfObject[list.size()];
		int value = 0;
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			PdfObject value0 = (PdfObject) iterator.next();
			objects[value] = value0;
			value++;
		}
		ListTag array = PdfFactory.createArray(resources, objects);
		return new GrowableList(SystemArray.asVector(new ListTag[] { array }));
	}

	@Override
	protected final AppearanceOps createOp() {
		// The returned op pairs a new TextSpacing with the position -1.
		return AppearanceOps.ofAt(-1, new TextSpacing());
	}
}
