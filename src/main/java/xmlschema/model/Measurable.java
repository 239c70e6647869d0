package xmlschema.model;

/**
 * Implementations report the line and column of their position, and whether they have one.
 */
public interface Measurable 
{   
    int getLine();
    boolean isValid();
    int getColumn();

}
