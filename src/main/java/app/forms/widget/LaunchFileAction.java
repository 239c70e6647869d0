package app.forms.widget;

import app.number.value.CompoundTag;
import app.number.value.PdfDictionary;
import app.number.value.PdfName;
import app.number.value.PdfString2;
import app.number.value.ValueReader;

/**
 * Launch action that opens a document or executes a file.
 */
public final class LaunchFileAction extends PdfAction {

    /**
     * Deserialize LaunchAction instance.
     *
     * @param value Dictionary that represents serialized LaunchAction
     *      instance.
     */
    LaunchFileAction(PdfDictionary value) {
        setDictionary(value);
    }

    /**
     * Initializes a new instance of the LaunchFileAction class.
     * This constructor creates an action
     * that provides ability to open a document or executes a file.
     */
    public LaunchFileAction(String path) {

        final ValueReader reader = new ValueReader();
        setDictionary(new CompoundTag(reader));
        getDictionary().putEntry("S", new PdfName("Launch"));
        getDictionary().putEntry("F", new PdfString2(reader, path));
    }
}
