/*
 * Declares a handler with a tag and a settable integer value.
 */
package wmf.records;

interface ChunkHandler {

    void
    setValue
    (
        int
        layer
    );

    int
    getTag();

    int
    getValue();

}
