/*
 * Gives a shape's outline matrix and action group, as ShapeUtils reads them.
 */
package app.chart.model;

import app.graphics.text.Matrix2;

public interface StyledShape {
  Matrix2 getOutline();
  GlyphGroup getAction();
}
