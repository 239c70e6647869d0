package app.imaging.codec.core.color;

/**
 * The document information a PDF export writes into the file: title, note, label and
 * description. Every value starts unset.
 */
public class ArgbColorHolder {
    private String title;
    private String note;
    private String label;
    private String description;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }
}
