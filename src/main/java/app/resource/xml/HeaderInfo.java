/*
 * Holds one node of a header tree: a name, an optional namespace, an attribute set, an optional
 * element handler, named entries pointing at Node2 values, and child HeaderInfo nodes. Entries and
 * children keep insertion order. Lookups scan them linearly, compare names with
 * SystemStrings.equalsString, and either return the first match or collect every match. Each scan
 * disposes its cursor in a finally block when the cursor is Disposable2. dispose empties and drops
 * both lists, after which nothing may be added or searched.
 */
package app.resource.xml;

import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.SystemStrings;
import app.chart.model.Node2;
import app.dex.util.access.TypeUtil;
import app.doc.elements.ElementHandler;
import app.mapping.GenericList;
import app.mapping.Traversable;

public class HeaderInfo implements Disposable2 {

    /**
     * Pairs an entry name with its node so findEntryNode can look nodes up by name.
     */
    public static class NamedEntry {

        private String name;

        private Node2 node;

        public NamedEntry(String name, Node2 node) {
            this.name = name;
            this.node = node;
        }

        public String getName() { return name; }

        public Node2 getNode() { return node; }

    }

    private String namespace;

    private String name;

    private ElementHandler resource;

    private BoolDecoder attributes;

    private GenericList<NamedEntry> entries;

    private GenericList<HeaderInfo> children;

    /**
     * attrs may be null; hasAttributes allows for that, but getAttribute needs it non-null.
     */
    public HeaderInfo(String name, BoolDecoder attrs) {
        entries = new GenericList<NamedEntry>();
        children = new GenericList<HeaderInfo>();
        this.name = name;
        attributes = attrs;
    }

    public HeaderInfo(String name, ElementHandler res, BoolDecoder attrs) {
        this(name, attrs);
        resource = res;
    }

    public boolean hasEntries() { return(entries.size() != 0); }

    /**
     * An index past the end returns null rather than failing.
     */
    public HeaderInfo getChild(int i) {
        if(i >= children.size()) {
            return(null);
        } else {
            return(children.getAt(i));
        }
    }

    public ElementHandler getResource() { return resource; }

    public BoolDecoder getAttributes() { return attributes; }

    public String getAttribute(String name) { return attributes.getValue(name); }

    public String getName() { return name; }

    /**
     * Builds a new list of entry nodes in insertion order; changing it leaves this header's
     * entries untouched.
     */
    public Traversable<Node2> getEntryNodes() {
        GenericList<Node2> arr = new GenericList<Node2>();
        GenericList.ListCursor<NamedEntry> e = entries.iterator_2();
        try {
            while(e.hasNext()) {
                NamedEntry entry = e.next();
                arr.add(entry.getNode());
            }
        } finally {
            if(TypeUtil.isInstanceOf(e, Disposable2.class)) {
                e.dispose();
            }
        }
        return(arr);
    }

    public void setNamespace(String namespace) { this.namespace = namespace; }

    public Node2 findEntryNode(String name) {
        GenericList.ListCursor<NamedEntry> e = entries.iterator_2();
        try {
            while(e.hasNext()) {
                NamedEntry entry = e.next();
                if(SystemStrings.equalsString(name, entry.getName())) {
                    return(entry.getNode());
                }
            }
        } finally {
            // The finally block also runs on the early return above, so the cursor is disposed
            // even when a match is found.
            if(TypeUtil.isInstanceOf(e, Disposable2.class)) {
                e.dispose();
            }
        }
        return(null);
    }

    /**
     * Returns every child with the given name, in order, and an empty list rather than null when
     * none match.
     */
    public Traversable<HeaderInfo> findChildren(String name) {
        GenericList<HeaderInfo> arr = new GenericList<HeaderInfo>();
        GenericList.ListCursor<HeaderInfo> e = children.iterator_2();
        try {
            while(e.hasNext()) {
                HeaderInfo info = e.next();
                if(SystemStrings.equalsString(info.name, name)) {
                    arr.add(info);
                }
            }
        } finally {
            if(TypeUtil.isInstanceOf(e, Disposable2.class)) {
                e.dispose();
            }
        }
        return(arr);
    }

    public Node2 getFirstEntryNode() {
        if(entries.size() != 0) {
            return(entries.getAt(0).getNode());
        } else {
            return(null);
        }
    }

    /**
     * Once everything is dropped, hasResource, hasAttributes and hasChildren all report false.
     */
    @Override
    public void dispose() {
        GenericList<HeaderInfo> node = children;
        if(node != null) {
            node.clear();
            children = null;
        }

        GenericList<NamedEntry> l = entries;
        if(l != null) {
            l.clear();
            entries = null;
        }
        resource = null;
        attributes = null;
    }

    /**
     * Returns the internal children list itself, not a copy, and null after dispose.
     */
    public Traversable<HeaderInfo> getChildren() { return children; }

    public String getNamespace() { return namespace; }

    /**
     * Duplicate names are kept; findEntryNode returns the first one added.
     */
    public void addEntry(String localName, Node2 entry) { entries.append(new NamedEntry(localName, entry)); }

    public boolean hasResource() { return(resource != null); }

    public boolean hasChildren() { return(children != null && children.size() != 0); }

    public boolean hasAttributes() { return(attributes != null && attributes.size() != 0); }

    public void addChild(HeaderInfo info) { children.append(info); }

    public HeaderInfo findChild(String name) {
        GenericList.ListCursor<HeaderInfo> e = children.iterator_2();
        try {
            while(e.hasNext()) {
                HeaderInfo info = e.next();
                if(SystemStrings.equalsString(info.name, name)) {
                    return(info);
                }
            }
        } finally {
            if(TypeUtil.isInstanceOf(e, Disposable2.class))
                e.dispose();
        }
        return(null);
    }

}
