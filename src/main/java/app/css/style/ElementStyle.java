package app.css.style;

import app.graphics.geometry.ArgbColor;

/**
 * Holds the style values of an element.
 */
final class ElementStyle
{
    String fontFamily;
    float fontSize;
    int weight;
    boolean bold;
    boolean italic;
    boolean underline;
    boolean strikethrough;
    boolean overline;
    float offsetX;
    float offsetY;
    ArgbColor midMarker;
    float opacity;
    ArgbColor endMarker;

    /**
     * Initializes a new instance with
     * the default values.
     */
    ElementStyle()
    {
        // Fields not set here keep Java defaults: weight is 0, and bold, italic, underline,
        // strikethrough and overline are false.
        this.fontFamily = "Times New Roman";
        this.fontSize = 12.001f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.midMarker = ArgbColor.systemText().copy();
        this.opacity = 1.0f;
        this.endMarker = ArgbColor.systemText().copy();
    }
}
