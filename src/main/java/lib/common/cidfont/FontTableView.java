package lib.common.cidfont;

/**
 * A font that wraps another; the font cache keys its entries by the wrapped font.
 */
public interface FontTableView extends BoolDecoder {
	BoolDecoder getWrappedFont();
}
