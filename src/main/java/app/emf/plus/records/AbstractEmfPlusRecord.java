package app.emf.plus.records;

import app.exceptions.NotImplementedException;
import app.image.metafile.Metafile;
import app.image.metafile.MetafileRecord;
import app.layout.node.RecordBase;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;
import render.graphics.RenderStack;
import tiff.visitor.VisitorRegistry;

/**
 * A mixin class for records of the EMF+ format
 */
public abstract class AbstractEmfPlusRecord implements MetafileRecord {

	/**
	 * Not supported for EMF+ records; always throws
	 */
	@Override
	public int fillBuffer(final byte[] data, final int offset) {
		throw new NotImplementedException("Emf+ Record does not implement 'write' method");
	}

	/**
	 * Plays this record on the given device
	 */
	@Override
	public final void playOn(GraphicsRenderer renderer,
			Metafile headerRecord, int recordType) throws ChainedException {
		// The renderer must be a RenderStack, or this cast fails.
		RenderStack stack = (RenderStack)renderer;

		// Paint state is applied before the visitor draws, so the record draws with the current
		// state.
		stack.applyPaintState();

		// Every subclass must also extend RecordBase for this cast.
		final RecordBase header = (RecordBase)this;
		// The visitor is chosen by the record's sid.
		VisitorRegistry.getVisitor(header.getSid()).visit(header, stack, headerRecord);
	}
}
