package pdf.document.core;

import app.number.value.PdfDictionary;
import app.array.DateTime;
import app.array.TimeSpan;

/**
 * Getters and setters pair by type, not by name: the creation and modification dates use TimeSpan,
 * while destination and action use DateTime.
 */
public interface DocumentInfo {
    String getAuthor();

    void setDestination(DateTime value);

    void setAuthor(String value);

    TimeSpan getSubject();

    void setAction(DateTime value);

    String getCreator();

    String getProducer();

    DateTime getDestination();

    PdfDictionary getInfoDictionary();

    void setProducer(String value);

    String getLanguage();

    TimeSpan getCreationDate();

    String getKeywords();

    String getTitle();

    void setTrapped(boolean value);

    void setCreationDate(TimeSpan dateTime);

    boolean isTrapped();

    void setLanguage(String value);

    DateTime getOutline();

    void setModificationDate(TimeSpan dateTime);

    void setTitle(String value);

    void setKeywords(String value);
}
