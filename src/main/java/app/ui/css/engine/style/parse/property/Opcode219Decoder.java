package app.ui.css.engine.style.parse.property;

import app.css.property.FontFamilyProperty;
import app.pdf.model.PropertyGroup;

/**
 * The voice-family property: the same syntax as FontFamilyProperty parses.
 */
public class Opcode219Decoder extends FontFamilyProperty {
    @Override
    public String getName() {
        return "voice-family";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.VOICE_FAMILY;
    }
}
