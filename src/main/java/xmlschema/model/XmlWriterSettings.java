/*
 * Mutable set of writer options whose defaults all come from reset, which the constructor calls
 * and which can be called again to restore them. copy returns a field-by-field clone, so a copy
 * shares the same encoding object, while later setter calls on one do not change the other.
 */
package xmlschema.model;

import app.array.NullArgumentException;
import app.array.OsDetector;
import app.array.text.CodePageEncoding;

public final class XmlWriterSettings implements Cloneable {
    private boolean omitDeclaration;

    private boolean indenting;

    private boolean newlines;

    private String indentString;

    private CodePageEncoding encoding;

    private boolean standalone;

    private boolean sortAttributes;

    private String lineSeparator;

    private int maxDepth;

    private int indentSize;

    private int lineWidth;

    public XmlWriterSettings() {
        reset();
    }

    private Object cloneSettings() {
        try {
            return clone();
        }
        catch (CloneNotSupportedException ex) {
            // Cannot occur while the class implements Cloneable; the checked exception is rethrown
            // unchecked so copy needs no throws clause.
            throw new IllegalStateException(ex);
        }
    }

    public final void setLineSeparator( String value ) {
        // Only the line separator is null-checked; the other setters store whatever value they
        // get.
        if (value == null) {
            throw new NullArgumentException( "value" );
        }
        lineSeparator = value;
    }

    public final boolean isIndenting() {
        return indenting;
    }

    public final XmlWriterSettings copy() {
        return (XmlWriterSettings)cloneSettings();
    }

    public final boolean isStandalone() {
        return standalone;
    }

    public final boolean isOmitDeclaration() {
        return omitDeclaration;
    }

    /**
     * Defaults: declaration omitted, no indenting or newlines, indent size two with a two-space
     * indent string, UTF-8, the platform line separator, not standalone and attributes unsorted.
     */
    public final void reset() {
        omitDeclaration = true;
        indenting = false;
        indentSize = 2;
        encoding = CodePageEncoding.getUtf8Encoding();
        newlines = false;
        indentString = "  ";
        lineSeparator = OsDetector.lineSeparator;
        standalone = false;
        maxDepth = 2;
        sortAttributes = false;
        lineWidth = 3;
    }

    public final CodePageEncoding getEncoding() {
        return encoding;
    }

    public final int getIndentSize() {
        return indentSize;
    }

    public final String getIndentString() {
        return indentString;
    }

    public final void setOmitDeclaration( boolean value ) {
        omitDeclaration = value;
    }

    public final void setIndenting( boolean value ) {
        indenting = value;
    }

    public final boolean isSortAttributes() {
        return sortAttributes;
    }

    public final String getLineSeparator() {
        return lineSeparator;
    }

    public final void setNewlines( boolean value ) {
        newlines = value;
    }

    public final void setIndentString( String value ) {
        indentString = value;
    }

    public final void setEncoding( CodePageEncoding value ) {
        encoding = value;
    }

    public final void setIndentSize( int size ) {
        indentSize = size;
    }

    public final boolean isNewlines() {
        return newlines;
    }

    public final int getMaxDepth() {
        return maxDepth;
    }

    public final void setSortAttributes( boolean value ) {
        sortAttributes = value;
    }
}
