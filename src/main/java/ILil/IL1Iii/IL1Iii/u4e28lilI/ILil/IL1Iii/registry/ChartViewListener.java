package ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.registry;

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
