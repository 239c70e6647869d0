/*
 * Flag set with constants for the values 0 and 1; the static block registers their names with
 * FlagSet when the class loads.
 */
package font.maps;

import app.dex.util.access.FlagSet;

public final class CmapEncoding extends FlagSet<CmapEncoding>
{
public static final CmapEncoding ZERO = new CmapEncoding(0);
public static final CmapEncoding ONE = new CmapEncoding(1);

static {
	FlagSet.initNames(CmapEncoding.class);
}

public CmapEncoding() {}
private CmapEncoding(int value) {
	super(value);
}

} /* class CmapEncoding */
