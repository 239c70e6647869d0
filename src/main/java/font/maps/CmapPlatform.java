package font.maps;

import app.dex.util.access.FlagSet;

public final class CmapPlatform extends FlagSet<CmapPlatform>
{
public static final CmapPlatform ZERO = new CmapPlatform(0);
public static final CmapPlatform ONE = new CmapPlatform(1);
/** Set where the value could not be parsed. */
public static final CmapPlatform UNKNOWN = new CmapPlatform(2);

static {
	FlagSet.initNames(CmapPlatform.class);
}

public CmapPlatform() {}
private CmapPlatform(int value) {
	super(value);
}

} /* class CmapPlatform */
