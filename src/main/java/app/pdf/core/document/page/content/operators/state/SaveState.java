package app.pdf.core.document.page.content.operators.state;

/**
 * The save operator under the name the node registry and the content handler use.
 */
public class SaveState extends Save {
}
