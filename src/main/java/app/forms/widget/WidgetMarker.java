package app.forms.widget;

/**
 * Marker interface.
 */
public interface WidgetMarker {}
