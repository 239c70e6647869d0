package app.arrays.dynamic;

/**
 * The handling of a built-in scheme: the general rules of UriParser, with no scheme-specific ones.
 */
class DefaultUriParser extends UriParser
{
    DefaultUriParser()
    {
        super();
    }
}
