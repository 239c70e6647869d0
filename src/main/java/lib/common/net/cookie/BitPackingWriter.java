package lib.common.net.cookie;

import app.array.BaseSpan;

/**
 * Declares no members of its own beyond those of BaseSpan.
 */
abstract public class BitPackingWriter extends BaseSpan {

}
