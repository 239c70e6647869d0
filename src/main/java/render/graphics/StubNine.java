package render.graphics;

import css.paint.PaintHolder;

final class StubNine implements PaintHolder.Source {

}
