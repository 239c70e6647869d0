package blend;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

/**
 *
 *	A {@link Composite} that just delegates to another {@link Composite}.
 *
 */
public class CompositeWrapper implements Composite {

	private Composite delegate;

	/**
	 *	Creates new {@link CompositeWrapper}.
	 *	@param delegate <code>Composite</code> to delegate to.
	 */
	public CompositeWrapper(Composite delegate) {
		this.delegate = delegate;
	}

	@Override
	public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
		// Contexts come straight from the delegate, so the wrapper blends the same way but no
		// longer passes an instanceof AlphaComposite check.
		return delegate.createContext(srcColorModel, dstColorModel, hints);
	}
}
