package app.engine.internal.port.purchase;

import app.arrays.dynamic.DecimalValue;

/**
 * A metered item of a subscription: the quantity used of a product item.
 */
public final class SubscriptionItem
{
    private final long subscriptionId;
    private final long productItemId;
    private final String name;
    private final String unitName;
    private final DecimalValue quantity;
    private final boolean quantityAccumulated;
    private final String updateDescription;

    public SubscriptionItem(long subscriptionId, long productItemId, String name, String unitName,
        DecimalValue quantity, boolean quantityAccumulated, String updateDescription)
    {
        this.subscriptionId = subscriptionId;
        this.productItemId = productItemId;
        this.name = name;
        this.unitName = unitName;
        this.quantity = quantity;
        this.quantityAccumulated = quantityAccumulated;
        this.updateDescription = updateDescription;
    }

    public long getSubscriptionId()
    {
        return this.subscriptionId;
    }

    public long getProductItemId()
    {
        return this.productItemId;
    }

    public String getName()
    {
        return this.name;
    }

    public String getUnitName()
    {
        return this.unitName;
    }

    public DecimalValue getQuantity()
    {
        return this.quantity;
    }

    /**
     * Whether the quantity adds to the quantity already recorded instead of replacing it.
     */
    public boolean isQuantityAccumulated()
    {
        return this.quantityAccumulated;
    }

    public String getUpdateDescription()
    {
        return this.updateDescription;
    }
}
