package imaging.eps.model;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;

/**
 * Adds nothing to PaintAttributes; only a distinct type for EPS.
 */
public class EpsGraphicsState extends PaintAttributes {}
