package app.css.property;

import app.css.engine.style.parser.core.model.PropertyValue;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

public class TableLayoutProperty extends KeywordOrRefParser {
	/**
	 * Maps the keywords auto and fixed to shared constants. The map is filled once at class load
	 * and returned as-is by getKeywords.
	 */
	private static StringMap<PropertyValue> keywords = new StringMap<PropertyValue>();

	static {
		keywords.put("auto", Keywords.AUTO);
		keywords.put("fixed", Keywords.FIXED);
	}

	@Override
	public String getPropertyName() {
		return "table-layout";
	}

	@Override
	public StringMap<PropertyValue> getKeywords() {
		return keywords;
	}

	@Override
	public PropertyGroup getValueType() {
		return PropertyGroup.TABLE_LAYOUT;
	}
}
