package app.scene.walk;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;

final class HelperHolder {
  /**
   * Creates an IntRectangle and keeps no reference to it.
   */
  HelperHolder() {
    new IntRectangle();
  }
}
