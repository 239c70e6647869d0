package api.model;

import java.math.BigDecimal;

/** 
 Represents usage information
*/
final class UsageRecord
{
    //region Members
    /** The title of the usage information */
    private String title;

    /** The description of the usage information */
    private String description;

    /** The reference of the usage information */
    private String reference;

    /** The limit */
    private long limit;

    /** The used count */
    private long usedCount;

    /** The amount */
    private BigDecimal amount = BigDecimal.ZERO;

    /** Determines whether this record is enabled */
    private boolean enabled;
    //endregion

    //region Getters/Setters
    /**
     Gets the used count

     @return long
    */
    public final long getUsedCount()
    {
        // usedCount and limit both start at 0. Nothing in this class keeps usedCount within limit.
        return this.usedCount;
    }

    /**
     Sets the used count

     @param value long
    */
    public final void setUsedCount(final long value)
    {
        this.usedCount = value;
    }

    /**
     Gets the limit

     @return The limit
    */
    public final long getLimit()
    {
        return this.limit;
    }

    /**
     Sets the limit

     @param value The limit
    */
    public final void setLimit(final long value)
    {
        this.limit = value;
    }

    /**
     Gets the usage information title

     @return string
    */
    public final String getTitle()
    {
        // No setter exists here for title, description or reference, so after construction they
        // read null.
        return this.title;
    }

    /**
     Gets the description

     @return string
    */
    public final String getDescription()
    {
        return this.description;
    }

    /**
     Gets the reference

     @return string
    */
    public final String getReference()
    {
        return this.reference;
    }

    /**
     Gets the amount value

     @return BigDecimal
    */
    public final BigDecimal getAmount()
    {
        // This starts as BigDecimal.ZERO, so it stays non-null unless setAmount is passed null.
        return this.amount;
    }

    /**
     * The value is stored as given, and null is accepted.
     */
    public final void setAmount(final BigDecimal value)
    {
        this.amount = value;
    }

    /**
     * Determines whether this record is enabled
     *
     * @return boolean
     */
    public final boolean isEnabled()
    {
        // This is false until setEnabled(true) is called.
        return this.enabled;
    }

    /**
     * Sets whether this record is enabled
     *
     * @param value boolean
     */
    public final void setEnabled(final boolean value)
    {
        this.enabled = value;
    }
    //endregion
}
