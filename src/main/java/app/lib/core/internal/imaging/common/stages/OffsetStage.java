/*
 * Base atom whose body is skipped rather than parsed: readBody records where the body starts and
 * then moves the reader getDepth() bytes forward.
 */
package app.lib.core.internal.imaging.common.stages;

import app.imaging.multipage.BinaryReader;
import app.box2.Atom;
import app.bytecode.model.MultiPageImage;

public abstract class OffsetStage extends Atom {
	public OffsetStage(BinaryReader binaryReader, Atom referentAtom, MultiPageImage image) {
        super(binaryReader, referentAtom, image);
    }

	private long startOffset;
	
	/**
	 * Final, so every subclass skips its body the same way.
	 */
	@Override
	protected final void readBody(BinaryReader binaryReader) {
		this.startOffset = binaryReader.getPosition();
		binaryReader.setPosition(binaryReader.getPosition() + this.getDepth());
	}
	
	private boolean done = false;
}
