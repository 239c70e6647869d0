/*
 * Maps Chart models to and from a "ComboBox" element, supplying the model-specific part of the
 * control serialization that ControlSerializer drives. The Chart's count travels as the "Value"
 * attribute. Its font, categories and extent are written as the "DefaultFont", "Items" and "Size"
 * entries after the shared control content. Reading applies each entry only when the reader
 * reports it present; otherwise the new Chart keeps its own values.
 */
package app.doc.elements;

import app.chart.model.Chart;
import app.chart.model.Node2;
import app.chart.model.ShapeElement;
import app.dex.util.access.TypeUtil;
import app.graphics.geometry.FloatDimension;
import app.graphics.text.TextFont;
import app.mapping.GenericList;

final class ComboBoxSerializer extends ControlSerializer {
    @Override
    protected final String getElementName() { return "ComboBox"; }

    @Override
    public final boolean matches(Node2 item) {
        // Selects this handler for Chart nodes; createModel builds the matching empty Chart that
        // readModelAttributes then fills.
        return TypeUtil.isInstance(item, Chart.class);
    }

    @Override
    protected final void writeModelAttributes(ShapeElement item, ElementWriter2 writer) {
        writer.getDictionary().writeInt("Value", ((Chart) item).getCount());
    }

    @Override
    protected final ShapeElement createModel() {
        return new Chart();
    }

    @Override
    protected final void readModelAttributes(ShapeElement item, PropertyReader reader) {
        Chart chart = TypeUtil.cast(item, Chart.class);
        int count[] = {0};
        boolean hasCount = reader.getInt("Value", count);
        int countValue = count[0];
        if (hasCount)
            chart.setCount(countValue);
        GenericList items[] = {null};
        boolean hasItems = reader.getChildren("Items", items);
        GenericList itemList = items[0];
        if (hasItems)
            chart.setCategories(itemList);
        FloatDimension size[] = {new FloatDimension()};
        boolean hasSize = reader.getSizeOrNull("Size", size);
        FloatDimension daSize = size[0];
        if (hasSize)
            chart.applyExtent(daSize);
        TextFont font[] = {null};
        boolean hasFont = reader.getFont("DefaultFont", font);
        TextFont defaultFont = font[0];
        if (hasFont)
            chart.setFont(defaultFont);
    }

    @Override
    protected final void writeModelElements(ShapeElement item, ElementWriter2 writer) {
        Chart chart = TypeUtil.cast(item, Chart.class);
        ElementWriter dictionary = writer.getDictionary();
        dictionary.writeFont("DefaultFont", chart.getFont());
        GenericList<String> categories = chart.getCategories();
        // The array is sized to the current category count so copyItemsTo fills it exactly; an
        // empty list writes an empty "Items" list.
        String[] itemNames = new String[categories.size()];
        categories.copyItemsTo(itemNames);
        dictionary.writeStringList("Items", itemNames);
        dictionary.writeSize("Size", chart.getExtent());
    }
}
