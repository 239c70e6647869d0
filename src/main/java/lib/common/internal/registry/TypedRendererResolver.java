/*
 * Base for renderers whose spec sits in target. visit walks a provider's markers depth first and
 * recurses into nested providers. Each Context2 that has a listener becomes the view's context
 * before the registry renders that listener, and render reaches draw through paint.
 */
package lib.common.internal.registry;

import app.array.Disposable2;
import app.dex.util.access.TypeUtil;
import app.mapping.Cursor2;
import app.model.Context2;
import app.model.Marker;
import app.model.Provider;

public abstract class TypedRendererResolver<TSpec> implements Renderer {
	
	protected TSpec target;
	
	protected final void visit(ChartView chartView, Provider provider) {
		Cursor2<Marker> cursor = provider.getRegistry().iterator_2();
		try {
			while (cursor.hasNext()) {
				Marker marker = cursor.next();
				// The Provider check comes first, so a marker that is both a Provider and a
				// Context2 is recursed into and not rendered.
				if (TypeUtil.isInstanceOf(marker, Provider.class)) {
					visit(chartView, (Provider)marker);
				} else if (TypeUtil.isInstanceOf(marker, Context2.class)) {
					Context2 static_context = (Context2)marker;
					// A context without a listener is skipped and leaves the view's current
					// context as it was.
					if (static_context.getListener() != null) {
						chartView.setContext(static_context);
						ImageCodecRegistry.rendererFor(static_context.getListener()).render(chartView);
					}
				}
			}
		} finally {
			// Runs even when a nested render throws, but disposes the cursor only when it
			// implements Disposable2.
			if (TypeUtil.implementsType(cursor, Disposable2.class))
				cursor.dispose();
		}
	}

	/**
	 * Renderers override paint or draw; render reaches whichever one they wrote. A renderer that
	 * overrides neither draws nothing.
	 */
	@Override
	public void render(ChartView chartView) {
		paint(chartView);
	}

	public void paint(ChartView chartView) {
		draw(chartView);
	}

	public void draw(ChartView chartView) {
	}
}
