package ILil.IL1Iii.IL1Iii.u4e28lilI.data;

import app.render.impl.Duplicable;

/**
 * Root of the data hierarchy, deriving from Duplicable.
 */
public abstract class Record extends Duplicable {
}
