package app.codec.ops;

import app.codec.common.HeaderField;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.patch.base.PreviewFilter;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.FloatNode;
import app.codec.records.TextRecord;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.lang.Operators;

public class RecordHandlerA extends PreviewFilter {
	@Override
	public boolean read(BaseNode2[] current, BinaryReader reader, CropState context) {
		// Start of the record, 8 bytes before the current position.
		long offset = reader.getBaseStream().getPosition() - 8L;
		FloatNode node = new FloatNode(current[0]);
		int header = HeaderField.read(reader);
		node.setHeader(header);
		node.setFlags(reader.readInt32());
		node.setFirstValue(reader.readFloat());
		node.setSecondValue(reader.readFloat());
		// TextRecord gets the record start, not the current position, matching the offset that
		// write passes.
		String label = new TextRecord(offset, 2).read(reader);
		node.setText(label);
		current[0] = node;
		return true;
	}

	@Override
	public void write(BaseNode2 node, BinaryWriter writer, Counter context) {
		// Assumes the writer is 8 bytes past the record start, as read does, so both sides give
		// TextRecord the same offset.
		long offset = writer.getBaseStream().getPosition() - 8L;
		FloatNode record = Operators.castAs(node, FloatNode.class);
		int header = record.getHeader();
		// Field order must mirror read: header, flags, two floats, then text.
		HeaderField.write(writer, header);
		writer.writeInt32(record.getFlags());
		writer.writeFloat(record.getFirstValue());
		writer.writeFloat(record.getSecondValue());
		new TextRecord(offset, 2).write(writer, record.getText());
	}
}
