/*
 * Exposes a document's descriptive information: title, author, subject, keywords, creator and
 * producer text, creation and modification dates, each with its own time-zone offset, a flag
 * reporting whether the date was modified, and the info dictionary behind them. Producer is
 * read-only here, while the other text values have setters.
 */
package pdf.document.core;

import app.number.value.PdfDictionary;
import app.array.DateTime;
import app.array.TimeSpan;

/**
 * The creation and modification dates use DateTime for the date and TimeSpan for its time zone.
 */
public interface DocumentInfo {
    String getProducer();

    void setCreationDate(DateTime value);

    void setAuthor(String value);

    TimeSpan getCreationDateTimeZone();

    void setModificationDate(DateTime value);

    String getAuthor();

    String getSubject();

    DateTime getCreationDate();

    PdfDictionary getInfoDictionary();

    void setCreator(String value);

    String getCreator();

    TimeSpan getModificationDateTimeZone();

    String getKeywords();

    String getTitle();

    void setDateModified(boolean value);

    void setCreationDateTimeZone(TimeSpan dateTime);

    boolean isDateModified();

    void setSubject(String value);

    DateTime getModificationDate();

    void setModificationDateTimeZone(TimeSpan dateTime);

    void setTitle(String value);

    void setKeywords(String value);
}
