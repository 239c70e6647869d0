package app.css.property;

import app.css.engine.style.parser.core.model.PropertyValue;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

public class TextAlignLastProperty extends KeywordOrRefParser {
	/**
	 * Maps keyword text to shared constants. It is filled once when the class loads, and
	 * getKeywords returns this same map.
	 */
	private static StringMap<PropertyValue> keywords = new StringMap<PropertyValue>();

	static {
		keywords.put("auto", Keywords.AUTO);
		keywords.put("start", Keywords.START);
		keywords.put("end", Keywords.END);
		keywords.put("left", Keywords.LEFT);
		keywords.put("right", Keywords.RIGHT);
		keywords.put("center", Keywords.CENTER);
		keywords.put("justify", Keywords.JUSTIFY);
	}

	@Override
	public String getPropertyName() {
		return "text-align-last";
	}

	@Override
	public StringMap<PropertyValue> getKeywords() {
		return keywords;
	}

	@Override
	public PropertyGroup getValueType() {
		return PropertyGroup.TEXT_ALIGN_LAST;
	}
}
