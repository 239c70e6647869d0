/*
 * Binds a ChartPainter built from the given bounds and level, then turns it once into a tagged
 * DrawingLayer snapshot. getResult goes through createSession, so any call after the first
 * successful one throws.
 */
package com.selnorex.engine.internal.writer;

import app.exceptions.InvalidOperationException;
import app.sheet.draw.ChartPainter;
import app.sheet.draw.DefaultFactory;
import lib.common.geometry.IntRectangle;
import app.drawing.DrawingLayer;
import app.render.impl.AbstractRasterPainter;
import ui.scroll.direction.ViewStateBase;

public final class ContentStreamWriter extends ViewStateBase
{
	private boolean ended = false;

	public ContentStreamWriter(IntRectangle bounds, int initialLevel)
	{
		this.bind(new ChartPainter(bounds, initialLevel), new DefaultFactory());
		// The base level is always 1; the constructor's initialLevel only reaches the
		// ChartPainter.
		super.setInitialLevel(1);
	}

	public final DrawingLayer getResult()
	{
		return (DrawingLayer)this.createSession();
	}

	@Override
	public final AbstractRasterPainter createSession()
	{
		if (this.ended) throw new InvalidOperationException(
            "The current instance was ended.");

		ChartPainter paint = (ChartPainter)getView();
		paint.optimize();
		// Set only after optimize returns, so if it throws, ended stays false.
		this.ended = true;
		DrawingLayer layer = paint.snapshot();
		layer.setTag(getTag());
		return layer;
	}
}
