/*
 * Manages a choice field's Opt array inside a PDF dictionary. Options added before any target
 * dictionary exists are buffered as string pairs. Once setTarget has supplied a dictionary, flush
 * replays them, so setTarget must come before flush. Subclasses supply the type, key lookup and
 * indexed lookup over the same Opt array.
 */
package app.forms.widget;

import app.collect.ObjectUtil;
import app.collections.GrowableList;
import app.number.value.ListTag;
import app.number.value.PdfArray;
import app.number.value.PdfDictionary;
import app.number.value.PdfObject;
import app.number.value.PdfString2;
import app.number.value.ReferenceHolder;

abstract class OptionCollection
{
    /**
     * Each buffered element is a String[2]. Plain text is stored as {text, null}; a pair from
     * addEntry is stored as {s2, s}. flush uses the null second slot to tell the two apart.
     */
    private GrowableList pendingList;
    protected PdfDictionary target;
    protected AcroFormField context;
    
    OptionCollection(final PdfDictionary dictionary, final AcroFormField context) {
        this.pendingList = null;
        this.target = dictionary;
        this.context = context;
    }
    
    private GrowableList getOrCreatePending() {
        if (this.pendingList == null) {
            this.pendingList = new GrowableList();
        }
        return this.pendingList;
    }
    
    /**
     * Follows one indirect reference if present. It returns null when Opt is missing or does not
     * resolve to an array.
     */
    static ListTag getOptions(final PdfDictionary dictionary) {
        if (dictionary.containsKey("Opt")) {
            PdfObject option = dictionary.getChild("Opt");
            if (option.isReference()) {
                option = option.getIndirectObject().resolve();
            }
            if (option.isArray()) {
                return option.toArray();
            }
        }
        return null;
    }
    
    public abstract int getType();
    
    /**
     * With a target, the Opt array is created on first use and then gets a plain string entry.
     * Without one, the text is only buffered.
     */
    final void addText(final String s) {
        if (this.target == null) {
            this.getOrCreatePending().add(new String[] { s, null });
            return;
        }
        if (getOptions(this.target) == null) {
            this.target.putIndirectEntry("Opt", new PdfArray(ObjectUtil.cast(this.target, ReferenceHolder.class)));
        }
        getOptions(this.target).add(new PdfString2(this.target, s));
    }
    
    final void addEntry(final String s, final String s2) {
        // stored as { s2, s } until a target dictionary is set
        if (this.target == null) {
            this.getOrCreatePending().add(new String[] { s2, s });
            return;
        }
        if (getOptions(this.target) == null) {
            this.target.putIndirectEntry("Opt", new PdfArray(ObjectUtil.cast(this.target, ReferenceHolder.class)));
        }
        // The pair is stored as its own two-element array [s, s2]. For example, addEntry("a", "b")
        // appends ["a", "b"] to Opt.
        final PdfArray array = new PdfArray(this.target);
        array.add(new PdfString2(this.target, s));
        array.add(new PdfString2(this.target, s2));
        getOptions(this.target).add(array);
    }
    
    public abstract TypedValue getEntry(final String key);
    
    final void setTarget(final PdfDictionary target) {
        this.target = target;
    }
    
    protected final ListTag getOptionList() {
        return getOptions(this.target);
    }
    
    /**
     * Does nothing until a target is set. The pending list is not cleared afterwards, so a second
     * flush appends the buffered options again.
     */
    final void flush() {
        if (this.target != null && this.pendingList != null) {
            for (final String[] array : (Iterable<String[]>)this.pendingList) {
                if (array[1] == null) {
                    this.addText(array[0]);
                }
                else {
                    // Swaps the stored slots back, so the replayed call gets the same argument
                    // order the original addEntry received.
                    this.addEntry(array[1], array[0]);
                }
            }
        }
    }
    
    public abstract TypedValue getItem(final int index);
}
