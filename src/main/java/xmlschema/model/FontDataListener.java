package xmlschema.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The attribute list declaration of one element type: its attribute definitions in the order
 * they were declared.
 */
final class FontDataListener extends BaseNode
{
    private final List<EscapedText> items = new ArrayList<EscapedText>();

    public final List<EscapedText> getItems()
    {
        return items;
    }

    public final EscapedText getItem(int i)
    {
        return items.get(i);
    }
}
