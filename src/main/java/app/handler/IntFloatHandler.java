package app.handler;

import app.image.metafile.Metafile;
import app.layout.node.FloatNode;
import app.layout.node.RecordBase;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import tiff.visitor.TagVisitor;

public class IntFloatHandler implements TagVisitor {

	@Override
	public void visit( RecordBase node , RenderStack stack , Metafile metafile )
		throws ChainedException {
		
		FloatNode floatNode = ( FloatNode ) node;
		
		// The same amount is passed twice: as a rounded int to setLineStyle and as the exact float
		// to setLineWidth.
		int lineWidth = floatNode.getRoundedAmount();
		float lineHeight = floatNode.getAmount();
		stack.getRenderer().setLineStyle( lineWidth );
		stack.getRenderer().setLineWidth( lineHeight );
	}
}
