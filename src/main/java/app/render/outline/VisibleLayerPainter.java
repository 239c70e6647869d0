package app.render.outline;

import app.arrays.dynamic.Disposable2;
import app.model.Metrics;
import app.model.Settings;
import app.mapping.Cursor2;
import lib.common.internal.registry.ChartView;
import lib.common.internal.registry.TypedRendererResolver;
import app.runtime.Operators;

public class VisibleLayerPainter extends TypedRendererResolver<Metrics> {

    @Override
    public void paint(ChartView graphics) {
        Cursor2<Settings> iterator = target.getListeners().iterator();
        try {
            while (iterator.hasNext()) {
                Settings setting = iterator.next();
                // Only enabled (visible) layers are painted; the one named "Master Desktop" is
                // always skipped.
                if (setting.isEnabled() && !"Master Desktop".equals(setting.getName())) {
                    visit(graphics, setting);
                }
            }
        } finally {
            // release the enumerator if it holds resources
            if (Operators.is(iterator, Disposable2.class)) {
                // Disposal happens in finally, so it also runs when painting a setting throws.
                iterator.dispose();
            }
        }
    }
}
