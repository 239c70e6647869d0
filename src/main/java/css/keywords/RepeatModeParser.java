package css.keywords;

import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.svg.value.ValueKind;

final class RepeatModeParser extends KeywordParser {

    //RepeatMode is represented with integer
    //Integers: 0..1
	
    private static final StringIndex keywords = new StringIndex(
	    "mix",
	    "repeat"
    );
	
	@Override
	public final boolean parseInto(String text, FlagSet[] flags) {
	    ValueKind[] values = (ValueKind[]) flags;
	    // Matching is case-insensitive; mix gives ValueKind.NONE, repeat gives ValueKind.ONE, and
	    // anything else throws.
	    switch (keywords.indexOf(SystemStrings.toLowerCurrent(text))) {
		case 0: {
		    values[0] = ValueKind.NONE;
		    return true;
		}
		case 1: {
		    values[0] = ValueKind.ONE;
		    return true;
		}
		default: {
		    throw new ArgumentRangeException("token");
		}
	    }
	}

	@Override
	public final String toKeyword(FlagSet flags) {
	    // Only 0 and 1 turn back into keywords; any other flag value throws.
	    switch (((ValueKind) flags).getFlags()) {
		case 0: {
		    return "mix";
		}
		case 1: {
		    return "repeat";
		}
		default: {
		    throw new ArgumentRangeException("value");
		}
	    }
	}
}
