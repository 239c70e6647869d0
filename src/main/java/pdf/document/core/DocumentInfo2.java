/*
 * Reads and writes the entries of a PDF info dictionary through string and date accessors. String
 * setters go through putOrRemove, which stores a new string object or deletes the key on null, and
 * string getters go through getStringValue. Date getters parse the stored string with
 * PdfFactory.parseDate and throw when the key is absent. The time-zone setters read the current
 * date, change its zone and write it back, so the date key must already exist. Writing ModDate
 * raises the per-thread flag that isDateModified reports.
 */
package pdf.document.core;

import app.array.ArgumentOutOfRangeException;
import app.array.DateTime;
import app.array.NullArgumentException;
import app.array.TimeSpan;
import app.number.value.PdfDictionary;
import app.number.value.PdfObject;
import app.factory.PdfFactory;
import app.pdf.objects.PdfStringObject;
import document.pagetree.DateProperty;

/**
 * Wraps an info dictionary. Each accessor is named for the dictionary key used in its body.
 */
public class DocumentInfo2 implements DocumentInfo {
    /**
     * One flag per thread, shared by every instance on that thread. Setting ModDate or calling
     * setDateModified writes it, and isDateModified reads it.
     */
    private static ThreadLocal<Boolean> dateModifiedFlag = new ThreadLocal<>();
    /**
     * The wrapped dictionary, non-null after construction. getInfoDictionary returns this same
     * instance, so changes made through it show up in every accessor.
     */
    private PdfDictionary dictionary;

    public DocumentInfo2(PdfDictionary dictionary) {
        // A null dictionary is rejected here, so no accessor has to check for it.
        if (dictionary == null) {
            throw new NullArgumentException("dictionary");
        } else {
            this.dictionary = dictionary;
        }
    }

    /**
     * Passing null is how a caller clears an entry, for example setTitle(null) removes Title. A
     * non-null value is stored as an indirect entry holding a string object created against this
     * dictionary.
     */
    private void putOrRemove(String key, String value) {
        if (value != null) {
            dictionary.putIndirectEntry(key, PdfFactory.createString(value, dictionary));
        } else {
            dictionary.remove(key);
        }
    }

    /**
     * A thread that has never set the flag finds no value, so it is initialised to FALSE first and
     * isDateModified reports false there.
     */
    private synchronized static boolean readDateModifiedFlag() {
        if (dateModifiedFlag.get() == null) {
            dateModifiedFlag.set(Boolean.FALSE);
        }

        return dateModifiedFlag.get();
    }

    /**
     * Returns null when the key is absent. Otherwise the branches choose how the stored object is
     * turned into text, depending on how it reports itself.
     */
    private String getStringValue(String key) {
        PdfObject pdfObject = dictionary.getObject(key);
        if (pdfObject != null) {
            if (pdfObject.isNull()) {
                return pdfObject.asString().getText();
            } else {
                return pdfObject.isDirect() ? pdfObject.toPdfName().getName() : pdfObject.toString();
            }
        } else {
            return null;
        }
    }

    @Override
    public String getProducer() {
        return getStringValue("Producer");
    }

    @Override
    public void setCreationDate(DateTime value) {
        // A kind of 1 is rejected. Any other value is converted with toLocalTime, formatted as a
        // date property string and stored under CreationDate.
        if (value.getKind() == 1L) {
            throw new ArgumentOutOfRangeException("Should be specified local time");
        } else {
            putOrRemove("CreationDate", PdfFactory.createDateProperty(value.toLocalTime(), PdfFactory.getOwner(dictionary)).getPdfString().toString());
        }
    }

    @Override
    public void setAuthor(String value) {
        putOrRemove("Author", value);
    }

    @Override
    public TimeSpan getCreationDateTimeZone() {
        if (!dictionary.containsKey("CreationDate")) {
            // An absent key throws rather than returning a default, so callers must check the key
            // or catch the exception.
            throw new PdfStringObject("CreationDate value is empty");
        } else {
            return PdfFactory.parseDate(dictionary.getChild("CreationDate").asString()).getTimeZone();
        }
    }

    @Override
    public void setModificationDate(DateTime value) {
        if (value.getKind() == 1L) {
            throw new ArgumentOutOfRangeException("Should be specified local time");
        } else {
            putOrRemove("ModDate", PdfFactory.createDateProperty(value.toLocalTime(), PdfFactory.getOwner(dictionary)).getPdfString().toString());
            // The flag is raised only after the store succeeds, so an exception thrown above
            // leaves it unchanged.
            dateModifiedFlag.set(Boolean.TRUE);
        }
    }

    @Override
    public String getAuthor() {
        return getStringValue("Author");
    }

    @Override
    public String getSubject() {
        return getStringValue("Subject");
    }

    @Override
    public DateTime getCreationDate() {
        if (!dictionary.containsKey("CreationDate")) {
            throw new PdfStringObject("CreationDate value is empty");
        } else {
            return PdfFactory.parseDate(dictionary.getChild("CreationDate").asString()).getValue();
        }
    }

    @Override
    public PdfDictionary getInfoDictionary() {
        return dictionary;
    }

    @Override
    public void setCreator(String value) {
        putOrRemove("Creator", value);
    }

    @Override
    public String getCreator() {
        return getStringValue("Creator");
    }

    @Override
    public TimeSpan getModificationDateTimeZone() {
        if (!dictionary.containsKey("ModDate")) {
            throw new PdfStringObject("CreationDate value is empty");
        } else {
            return PdfFactory.parseDate(dictionary.getChild("ModDate").asString()).getTimeZone();
        }
    }

    @Override
    public String getKeywords() {
        return getStringValue("Keywords");
    }

    @Override
    public String getTitle() {
        return getStringValue("Title");
    }

    @Override
    public void setDateModified(boolean value) {
        // Affects only the calling thread's flag; other threads keep their own value.
        dateModifiedFlag.set(value);
    }

    @Override
    public void setCreationDateTimeZone(TimeSpan value) {
        // getCreationDate throws when CreationDate is absent, so a zone can only be set on an
        // existing date. The parsed value is rebuilt as a date property, its zone is replaced and
        // the result is written back. Unlike ModDate, this does not touch the modified flag.
        DateProperty dateProperty = PdfFactory.createDateProperty(this.getCreationDate(), PdfFactory.getOwner(this.dictionary));
        dateProperty.setTimeZone(value);
        putOrRemove("CreationDate", dateProperty.getPdfString().toString());
    }

    @Override
    public boolean isDateModified() {
        return readDateModifiedFlag();
    }

    @Override
    public void setSubject(String value) {
        putOrRemove("Subject", value);
    }

    @Override
    public DateTime getModificationDate() {
        if (!dictionary.containsKey("ModDate")) {
            throw new PdfStringObject("ModDate value is empty");
        } else {
            return PdfFactory.parseDate(dictionary.getChild("ModDate").asString()).getValue();
        }
    }

    @Override
    public void setModificationDateTimeZone(TimeSpan value) {
        // Same as setCreationDateTimeZone but for ModDate. It also raises the per-thread flag.
        DateProperty dateProperty = PdfFactory.createDateProperty(this.getModificationDate(), PdfFactory.getOwner(this.dictionary));
        dateProperty.setTimeZone(value);
        putOrRemove("ModDate", dateProperty.getPdfString().toString());
        dateModifiedFlag.set(Boolean.TRUE);
    }

    @Override
    public void setTitle(String value) {
        putOrRemove("Title", value);
    }

    @Override
    public void setKeywords(String value) {
        putOrRemove("Keywords", value);
    }

    public void setProducer(String value) {
        putOrRemove("Producer", value);
    }
}
