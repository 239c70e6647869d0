package lib.common.cidfont;

/**
 * A font created by the font cache from a font source; embedding marks it as a subset.
 */
public interface FontFile extends BoolDecoder {
	void setSubsetFlag();
}
