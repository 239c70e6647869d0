package document.pagetree;

import app.array.ArrayUtils2;
import app.collections.GrowableList;
import app.collect.ObjectUtil;
import app.number.value.IndirectReference;
import app.number.value.ListTag;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;

/**
 * Name tree node whose entries are stored as a flat key/value array under getEntriesKey(), with
 * any child nodes under Kids.
 */
abstract class AbstractNameTreeNode extends IndirectReference implements NameTree {
    private KeyValuePair[] entries;
    /**
     * Guards the one-time build of the entries array.
     */
    private Object lock = new Object();

    AbstractNameTreeNode(PdfEncryptable encryptable) {
        super(encryptable, encryptable.getObjectNumber(), encryptable.getGenerationNumber());
    }

    @Override
    public NameTree[] getKids() {
        ListTag kidsArray = null;
        if (getDictionary().containsKey("Kids"))
            kidsArray = getDictionary().getObject("Kids").toArray();
        if (kidsArray == null)
            return null;
        NameTree[] kids = new NameTree[kidsArray.getCount()];
        for (int i = 0; i < kidsArray.getCount(); i++)
            kids[i] = createChild(kidsArray.get(i).getIndirectObject());
        return kids;
    }

    /**
     * Dictionary key under which the flat key/value array is stored.
     * @return String
     */
    protected abstract String getEntriesKey();

    @Override
    public KeyValuePair[] getNames() {
        synchronized (lock) {
            if (entries == null) {
                if (getDictionary().containsKey(getEntriesKey())) {
                    ListTag kidsArray = getDictionary().getObject(getEntriesKey()).toArray();
                    // Element 2i is the key and 2i+1 the value. An odd trailing element is
                    // ignored; for example, 5 elements give 2 pairs.
                    KeyValuePair[] entries = ArrayUtils2.createArray(KeyValuePair.class, kidsArray.getCount() / 2);
                    for (int i = 0; i < kidsArray.getCount() / 2; i++)
                        entries[i] = new KeyValuePair(kidsArray.get(i << 1), kidsArray.get(i << 1 | 1));
                    this.entries = entries;
                }
            }
            // Stays null while the key is absent, so later calls check again.
            return entries;
        }
    }

    /**
     * Removes the name/value pair at the given index together with the file its value refers to.
     * @param index pair index
     */
    public void delete(int index) {
        GrowableList names = ObjectUtil.cast(getDictionary().getChild("Names").getValue(), GrowableList.class);
        // Pair index 2 maps to key position 4 and value position 5.
        int ni = index << 1;
        int li = ni + 1;
        // The value must be a dictionary whose EF dictionary holds F. That F object is removed
        // from the document.
        PdfEncryptable embeddedFile = ObjectUtil.cast(ObjectUtil.cast(ObjectUtil.cast(names.getItem(li), PdfEncryptable.class).asDictionary().getChild("EF"), PdfDictionary.class).getChild("F"), PdfEncryptable.class);
        getSourceRef().addEntry(embeddedFile);
        // The value is removed first so that the key's position is not shifted.
        names.removeAt(li);
        names.removeAt(ni);
    }

    /**
     * Returns this node's value as a dictionary.
     * @return PdfDictionary
     */
    protected final PdfDictionary getDictionary() {
        return ObjectUtil.cast(getValue(), PdfDictionary.class);
    }

    /**
     * Wraps a kid object as a child node.
     * @param obj PdfEncryptable
     * @return NameTree
     */
    protected abstract NameTree createChild(PdfEncryptable obj);
}
