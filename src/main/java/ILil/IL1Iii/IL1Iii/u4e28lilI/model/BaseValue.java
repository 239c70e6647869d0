package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

import app.render.impl.Duplicable;

/**
 * Shared abstract base for the value types; declares nothing beyond Duplicable.
 */
public abstract class BaseValue extends Duplicable {

}
