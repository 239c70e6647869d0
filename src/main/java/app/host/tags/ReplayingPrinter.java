/*
 * Prints PDF objects that implement Node2 through one printer per handler type, cached in
 * stateMap. Before each object it may write a separator, chosen from this object's kind and the
 * previous object's kind, which is kept in lastState. startObject and endObject both go through
 * printObject. printAll hands parsing to the first object's document context while holding the
 * map's lock. Objects that are not Node2, and failed casts, raise SerializationException.
 */
package app.host.tags;

import app.bitstream.AsciiUtil;
import app.pdf.parse.ByteChannel;
import app.pdf.parse.PdfLexer;
import app.number.value.PdfObject;
import app.collections.OpenHashTable;
import app.collect.ObjectUtil;
import app.chart.items.PdfUtil;

public class ReplayingPrinter implements Printer {
	private OpenHashTable stateMap;
	private boolean suppressNewline;
	private int lastState;

	public ReplayingPrinter() {
		this.stateMap = new OpenHashTable();
		this.suppressNewline = false;
		this.lastState = 0;
	}
	@Override
	public void startObject(ByteChannel channel, PdfObject obj, long[] offset) {
		// The delegate printer records the start position into offset[0] after this reset.
		offset[0] = 0;
		printObject(channel, obj, true, offset);
	}
	@Override
	public void endObject(ByteChannel channel, PdfObject obj) {
		long[] pos={0};
		printObject(channel, obj, false, pos);
	}
	@Override
	public void printAll(PdfLexer stream, PdfObject[] doc) {
		try {
			if (!(doc[0] instanceof Node2)) {
				throw new SerializationException();
			}
			synchronized (stateMap.getSyncRoot()) {
				ObjectUtil.cast(doc[0], Node2.class);
				
				Printer p = doc[0].getDocumentContext();
				Configurable configurable = ObjectUtil.as(p, Configurable.class);
				if (configurable != null) {
					// The delegate receives this printer's newline setting before it parses.
					configurable.setSuppressingNewline(isSuppressingNewline());
				}
				p.printAll(stream, doc);
			}
		} catch (ClassCastException cce) {
			throw new SerializationException(cce.getMessage());
		}
	}
	
	public void printObject(ByteChannel channel, PdfObject obj, boolean start, long[] offset) {
		try {
			if (!(obj instanceof Node2)) {
				throw new SerializationException();
			}
			Node2 node = ObjectUtil.cast(obj, Node2.class);
			Printer p = ObjectUtil.cast(stateMap.get(node.getHandlerType()), Printer.class);

			// The first printer seen for a handler type is reused for later objects with that type,
			// whatever their own context.
			if (p == null) {
				p = obj.getDocumentContext();
				stateMap.put(node.getHandlerType(), p);
			}
			// For a kind 8 object, a mark of zero selects the CRLF case below instead of the
			// space.
			int mark = channel.getContext().size();
			int kind = node.getKind();
			int lastKind = lastState;
			
			// separate this object from the previous one by a space for certain kind combinations
			boolean addSpace =
				kind != 6 && kind != 7 &&  kind != 3 && kind != 2 &&
				lastKind != 0 &&
				(
					(lastKind == 8 && mark > 0) ||
					lastKind == 5 ||
					lastKind == 1 ||
					lastKind == 10 ||
					lastKind == 3
				);
			
			if (addSpace) {
				int i1;
				
				// A space is written only when the byte read is not whitespace and the next byte
				// read is not a space.
				i1 = channel.readRawByte();
				if (!AsciiUtil.isWhitespace((char)(i1 & 0xFF))) {
					if (' ' != (char)(channel.readRawByte() & 0xFF)) {
						channel.writeString(PdfUtil.repeatChar(' ', 1));
					}
				}
			}
			
			if (node.getKind() == 8 && mark == 0) {
				int c = channel.readRawByte();
				if (!AsciiUtil.isWhitespace((char)(c & 0xFF))) {
					channel.writeString("\r\n");
				}
			}

			if (start) {
				p.startObject(channel, obj, offset);
			} else {
				p.endObject(channel, obj);
			}
			if (obj.isReference()) {
				((Node2) obj.getIndirectObject()).setFlag(false);
			}
			// The kind is recorded only after writing, so the next call bases its spacing on this
			// object.
			lastState = node.getKind();
		} catch (ClassCastException cce) {
			throw new SerializationException(cce.getMessage());
		}
	}
	
	public boolean isSuppressingNewline() {
		return this.suppressNewline;
	}
	public void setSuppressingNewline(boolean shouldSuppress) {
		this.suppressNewline = shouldSuppress;
	}
}
