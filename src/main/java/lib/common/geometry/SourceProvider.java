package lib.common.geometry;

/**
 * Subclasses decide whether create returns a new or a shared stream.
 */
public abstract class SourceProvider {

  
  // #region Methods
 
  /**
   * Creates the stream.
   * @return {@link OffsetStream OffsetStream}
   */
  public abstract OffsetStream create();

  // #endregion Methods

}
