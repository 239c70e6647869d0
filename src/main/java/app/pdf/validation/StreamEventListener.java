/*
 * Single-method callback taking a compliance log and destination context, returning a boolean.
 */
package app.pdf.validation;

import app.forms.widget.DestinationContext;
import xmlschema.model.ComplianceLog;

public interface StreamEventListener {
    boolean onEvent(ComplianceLog complianceLog, int i, DestinationContext destinationContext, boolean z, int i2);
}
