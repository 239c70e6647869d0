package render.graphics;

import css.paint.PaintHolder;

final class StubTen implements PaintHolder.Source {

}
