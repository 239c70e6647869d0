/*
 * Groups three java.awt.Shape references in public fields, each null until a caller assigns it.
 */
package app.path.shapes;

import java.awt.Shape;

public class ShapeTriplet
{
    public Shape primary;
    public Shape secondary;
    public Shape tertiary;
    
    public ShapeTriplet() {
        this.primary = null;
        this.secondary = null;
        this.tertiary = null;
    }
}
