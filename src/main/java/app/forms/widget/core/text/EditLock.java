package app.forms.widget.core.text;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Guards a text line while its attributes are pushed to the editor. The thread holding it may
 * take it again.
 */
public final class EditLock extends ReentrantLock {
}
