package xmlschema.model;

/**
 * Resolves a prefixed name as the expression's context binds its prefix. The parser of an
 * expression hands it in.
 */
public interface PrefixMapper {

	/**
	 * The qualified name that the text of a prefixed name stands for.
	 */
	QName resolve(String name);
}
