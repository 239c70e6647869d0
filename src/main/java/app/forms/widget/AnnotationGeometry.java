package app.forms.widget;

import app.array.Producer;
import app.collect.ObjectUtil;

/**
 * Holds a rectangle and a list of items of a line layout object.
 */
public final class AnnotationGeometry
        implements Producer {

    /**
     * Created on first access through getRect; null until then.
     */
    private Rectangle2 rect;

    private PdfArray items;

    private LineLayout owner;

    /**
     * Initializes a new instance of the AnnotationGeometry class.
     */
    public AnnotationGeometry() {
    }

    /**
     * @return the rectangle, created on first use
     */
    public final Rectangle2 getRect() {
        if (rect == null) {
            rect = new Rectangle2();
        }
        return rect;
    }


    /**
     * @return the items, created on first use
     */
    public final PdfArray getItems() {
        if (items == null) {
            items = new PdfArray();
        }
        return items;
    }


    /**
     * @return the owner
     */
    final LineLayout getOwner() {
        return this.owner;
    }

    /**
     * @param value the owner to set
     */
    final void setOwner(LineLayout value) {
        this.owner = value;
    }


    /**
     * Returns a copy of the current object.
     *
     * @return A new object with the current state of this object.
     */
    @Override
    public final Object produce() {
        // The copy is deep for the rectangle and for Track items. Other items are shared by
        // reference with the source. The owner is not copied.
        var result = new AnnotationGeometry();
        if (rect != null) {
            result.setRect(ObjectUtil.cast(rect.produce(), Rectangle2.class));
        }
        // Going through getItems creates an empty item list on the source if it had none.
        for (FormElement formElement : (Iterable<FormElement>) getItems()) {
            if (formElement instanceof Track) {
                result.getItems().append(ObjectUtil.cast(ObjectUtil.cast(formElement, Track.class).produce(),
                        Track.class));
            } else {
                result.getItems().append(formElement);
            }
        }
        return result;
    }

    /**
     * @param value the rect to set
     */
    public final void setRect(Rectangle2 value) {
        rect = value;
    }

}
