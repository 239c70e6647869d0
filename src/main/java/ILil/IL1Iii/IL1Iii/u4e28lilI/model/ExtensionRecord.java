package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

import app.render.impl.Duplicable;

/**
 * Declares no members; everything comes from Duplicable.
 */
public final class ExtensionRecord extends Duplicable {
}
