/*
 * Exception that adds nothing to TextException; both constructors pass straight through.
 */
package app.chart.model;

public class TextNode extends TextException
{
  public TextNode()
  {
    super();
  }

  public TextNode(String message)
  {
    super(message);
  }



}
