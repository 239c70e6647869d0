package zenvabex;

/** Base class for any name provider implementation. */
public abstract class NameProviderBase implements NameProvider
{
}
