package app.forms.widget;

/**
 * Base of the token classes; equality is left to the subclasses.
 */
public abstract class ProtocolContext {
}
