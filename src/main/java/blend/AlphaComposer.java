package blend;

import app.graphics.geometry.GraphicsContext;

import java.awt.AlphaComposite;
import java.awt.Composite;

/**
 *
 * Applies alpha {@link Composite} to a rendering context.
 *
 */
public class AlphaComposer {

	private int alpha = 0;
	private int mode = 0;
	private GraphicsContext graphics;

	/**
	 *	Creates new {@link AlphaComposer}.
	 */
	public AlphaComposer(GraphicsContext graphics) {
		this.graphics = graphics;
		// Installs SrcOver at construction, so the context's composite matches the stored zero
		// alpha and mode.
		applyComposite(0, 0);
	}

	private void applyComposite(int alpha, int newmode) {
		boolean doNeedWrapper = false;
		Composite composite;

		// Only modes 2 and 3 wrap the composite; every other mode installs the plain
		// AlphaComposite.
		switch(newmode) {
			case 3: case 2:
				doNeedWrapper = true;
		}

		composite = AlphaComposer.compositeFor(alpha);
		if(doNeedWrapper) composite = new CompositeWrapper(composite);

		graphics.getGraphics2D().setComposite(composite);
	}

	/**
	 * Only alpha 1 selects Src; every other value, negative included, gives SrcOver.
	 */
	private static Composite compositeFor(int alpha) {
		switch(alpha) {
			case 1:
				return AlphaComposite.Src;
		}

		return AlphaComposite.SrcOver;
	}

	/**
	 *	Gets current alpha value.
	 *	@return alpha value.
	 */
	public int getAlpha() {return alpha;}
	/**
	 *	Sets current alpha value.
	 *	@param value new alpha value.
	 */
	public void setAlpha(int value) {
		alpha = value;
		applyComposite(value, mode);
	}

	/**
	 *	Sets current mode.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		applyComposite(alpha, mode);
	}

	/**
	 *	Gets current mode.
	 */
	public int getMode() {return mode;}
}
