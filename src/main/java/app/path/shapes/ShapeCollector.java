/*
 * Collects ShapeTriplet entries in insertion order; getShapes returns the backing list itself, so
 * changes made through it affect the collector.
 */
package app.path.shapes;

import java.util.ArrayList;
import java.util.List;

public class ShapeCollector
{
    private final List<ShapeTriplet> shapes;
    
    public ShapeCollector() {
        this.shapes = new ArrayList<ShapeTriplet>();
    }
    
    public List<ShapeTriplet> getShapes() {
        return this.shapes;
    }
    
    public void addShape(final ShapeTriplet shape) {
        this.shapes.add(shape);
    }
}
