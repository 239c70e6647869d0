/*
 * Subclass of PaintAttributes that adds no fields or methods.
 */
package imaging.eps.model;

import lib.common.geometry.PaintAttributes;

public class EpsGraphicsState extends PaintAttributes {}
