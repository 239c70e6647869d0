package app.decode.table;

// The reader registers the layer selection ids parser under this name.
public class ColorTableParser2 extends IntArrayParser {
}
