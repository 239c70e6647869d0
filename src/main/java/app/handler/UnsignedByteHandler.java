package app.handler;

import app.image.metafile.Metafile;
import app.layout.node.Field6Reader2;
import app.layout.node.RecordBase;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import tiff.visitor.TagVisitor;

public class UnsignedByteHandler implements TagVisitor {

	@Override
	public void visit( RecordBase node , RenderStack stack , Metafile metafile )
		throws ChainedException {
		
		Field6Reader2 field2 = ( Field6Reader2 ) node;
		// Masking keeps only the low 8 bits, so the mode value is always 0 to 255; -1 becomes
		// 255.
		stack.getRenderer().setCompositingMode( field2.getField6() & 0xFF );
	}
}
