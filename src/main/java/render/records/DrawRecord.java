package render.records;

/**
 * Marks the records that draw (lines, shapes, texts, bitmaps). The first of them ends the setup
 * records at the start of a metafile.
 */
interface DrawRecord {
}
