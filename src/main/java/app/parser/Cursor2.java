/*
 * Stores a name, an index, an offset and a flag through setters; only the name has a getter, and
 * setScript writes the offset.
 */
package app.parser;

public class Cursor2 {
    private int index;
    private int offset;
    private boolean flag;
    private String name;

    public void setName(String name) { this.name = name; }
    public String getName() { return name; }
    public void setIndex(int index) { this.index = index; }
    public void setScript(int script) { this.offset = script; }
    public void setFlag(boolean flag) { this.flag = flag; }
}
