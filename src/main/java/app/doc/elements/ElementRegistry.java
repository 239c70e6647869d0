/*
 * Holds the fixed list of element handlers and answers which one handles a given element name or
 * node, scanning the list in insertion order and returning the first match, or null when none
 * matches. The list is built on first use by handlers(); the registry also exposes a ResourceTable
 * created with a reference to itself.
 */
package app.doc.elements;

import app.chart.model.Node2;
import app.mapping.GenericList;
import app.mapping.IndexedList;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

import java.util.Iterator;

/**
 * Registry of the element handlers, looked up by element name or by node.
 */
public class ElementRegistry {


    private static final Marker sharedStore = new Marker(); 


    private IndexedList<ElementHandler> handlers;


    public final CultureInfo locale = new CultureInfo("en-US");


    private ResourceTable   writer = new ResourceTable(this);

    protected ElementRegistry() {}

    
    /**
     * Built on the first lookup and reused afterwards; the field is assigned only once the list is
     * fully populated.
     */
    private IndexedList<ElementHandler> handlers() {
        if ( handlers == null) {
            GenericList<ElementHandler> list = new GenericList<ElementHandler>();
            // NOTE: ORDER MATTERS
            list.add6(new PageRecordHandler());
            // Since findFor returns the first handler whose matches accepts the node, a handler
            // placed earlier takes any node it accepts away from later ones, so reordering can
            // change which element name a node is written under.
            list.add6(new CanvasHandler());
            list.add6(new PathSerializer());
            list.add6(new PathFigureSerializer());
            list.add6(new PolyLineCodec());
            list.add6(new BezierHandler());
            list.add6(new GroupType());
            list.add6(new BookmarkRecordHandler());
            list.add6(new OutlineItemHandler());
            list.add6(new TextFieldCodec());
            list.add6(new CheckBoxHandler());
            list.add6(new ComboBoxSerializer());
            list.add6(new RadioButtonSerializer());
            list.add6(new ButtonSerializer());
            list.add6(new GlyphsCodec());
            list.add6(new ImageType());
            handlers = list;
        }
        return handlers;
    }

    public ElementHandler findByName(String elementName) {
        IndexedList<ElementHandler> handlers = handlers();
        Iterator iterator = handlers.cursor();
        while (iterator.hasNext()) {
            ElementHandler item = (ElementHandler) iterator.next();
            if (item.matchesName(elementName))
                return item;
        }
        return null;
    }

    public ElementHandler findFor(Node2 item) {
        IndexedList<ElementHandler> handlers = handlers();
        Iterator iterator = handlers.cursor();
        while (iterator.hasNext()) {
            ElementHandler handler = (ElementHandler) iterator.next();
            if (handler.matches(item))
                return handler;
        }
        return null;
    }

    public ResourceTable getWriter() {
        return writer;
    }



}
