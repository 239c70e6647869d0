/*
 * Holds two doubles that the constructor sets once; the class has no setters, so getFirst and
 * getSecond return the constructor's values.
 */
package app.forms.widget;

public final class DoublePair
{
    private double first;
    private double second;
    
    public DoublePair(final double first, final double second) {
        super();
        this.first = first;
        this.second = second;
    }
    
    public final double getFirst() {
        return this.first;
    }
    
    public final double getSecond() {
        return this.second;
    }
}
