package render.graphics;

import css.paint.PaintHolder;

final class StubEleven implements PaintHolder.Source {

}
