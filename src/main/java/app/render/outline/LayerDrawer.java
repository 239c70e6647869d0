package app.render.outline;

import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.registry.ChartView;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.registry.TypedRendererResolver;
import app.model.Provider;
import app.model.ValueWrapper;

public class LayerDrawer extends TypedRendererResolver<ValueWrapper> {

    @Override
    public void draw(ChartView area) {
        visit(area, (Provider) target);
    }
}
