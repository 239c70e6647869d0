/*
 * Renders a stEvt resource-event element as plain XML text. getXmlText writes one line per event
 * tag, taking the instanceID from the UniqueId field and the when value from the date held by the
 * DateTime field.
 */
package app.forms.widget.xmp.event;

import app.xml.XmlElement;
import app.arrays.dynamic.DateTime;
import app.forms.widget.xmp.internal.common.system.UniqueId;
import app.forms.widget.xmp.internal.common.tags.ResourceEventTags;
import encoding.charset.TextBuilder;
import app.value.DateValue;

public final class ResourceEventSchema extends XmlElement
{
    /**
     * Its value becomes the instanceID text each time the element is rendered.
     */
    private UniqueId dateTimeConverter = new UniqueId();
    private DateTime dateTime = new DateTime();

    public ResourceEventSchema()
    {
        super("stEvt", "http://ns.adobe.com/xap/1.0/sType/ResourceEvent#");
    }

    @Override
    public final String getXmlText()
    {
        TextBuilder builder = new TextBuilder();
        // The date is read on every call, so the when line follows the DateTime field's current
        // date.
        DateValue value = new DateValue(this.dateTime.getDate());

        // Each element is written as <tag>value</tag> followed by a line break
        builder.appendFormat("<{0}>{1}</{0}>{2}", ResourceEventTags.ACTION, null, '\n');
        builder.appendFormat("<{0}>{1}</{0}>{2}", ResourceEventTags.CHANGED, null, '\n');
        builder.appendFormat("<{0}>{1}</{0}>{2}", ResourceEventTags.INSTANCE_ID, this.dateTimeConverter.getValue(), '\n');
        builder.appendFormat("<{0}>{1}</{0}>{2}", ResourceEventTags.PARAMETERS, null, '\n');
        builder.appendFormat("<{0}>{1}</{0}>{2}", ResourceEventTags.SOFTWARE_AGENT, null, '\n');
        builder.appendFormat("<{0}>{1}</{0}>{2}", ResourceEventTags.WHEN, value, '\n');

        return builder.toString();
    }
}
