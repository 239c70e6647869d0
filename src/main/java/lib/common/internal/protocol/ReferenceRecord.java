package lib.common.internal.protocol;

import app.office.graphics.vector.emf.core.base.EmfRecord;
import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import app.image.metafile.Metafile;
import render.graphics.RenderStack;
import app.font.spec.ColorStyle;

import java.io.IOException;

public final class ReferenceRecord extends EmfRecord {
	private int tag;
	private ColorStyle inner;

	@Override
	public final int write(byte[] dst, int start) {
		int index = start;
		ByteCodec.writeInt(dst, index, this.tag);
		return this.inner.writeExtended(dst, index + 4);
	}

	@Override
	public final void read(byte[] dst, int start, int end)
			throws ChainedException, IOException {
		int index = start;
		this.tag = ByteCodec.readInt(dst, index);
		this.inner = new ColorStyle();
		this.inner.readExtended(dst, index + 4);
	}

	@Override
	public final void draw(RenderStack ctx, Metafile emfContext, int previous) throws ChainedException {
		ctx.setObjectSlot(this.tag, this.inner.createBrush());
	}

	@Override
	public final int getSize() {
		return 4 + this.inner.getExtendedHeaderSize();
	}

	@Override
	public final int getType() {
		return 39;
	}
}
