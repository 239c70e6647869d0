/*
 * Lets a segment take a matrix; PathNode.applyMatrix requires this of every child.
 */
package app.chart.model;

import app.graphics.text.Matrix2;

public interface Transformable 
{
  void applyMatrix (Matrix2 m);
}
