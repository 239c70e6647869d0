package xmlschema.model;

/**
 * A reader a ReaderAdapter stands over.
 */
interface Source {
}
