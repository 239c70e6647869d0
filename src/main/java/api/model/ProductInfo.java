package api.model;

/**
 * DTO object to hold product information
 */
final class ProductInfo
{
	//region Members
	private String name;
    private long count;
    /**
     * info starts as an empty list, and no setter replaces it, so it is never null.
     */
    private RecordList info = new RecordList();
    //endregion

	public ProductInfo()
	{
	}

    //region Getters/Setters
    /**
     * Gets the count
     *
     * @return long
     */
    public final long getCount()
    {
        // count starts at 0 and is kept separately from the size of info.
        return this.count;
    }

    /**
     * Sets the count
     *
     * @param value long
     */
    public final void setCount(final long value)
    {
        this.count = value;
    }

	public final void setName(final String value)
	{
		this.name = value;
	}

    /**
     * Gets the usage information list
     *
     * @return RecordList
     */
    public final RecordList getInfo()
    {
        // This returns the live list, not a copy, so a caller's changes show in this object.
        return this.info;
    }

    /**
     * The usage information list under the names the client and the checker read it by.
     */
    public final RecordList getClients()
    {
        return this.info;
    }

    public final RecordList getEntries()
    {
        return this.info;
    }
	//endregion

    /**
     * Gets the product name
     *
     * @return string
     */
    public final String getName()
    {
        return this.name;
    }
}
