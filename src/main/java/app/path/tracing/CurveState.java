/*
 * Path state plus a curved flag that PolylineTracer sets from its hit radius.
 */
package app.path.tracing;

final class CurveState extends PathState
{
    public boolean curved;
    
    public CurveState() {
        this.curved = false;
    }
}
