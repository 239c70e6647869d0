package ILil.IL1Iii.IL1Iii.u4e28lilI.I1I.IL1Iii.cookie;

import app.array.BaseSpan;

/**
 * Declares no members of its own beyond those of BaseSpan.
 */
abstract public class BitPackingWriter extends BaseSpan {

}
