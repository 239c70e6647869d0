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
		
		// The page unit comes from the options byte, the page scale from the float amount.
		int lineWidth = floatNode.getRoundedAmount();
		float lineHeight = floatNode.getAmount();
		stack.getRenderer().setPageUnit( lineWidth );
		stack.getRenderer().setPageScale( lineHeight );
	}
}
