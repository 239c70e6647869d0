package app.forms.widget;

import app.collect.ObjectUtil;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfName;

/**
 *  Represents a link annotation to a page, document on the web or an
 *  action to be performed when clicking the annotation.
 */
public final class LinkAnnotation
        extends Annotation2 {

    private PdfAction action;

    private Destination destination;


    /**
     *  Initializes a new instance of the LinkAnnotation class.
     *
     *  @param page
     *  Page to which the annotation belongs.
     *
     *  @param rect
     *  Link annotation rectangle.
     */
    public LinkAnnotation(PdfPage page, BoundingBox rect) {
        // Base constructor
        super(page, rect);

        // Set annotation subtype
        getDict().putEntry("Subtype", new PdfName("Link"));

        // Define action (if any)
        if (action != null) {
            // This runs before any setter could be called, so it applies only what was set at
            // construction.
            getDict().putEntry("A", action.getDictionary());
        }

        // Apply destination (if any)
        if ((destination != null) && (destination instanceof ExplicitDestination)) {
            getDict().putEntry("Dest", ObjectUtil.cast(destination, ExplicitDestination.class).getDestinationArray());
        }
    }


    /**
     * Reads an existing annotation. The action and destination stay null when the dictionary is
     * null or lacks the "A" or "Dest" key.
     */
    LinkAnnotation(PdfEncryptable dict, DestinationContext context) {
        // Base constructor
        super(dict, context);
        // Get dictionary
        PdfDictionary dictionary = dict.asDictionary();
        // Check for null dictionary
        if (dictionary == null) {
            return;
        }
        // Get action dictionary
        if (dictionary.containsKey("A")) {
            // The "A" entry is read as a dictionary. "Dest" is passed on unconverted, so the
            // factory decides its form.
            this.action = PdfAction.create(dictionary.getObject("A").asDictionary());
        }
        // Get destination
        if (dictionary.containsKey("Dest")) {
            this.destination = DestinationFactory.createDestination(dictionary.getObject("Dest"));
        }
    }


    /**
     *  Sets the action to perform when the link annotation is activated.
     */
    public final void setAction(PdfAction value) {
        // The value must not be null, because its dictionary is read right away. The "A" entry is
        // replaced on every call.
        this.action = value;

        if (value.getDictionary() == null) {
            getDict().putEntry("A", action.getDictionary());
            return;
        }
        getDict().putEntry("A", value.getDictionary());
    }

}
