package api.model;

/**
 * DTO object of an item
 */
final class Item
{
	//region Members
	private long id;
    /**
     * id starts at 0 and name at null until a setter runs. The constructor sets neither.
     */
    private String name;

	public Item()
	{
	}

	public final void setName(final String value)
	{
		this.name = value;
	}
	//endregion

	//region Getters/Setters
	public final long getId()
	{
		return this.id;
	}

	public final void setId(final long value)
	{
		this.id = value;
	}

    /// <summary> Gets item name </summary>
    /// <returns>string</returns>
    public final String getName()
    {
        return this.name;
    }
	//endregion
}
