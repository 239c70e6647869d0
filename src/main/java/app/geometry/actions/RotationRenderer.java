/*
 * For a Sensor, adds either a rotated marker with a start angle and sweep or a plain point to the
 * map view, both sized from the sensor's x and y in pixels.
 */
package app.geometry.actions;

import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;
import app.jpeg.convert.BaseMapOverlay;
import app.pdf.page.PageState;
import app.shape.FeatureConverter;
import sim.entity.node.Entity2;
import sim.entity.node.Sensor;
import lib.common.geometry.FloatRectangle;

public class RotationRenderer extends Renderer {

    @Override
    public void onEnter(PageState pageState, Entity2 entity) {
        var sensor = TypeUtil.cast(entity, Sensor.class);
        if (sensor == null) return;
        // radians to degrees; a near-zero sweep is drawn as a full circle
        float angle = (float)(sensor.getReading() * (180 / Math.PI));
        // The sweep is the threshold angle minus the reading angle, both in degrees; for example,
        // a reading of 0 and a threshold of π/2 give angle 0 and sweep 90.
        float angleSize = (float)(sensor.getThreshold() * (180 / Math.PI)) - angle;
        if (Maths.absFloat(angleSize) < 0.1) {
            angleSize = 360;
        }
        var touch = sensor.isTriggered();
        BaseMapOverlay mapView = pageState.getMapView();
        // Only triggered sensors use the angles computed above; untriggered ones get a point.
        if (touch) {
            mapView.addRotatedMarker(
                    new FloatRectangle(0, 0, FeatureConverter.toPixels(sensor.getX()),
                            -FeatureConverter.toPixels(sensor.getY())),
                            angle,
                            angleSize);
        } else {
            mapView.addPoint(new FloatRectangle(0, 0, FeatureConverter.toPixels(sensor.getX()),
                    -FeatureConverter.toPixels(sensor.getY())));
        }
    }

    @Override
    public void onExit(PageState pageState, Entity2 entity) {

    }

}
