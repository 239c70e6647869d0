package app.handler;

import app.crypto.model.BaseNode;
import app.image.metafile.Metafile;
import app.layout.node.ExtHeader;
import app.layout.node.RecordBase;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import tiff.visitor.TagVisitor;

public class PairHandler implements TagVisitor {

	@Override
	public void visit( RecordBase node , RenderStack stack , Metafile metafile )
		throws ChainedException {
		
		ExtHeader header = ( ExtHeader ) node;
		
		// The slot index is masked to 0..255; the record's object is stored under it.
		int index = header.getKind() & 0xFF;
		BaseNode key = header.getHandler();
		stack.putListener( index , key );
	}
}
