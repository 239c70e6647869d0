/*
 * Holds a FrameCodec structure and a byte channel opened over a stream. close and update each
 * write the structure to the channel from offset zero: close uses a page node from PdfFactory,
 * update an XmpObjectStreamWriter. dispose closes the channel, so it belongs after any writes.
 */
package app.bitstream;

import app.pdf.parse.ByteChannel;
import app.pdf.font.subset.XmpObjectStreamWriter;
import app.factory.PdfFactory;
import app.files.stream.AsyncStream;
import app.array.NullArgumentException;

public class ComponentHost implements PdfDocumentHandle {

	private FrameCodec structure;
	private ByteChannel runtime;

	/**
	 * A null structure is rejected here, so getStructure never returns null.
	 */
	private ComponentHost(FrameCodec structure) {
		if (structure == null) {
			throw new NullArgumentException("structure");
		}
		this.structure = structure;
	}
	
	public ComponentHost(AsyncStream stream, FrameCodec structure) {
		this(structure);
		runtime = PdfFactory.wrapStreamSource(stream);
		// Objects written through the channel are encrypted when the document has an encryptor.
		runtime.getContext().setEncrypted(true);
	}
	
	@Override
	public void close() {
		runtime.seek(0L, 0);
		PdfFactory.createPageNode(getStructure()).write(runtime, getStructure());
	}
	@Override
	public void dispose() {
		runtime.close();
	}
	@Override
	public void update() {
		runtime.seek(0L, 0);
		new XmpObjectStreamWriter().write(runtime, getStructure());
	}
	public FrameCodec getStructure() {
		return structure;
	}
}
