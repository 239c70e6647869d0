package app.forms.widget;

import app.array.Empty;
import app.array.ValueVisitor;
import app.collect.ItemList;
import app.number.value.ReferenceHolder;
import font.opentype.table.AfmMetricFont;
import font.opentype.table.FontProgram;
import font.opentype.table.FontTableView;
import lib.common.cidfont.Type1FontModel;

/**
 * Holds a current and an enabled state, backed by a source model once initialized,
 * and notifies listeners when they change.
 *
 */
public final class ObservableState implements Cloneable
{
    /**
     * Built by a field initializer, so the ListenerList constructor installs changeListener before
     * any constructor body runs. Notifications sent from the constructors already reach registered
     * listeners.
     */
    private ItemList<ValueVisitor> listenerList = new ListenerList(this);

    private FontTableView parent;

    private String label;

    private boolean defaultValue;
    private boolean current;
    private boolean ready;

    private boolean initialized;

    private boolean bold;
    private boolean italic;

    private Type1FontModel source;
    ValueVisitor changeListener;

    private String sourceText;

    /**
     * Creates new instance of this class from the given source model.
     */

    ObservableState(final ReferenceHolder owner, final Type1FontModel dictionary)
    {
        this.init(owner, dictionary);
    }

    /**
     * Creates new instance of this class
     *
     * @param parent
     */

    public ObservableState(final FontTableView parent)
    {
        this.parent = parent;
        this.label = parent.getFullName();
        // ready is true here, but initialized stays false, so the setters below only update local
        // fields and never touch a source.
        this.ready = true;
        // When the parent is an AfmMetricFont, current and enabled both keep their default false.
        if (!(parent instanceof AfmMetricFont)) {
            setCurrent(true);
            setEnabled(true);
        }
    }

    /**
     * Returns cloned instance of this state. Note. this is shallow copy.
     *
     */

    private Object copyState()
    {
        try {
            // This is a field-by-field copy. The clone shares source, listenerList and
            // changeListener with this instance, so its changes notify the same listeners.
            return this.clone();
        } catch (final CloneNotSupportedException exc) {
            // Should never occur.
            throw new IllegalStateException(exc);
        }
    }

    /**
     * Returns underlying source model.
     *
     * @return Type1FontModel
     */

    public final Type1FontModel getSource()
    {
        return this.source;
    }

    /**
     * Returns label of this state.
     *
     * @return String
     */

    public final String getLabel()
    {
        return this.label;
    }

    /**
     * Returns the parent table view, or the source's one if no parent was given.
     *
     * @return FontTableView
     */

    public final FontTableView getResult()
    {
        // An explicit parent always takes precedence over the source's table view.
        if (this.parent != null) {
            return this.parent;
        }

        if (this.source != null && this.source.getFont() != null) {
            return this.source.getFont();
        }

        return null;
    }

    /**
     * Returns whether bold is simulated when the font is resolved.
     *
     * @return boolean
     */

    public final boolean getBold()
    {
        return this.bold;
    }

    public final void setBold(final boolean bold)
    {
        this.bold = bold;
    }

    /**
     * Returns whether italic is simulated when the font is resolved.
     *
     * @return boolean
     */

    public final boolean getItalic()
    {
        return this.italic;
    }

    /**
     * Returns the current state.
     *
     * @return boolean
     */

    public final boolean isCurrent()
    {
        return this.current;
    }

    /**
     * Sets the current state and notifies the change listener.
     *
     * @param isCurrent The new state.
     */

    public final void setCurrent(final boolean isCurrent)
    {
        boolean value = isCurrent;
        // Once initialized and ready, the source decides the value. The stored value is whatever
        // the source reports after the update, not the requested one.
        if (this.initialized && this.ready) {
            this.source.setCurrent(isCurrent);
            value = this.source.isEmbedded();
        }

        this.current = value;
        // Listeners are notified on every call, even when the value did not change.
        if (this.changeListener != null) {
            this.changeListener.visit(this, Empty.EMPTY);
        }
    }

    /**
     * Returns the enabled state.
     *
     * @return boolean
     */

    public final boolean isEnabled()
    {
        // Before init completes, or when the source is not ready, the locally stored flag is
        // returned.
        if (this.initialized && this.ready) {
            return this.source.isSubsetFont();
        }

        return this.defaultValue;
    }

    /**
     * Returns cloned instance of this state. Note. this is shallow copy.
     * @return ObservableState
     */

    final ObservableState cloneState()
    {
        return (ObservableState) copyState();
    }

    /**
     * Sets the enabled state.
     *
     * @param enabled The new state.
     */

    public final void setEnabled(final boolean enabled)
    {
        if (this.initialized && this.ready) {
            if (enabled) {
                this.source.setSubsetFlag();
            } else {
                this.source.disable();
            }

            // Both flags are read back because the source determines their final values after
            // enabling or disabling.
            this.defaultValue = this.source.isSubsetFont();
            this.current = this.source.isEmbedded();

            if (this.changeListener != null) {
                this.changeListener.visit(this, Empty.EMPTY);
            }
        } else {
            // Without a ready source, only the local flag changes and no listener is notified.
            this.defaultValue = enabled;
        }
    }

    /**
     * Initializes this state from the given source model.
     */

    final void init(final ReferenceHolder acroForm, final Type1FontModel source)
    {
        // The flags are reset first, so a repeated call carries nothing over from an earlier
        // source.
        this.current = false;
        this.ready = false;
        this.initialized = false;
        this.defaultValue = false;

        this.source = source;

        // current is taken from the source only when it has a usage entry; otherwise it stays
        // false.
        if (source.getUsage() != null) {
            this.current = source.isEmbedded();
        }

        this.label = source.getName();

        // A null or empty name falls back to the font family when one is present, else to the
        // name entry. Without a name entry the label stays as it is.
        if (this.label == null || this.label.equals("")) {
            if (source.getNameEntry() != null) {
                this.label = (source.hasFontFamily() && source.getFontFamily() != null
                    ? source.getFontFamily()
                    : source.getNameEntry()).getText();
            }
        }

        this.defaultValue = source.isSubsetFont();
        // Only an enabled source has its label split by parseSubsetName.
        if (this.defaultValue) {
            final String[] names = new String[1];
            names[0] = this.label;

            final String[] values = new String[1];
            values[0] = this.sourceText;

            // Split the label into name and companion text.
            FontProgram.parseSubsetName(this.label, names, values);

            this.label = names[0];
            this.sourceText = values[0];
            this.sourceText = source.getSubsetTag();
        }

        // initialized is set last, so the setters delegate to the source only after every field
        // has been filled.
        this.ready = source.isReady();
        this.initialized = true;
    }
}
