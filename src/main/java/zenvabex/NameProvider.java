package zenvabex;

/** The object of NameProviderBase implements this interface. */
public interface NameProvider
{
    /**
     * NameProviderBase leaves this unimplemented, so its concrete subclasses must supply it.
     */
    String getXmlText();
}
