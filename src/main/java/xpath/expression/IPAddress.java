package xpath.expression;

import app.exceptions.NotSupportedException;

/**
 * The reader XmlReader.create puts over another when its settings ask for validation, carry
 * schemas or a validation profile. Validation against schemas is not available: with validation
 * asked for, reading throws.
 */
final class IPAddress extends RasterBase {
    private final ReaderSettings settings;

    IPAddress(AbstractXmlReader reader, ReaderSettings settings) {
        super(reader, null);
        this.settings = settings;
    }

    @Override
    public ReaderSettings getConfig() {
        return settings;
    }

    @Override
    public boolean advanceToNext() {
        if (settings.hasValidation()) {
            throw new NotSupportedException("Validation against XML schemas is not supported.");
        }
        return super.advanceToNext();
    }
}
