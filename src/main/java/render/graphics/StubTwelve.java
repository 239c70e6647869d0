package render.graphics;

import css.paint.PaintHolder;

final class StubTwelve implements PaintHolder.Source {

}
