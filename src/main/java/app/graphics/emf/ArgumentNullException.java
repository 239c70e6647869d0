/*
 * Notifier that responds to each change by calling copyPath on the PathBuilder it was constructed
 * with.
 */
package app.graphics.emf;

import app.jpeg.convert.PathBuilder;

final class ArgumentNullException extends PathBuilder.Notifier {

  private PathBuilder path;

  ArgumentNullException(PathBuilder path) {
    this.path = path;
  }

  @Override
  public final void onChanged() {
    path.copyPath();
  }
}
