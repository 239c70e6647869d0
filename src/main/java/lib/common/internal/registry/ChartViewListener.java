package lib.common.internal.registry;

/**
 * A chart view listener.
 */
public interface ChartViewListener {

    /**
     * Called with a chart view.
     * @param view A view.
     */
    void onChartView(ChartView view);
}
