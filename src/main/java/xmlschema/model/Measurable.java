package xmlschema.model;

/**
 * Implementations report an order, a validity flag and a length.
 */
public interface Measurable 
{   
    int getOrder();
    boolean isValid();
    int getLength();

}
