package image.indexed;

/** A preset region of TileCache; see DoubleLiteral. */
final class PdfDocumentContext extends DoubleLiteral {
}
