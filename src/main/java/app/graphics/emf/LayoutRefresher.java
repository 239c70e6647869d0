package app.graphics.emf;

import app.jpeg.convert.PathBuilder;

/**
 * Told by the layout before its transform changes: the painter's open path is closed off first,
 * so it keeps the transform it was drawn under.
 */
final class LayoutRefresher extends PathBuilder.Notifier {

  private final PathPainter painter;

  LayoutRefresher(PathPainter painter) {
    this.painter = painter;
  }

  @Override
  public final void onChanged() {
    painter.finishGroup();
  }
}
