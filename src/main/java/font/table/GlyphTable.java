package font.table;

/** Интерфейс таблицы глифов. */
public interface GlyphTable {
    /**
     * Only the token index has no setter here.
     */
    void setName(String name);

    int getColumn();

    void setType(int type);

    int getChannel();

    String getName();

    int getTokenIndex();

    void setLine(int line);

    void setColumn(int column);

    void setChannel(int channel);

    int getType();

    int getLine();
}
