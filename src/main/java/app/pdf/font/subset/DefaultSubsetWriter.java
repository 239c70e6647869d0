/*
 * Writes the document held by a FrameCodec to a channel: the header first, then objects from the
 * resource pool's page-tree entries, then the trailer. Every entry is resolved once up front and
 * catalog objects write their streams. Each entry is then written at a recorded offset, skipped,
 * or collected as unwritten, and unwritten entries go back into the page tree when the pool is
 * modified. The trailer's ID comes from the original and current document IDs when the codec has
 * no result.
 */
package app.pdf.font.subset;

import app.bitstream.FrameCodec;
import app.collect.ObjectUtil;
import app.collections.dictionary.ObjectList;
import app.number.value.IndirectReference;
import app.number.value.NullObject;
import app.number.value.ObjectStreamBuilder;
import app.number.value.PdfArray;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfObject;
import app.number.value.PdfReadableObject;
import app.number.value.PdfString2;
import app.number.value.ReferenceHolder;
import app.pdf.parse.ByteChannel;
import app.host.tags.Printer;
import app.pdf.xref.XrefEntry;
import app.pdf.xref.XrefRegistrar;
import app.factory.PdfFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultSubsetWriter extends XmpMetadataSupport {
	private static final Logger logger2 = Logger.getLogger((DefaultSubsetWriter.class).getName()); 
	static {
		// Log records reach only handlers added to this logger, not its parent's handlers.
		logger2.setUseParentHandlers(false);
	}

	@Override
	public void write(ByteChannel channel, FrameCodec frameCodec) {
		channel.seek(0l, 0);

		Printer handler = PdfFactory.createNullObject();
		handler.printHeader(channel, frameCodec.getHeader());

		// The linearization entry is added before the entries are walked, so it is written too.
		if (frameCodec.isLinearized() && frameCodec.getLinearizationXref() != null) {

			frameCodec.getResourcePool().addEntry(frameCodec.getLinearizationXref());
		}

		XmpMetadataSupport.updateXmpMetadata(frameCodec);

		Iterable<XrefEntry> pageTree = frameCodec.getResourcePool().getPageTree();

		ObjectList<XrefEntry> pending = new ObjectList<XrefEntry>();

		for (XrefEntry entry : pageTree) {
			pending.add3(entry);
		}

		// Each entry is resolved once before writing; a failure is logged and the loop moves on,
		// so one bad object does not stop the write.
		for (int i = 0; i < pending.size(); i++) {
			XrefEntry entry = pending.getAt(i);
			try {
				frameCodec.getResourcePool().getReference(entry.getObjectId(), entry.getGeneration());
			} catch (RuntimeException e) {
				logger2.log(Level.INFO,"Exception occur", e);
			}
		}

		for (XrefEntry entry : frameCodec.getResourcePool().getCatalog()) {
			ObjectStreamBuilder writable = frameCodec.getResourcePool().getObject(entry.getObjectId());
			if (writable != null) {
				writable.writeStream();
			}
		}

		ObjectList<XrefEntry> unwritten = new ObjectList<XrefEntry>();
		for (XrefEntry entry : pageTree) {

			// An in-use entry with generation 65535 and offset 0 becomes a free entry with
			// generation 0 before the checks below.
			if (entry.getGeneration() == 65535 && entry.getInUse() == 1) {

				if (entry.getOffset() == 0) {

					entry.setInUse(0);
					entry.setGeneration(0);

				}

			}

			// Entries stored compressed in an object stream, entries in use and object 0 are not
			// written here; of these, only the in-use ones reach the unwritten list.
			if ((entry.getStreamObjectId() != 0 && entry.isCompressed()) || entry.getInUse() == 1
					|| entry.getObjectId() == 0) {

				// entries that are not written themselves are only kept while marked in use
				if (entry.getInUse() != 1) {
					continue;
				}
			} else {
				PdfEncryptable target = null;
				try {
					target = frameCodec.getResourcePool().getReference(entry.getObjectId(), entry.getGeneration());
				} catch (RuntimeException e) {
					logger2.log(Level.INFO, "Exception occur", e);
					// On failure the pool is flushed as an XrefRegistrar and the lookup is tried
					// once more; a second failure leaves target null.
					ObjectUtil.cast(frameCodec.getResourcePool(), XrefRegistrar.class).flush();

					try {
						target = frameCodec.getResourcePool().getReference(entry.getObjectId(), entry.getGeneration());
					} catch (RuntimeException e2) {
						logger2.log(Level.INFO, "Exception occur", e2);
					}
				}

				if (target != null) {
					// The one-element array receives the offset writeObject writes at.
					long[] offset = new long[] { 0 };
					handler.writeObject(channel, target, offset);

					entry.setOffset(offset[0]);
					continue;
				}
				// When the codec is complete, an unresolved entry falls through to the unwritten
				// list instead.
				if (!frameCodec.isComplete()) {
					// A dropped entry is listed as free, so no reader looks for it at its old offset.
					entry.setInUse(1);
					continue;
				}
			}

			unwritten.add3(entry);
		}

		if (frameCodec.getResourcePool().isModified()) {
			for (XrefEntry entry : unwritten) {
				frameCodec.getResourcePool().getPageTree().addItem(entry);
			}

		} else {

			// Otherwise, every object number from 1 to the maximum that lacks a generation-0 entry
			// gets an IndirectReference holding a NullObject on the codec's tables.
			for (int i = 1; i <= frameCodec.getResourcePool().getMaxObjectNumber(); i++) {
				if (frameCodec.getResourcePool().getPageTree().findItem(i, 0) == null) {
					new IndirectReference(ObjectUtil.cast(frameCodec.getTables(), ReferenceHolder.class), i, 0,
							new NullObject());

				}
			}

		}

		PdfDictionary dictionary = PdfFactory.buildTrailerDictionary(frameCodec);
		// Document IDs are built here, before getOriginalDocumentId and getDocumentId are read
		// below.
		buildDocumentIds(frameCodec);
		// With no result, any ID from the trailer factory is removed and replaced by a two-string
		// array; with a result, that ID is kept.
		if (dictionary.getObject("ID") != null) {
			if (frameCodec.getResult() == null) {
				dictionary.remove("ID");
			}
		}

		if (frameCodec.getResult() == null) {
			dictionary.putEntry("ID", new PdfArray(frameCodec.getTables(),
					new PdfObject[] { new PdfString2(frameCodec.getTables(), getOriginalDocumentId()) , new PdfString2(frameCodec.getTables(), getDocumentId())}));

		}
 
		PdfReadableObject trailer = PdfFactory.createTrailerFromSource(frameCodec, dictionary, frameCodec.getResourcePool().getPageTree());

		PdfFactory.createNullObject().printTrailer(channel, trailer);
	}

}
