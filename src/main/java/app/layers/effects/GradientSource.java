/*
 * Contract for gradient producers: refresh state, render a region between two points, and report
 * the stop count.
 */
package app.layers.effects;

import lib.imaging.formats.psd.header.PdfDocumentContext;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import app.codec.tuple.Pair;
import lib.common.resources.LayerEffects;

public abstract interface GradientSource
{
    public abstract void refresh();

    /**
     * Result pairs produced pixel data with its rectangle.
     */
    public abstract Pair<int[], IntRectangle> createProcessor(int[] pixels, LayerEffects effects, IntRectangle bounds, Point2 start, Point2 end, PdfDocumentContext group);

    public abstract int getStopCount();
}
