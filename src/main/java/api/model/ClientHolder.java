package api.model;

/**
 * DTO object to hold client information
 */
final class ClientHolder
{
    //region Members
	private UsageRecord2 client;
	//endregion

	public ClientHolder()
	{
	}

    //region Getters/Setters
	public final void setClient(final UsageRecord2 value)
	{
		this.client = value;
	}

    /**
     Gets the client information

     @return UsageRecord2
    */
    public final UsageRecord2 getClient()
    {
        // This is null until setClient is called, and then holds the same reference that was
        // passed in.
        return this.client;
    }

    /**
     * The client information under the name the licence checker reads it by.
     */
    public final UsageRecord2 getRecord()
    {
        return this.client;
    }
    //endregion
}
