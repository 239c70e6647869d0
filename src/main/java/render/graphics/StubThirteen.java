package render.graphics;

import css.paint.PaintHolder;

final class StubThirteen implements PaintHolder.Source {

}
