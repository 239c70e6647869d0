package font.table;

/** Интерфейс таблицы глифов. */
public interface GlyphTable {
    /**
     * Only the name has both a getter and a setter here.
     */
    void setName(String name);

    int getAscent();

    void setFlags(int flags);

    int getDescent();

    String getName();

    int getWeight();

    void setPrefix(int prefix);

    void setSpacing(int spacing);

    void setScale(int scale);

    int getHeight();

    int getWidth();
}
