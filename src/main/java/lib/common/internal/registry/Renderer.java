package lib.common.internal.registry;

/**
 * Draws one spec onto a chart view; ImageCodecRegistry.rendererFor picks the renderer for a spec.
 */
public interface Renderer {
	void render(ChartView chartView);
}
