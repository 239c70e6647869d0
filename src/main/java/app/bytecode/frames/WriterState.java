package app.bytecode.frames;

/**
 * State shared by the record writers of one write: the padding count, reset before each header
 * record is written.
 */
final class WriterState {
   static int padding;

   private WriterState() {
   }
}
