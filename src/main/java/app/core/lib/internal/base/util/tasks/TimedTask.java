package app.core.lib.internal.base.util.tasks;

import app.box2.Atom;
import app.imaging.multipage.BinaryReader;
import app.bytecode.model.MultiPageImage;

/**
 * Reads components by offset.
 *
 */
public abstract class TimedTask extends Atom {


  /**
   * Offset in the source file.
   */
  private long startTime = 0;

  /**
   * Init with the <code>source</code>, the <i>parent</i> and the page.
   *
   * @param source
   * @param parent
   */
  public TimedTask( BinaryReader source, Atom parent, MultiPageImage pageActive ) {
    super(source, parent, pageActive);
  }

  /**
   * Records the start offset and moves the reader past the body.
   *
   * @param source
   */
  @Override
  protected final void readBody( BinaryReader source ) {
    // startTime keeps the offset where the body begins, which is also the reader position at this
    // point.
    startTime = source.getPosition();
    // getDepth() bytes are skipped unread, so the next read starts just past this body.
    source.setPosition(source.getPosition() + this.getDepth());
  }



}
