package app.pdf.core.document.page.content.operators.state;

/**
 * The restore operator under the name the node registry and the content handler use.
 */
public class RestoreState extends Restore {
}
