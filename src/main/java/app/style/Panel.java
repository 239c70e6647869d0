package app.style;

import lib.common.geometry.PaintAttributes;

/**
 * Adds no members and behaves exactly as PaintAttributes.
 */
public class Panel extends PaintAttributes {
}
