package app.pdf;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class AnnotationKind extends FlagSet<AnnotationKind> {

    protected AnnotationKind() {
    }
}
