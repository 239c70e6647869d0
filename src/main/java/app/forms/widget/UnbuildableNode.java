package app.forms.widget;

import app.number.value.PdfEncryptable;
import app.array.NotImplementedFailure;

public final class UnbuildableNode extends Annotation2 {
    // Not meant to be created; construction always fails.
    UnbuildableNode(PdfEncryptable dictionary, DestinationContext document) {
        // Java requires the super call first, so the Annotation2 constructor still runs before the
        // throw.
        super(dictionary, document);
        throw new NotImplementedFailure();
    }
}
