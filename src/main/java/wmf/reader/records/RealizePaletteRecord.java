package wmf.reader.records;

import app.codec.field.EmptyField;

/** META_REALIZEPALETTE: carries no data; the renderer keeps no logical palette to map. */
public final class RealizePaletteRecord extends EmptyField {

	@Override
	public final int getType() {
		return 0x0035;
	}
}
