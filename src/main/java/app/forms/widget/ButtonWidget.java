package app.forms.widget;

import app.number.value.PdfElement;

/**
 * Adds no behaviour; it only passes the dictionary and page transform to AbstractLayer.
 */
public final class ButtonWidget extends AbstractLayer {

   ButtonWidget(PdfElement dict, DestinationContext pageTransform) {
      super(dict, pageTransform);
   }


}
