package app.engine.internal.port.purchase;

import app.collections.dictionary.ObjectList;

/**
 * A pricing plan of a product, with the product items it covers.
 */
public final class PricingPlan
{
    private int id;
    private int productId;
    private final ObjectList<ProductItem> productItems = new ObjectList<ProductItem>();

    public void setId(int id)
    {
        this.id = id;
    }

    public void setProductId(int productId)
    {
        this.productId = productId;
    }

    public ObjectList<ProductItem> getProductItems()
    {
        return this.productItems;
    }
}
