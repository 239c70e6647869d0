package app.forms.widget;

import app.number.value.PdfEncryptable;

/**
 * Adds no behaviour. It only binds a field object and context through the TrueTypeFont
 * constructor.
 */
public final class WidgetField extends TrueTypeFont
{
 WidgetField(PdfEncryptable field, DestinationContext context)
  { super(field, context); }
}
