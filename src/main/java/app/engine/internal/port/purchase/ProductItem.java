package app.engine.internal.port.purchase;

/**
 * A product item of a pricing plan.
 */
public final class ProductItem
{
    private int id;
    private String name;

    public void setId(int id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
