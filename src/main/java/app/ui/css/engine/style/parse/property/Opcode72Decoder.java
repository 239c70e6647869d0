package app.ui.css.engine.style.parse.property;

import app.css.property.CropProperty;
import app.pdf.model.PropertyGroup;

/**
 * The clip property: the same syntax as CropProperty parses.
 */
public class Opcode72Decoder extends CropProperty {
    @Override
    public String getName() {
        return "clip";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.CLIP;
    }
}
