/*
 * Abstract marked Disposable2 subtype holding one mutable float scale with final accessors, and
 * nothing checks its range.
 */
package lib.common.geometry;

import flags.Marker;

@Marker
public abstract class ScaledOperation extends Disposable2 {

  // #region Properties

  private float scale;

  public final float getScale() {
		return this.scale;
	}

  public final void setScale(float value) {
    this.scale = value;
	}

  // #endregion Properties

}
