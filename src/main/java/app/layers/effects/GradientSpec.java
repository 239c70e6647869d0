package app.layers.effects;

import java.util.ArrayList;

import app.dex.util.access.StringIndex;
import app.mapping.GenericList;
import app.model.observable.Measured;
import app.model.observable.Placeable;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import app.tags.DoubleTag;
import app.tags.EnumTag;
import app.tags.ListTag;
import app.tags.ObjectTag;
import app.tags.StringTag;

public class GradientSpec
{
    private String            name;
    private double            weight;
    private String            kind = "CstS";
    private GenericList<BlendSettings>    entries;
    private GenericList<EffectDescriptor> stops;
    // Descriptor keys; fromNode dispatches on their index.
    public static final StringIndex DEFAULT_TYPE = new StringIndex("Nm  ", "GrdF", "Intr", "Clrs", "Trns");
    private ObjectTag         node;

    public GradientSpec()
    {
        node = (ObjectTag)createNode("Empty\u0000", "CstS", 4096, new Placeable[0], new Measured[0]);
        entries = new GenericList<>();
        stops = new GenericList<>();
    }

    private static ListTag    buildStops(Placeable[] enties, ListTag node2)
    {
        if (node2 == null)
            node2 = new ListTag(new ClassIdentifier("Clrs"));
        GenericList newentries = new GenericList();
        for (Placeable entry : enties)
        {
            newentries.addItem(EffectDescriptor.toDescriptorWithType(entry.getColor(), entry.getLocation(), entry.getMidpoint()));
        }
        node2.setElements((KeyedElement[])newentries.toArray(new KeyedElement[0]));
        return node2;
    }

    private ListTag resolveStops(ListTag node)
    {
        return buildEntries(getEntries().toArray(new BlendSettings[0]), node);
    }

    public static GradientSpec fromNode(ObjectTag node)
    {
        GradientSpec spec = new GradientSpec();

        KeyedElement[] children = node.getChildren();
        for (int i = 0; i < children.length; i++)
        {
            KeyedElement c = children[i];
            String key = c.getKey().asString();
            int keyIndex = DEFAULT_TYPE.indexOf(key);
            switch (keyIndex)
            {
                case 0:
                    spec.name = ((StringTag)c).getValue();
                    break;
                case 1:
                    spec.kind = ((EnumTag)c).getEnumName().asString();
                    break;
                case 2:
                    spec.weight = ((DoubleTag)c).getValue();
                    break;
                case 3:
                    ListTag list = (ListTag)c;
                    spec.stops = new GenericList<>();
                    for (KeyedElement ce : list.getElements())
                    {
                        spec.stops.addItem(EffectDescriptor.fromDescriptor((ObjectTag)ce));
                    }
                    break;
                case 4:
                    list = (ListTag)c;
                    spec.entries = new GenericList<>();
                    for (KeyedElement ce : list.getElements())
                    {
                        spec.entries.addItem(BlendSettings.fromItem((ObjectTag)ce));
                    }
            }

        }
        spec.node = node;

        return spec;
    }

    public static KeyedElement createNode(String gradientName, String cstS, double weight, Placeable[] bounds, Measured[] location)
    {
        ArrayList children = new ArrayList();

        children.add(StringTag.create(new ClassIdentifier("Nm  "), gradientName));

        EnumTag enumTag = new EnumTag(new ClassIdentifier("GrdF"), new ClassIdentifier("GrdF"), new ClassIdentifier(cstS));
        children.add(enumTag);

        DoubleTag doubleTag = DoubleTag.create(new ClassIdentifier("Intr"), weight);
        children.add(doubleTag);

        ListTag colorStopsList = new ListTag(new ClassIdentifier("Clrs"));
        colorStopsList = buildStops(bounds, colorStopsList);
        children.add(colorStopsList);

        ListTag transparencyStopsList = new ListTag(new ClassIdentifier("Trns"));
        transparencyStopsList = buildEntries(location, transparencyStopsList);
        children.add(transparencyStopsList);

        return new ObjectTag(new ClassIdentifier("Grad"), 
            new ClassIdentifier("Grdn"), 
            "Gradient\u0000", 
            (KeyedElement[])children.toArray(new KeyedElement[0]));
    }

    private static ListTag    buildEntries(Measured[] entries, ListTag node2)
    {
        if (node2 == null)
            node2 = new ListTag(new ClassIdentifier("Trns"));
        GenericList newentries = new GenericList();
        for (Measured entry : entries)
        {
            newentries.addItem(BlendSettings.createItem(entry.getOpacity(), entry.getLocation(), entry.getBlendMode()));
        }
        node2.setElements((KeyedElement[])newentries.toArray(new KeyedElement[0]));

        return node2;
    }

    private ListTag    applyStops(ListTag node2)
    {
        return buildStops(stops.toArray(new EffectDescriptor[0]), node2);
    }

    public final void writeTo(ObjectTag node)
    {
        ArrayList l = new ArrayList();

        l.add(StringTag.create(new ClassIdentifier("Nm  "), name));
        l.add(new EnumTag(new ClassIdentifier("GrdF"), new ClassIdentifier("GrdF"), new ClassIdentifier(kind)));
        l.add(DoubleTag.create(new ClassIdentifier("Intr"), weight));
        l.add(applyStops(null));
        l.add(resolveStops(null));

        KeyedElement[] elements = (KeyedElement[])l.toArray(new KeyedElement[0]);
        node.setChildren(elements);
    }

    public final void setEntryArray(Measured[] entries)
    {
        GenericList<BlendSettings> items = new GenericList<>(entries.length);
        for (Measured entry : entries)
        {
            BlendSettings item = new BlendSettings();
            item.setOpacity(entry.getOpacity());
            item.setLocation(entry.getLocation());
            item.setBlendMode(entry.getBlendMode());

            items.addItem(item);
        }
        this.entries = items;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setStopArray(Placeable[] stops) {
        GenericList<EffectDescriptor> items = new GenericList<>(stops.length);
        for (Placeable stop : stops)
        {
            EffectDescriptor item = new EffectDescriptor();
            item.setColor(stop.getColor());
            item.setLocation(stop.getLocation());
            item.setColorType(2);
            item.setMidpoint(stop.getMidpoint());
            items.addItem(item);
        }
        this.stops = items;
    }

    public final GenericList<BlendSettings> getEntries() {
        return this.entries;
    }

    public final void setEntries(GenericList<BlendSettings> entries) {
        this.entries = entries;
    }

    public final KeyedElement buildNode() {
        ListTag colorStopsList = new ListTag(new ClassIdentifier("Clrs"));
        colorStopsList = applyStops(colorStopsList);

        ListTag transparencyStopsList = new ListTag(new ClassIdentifier("Trns"));
        transparencyStopsList = resolveStops(transparencyStopsList);

        return new ObjectTag(new ClassIdentifier("Grad"), 
            new ClassIdentifier("Grdn"), 
            "Gradient\u0000", 
            new KeyedElement[] { 
            StringTag.create(new ClassIdentifier("Nm  "), this.name), 
            new EnumTag(new ClassIdentifier("GrdF"), 
            new ClassIdentifier("GrdF"), 
            new ClassIdentifier(this.kind)), 
            DoubleTag.create(new ClassIdentifier("Intr"), this.weight), 
            colorStopsList, 
            transparencyStopsList });
    }

    public final void setStops(GenericList<EffectDescriptor> stops) {
        this.stops = stops;
    }

    public final void setKind(String kind) {
        this.kind = kind;
    }

    public final double getWeight() {
        return this.weight;
    }

    public final String getName() {
        return this.name;
    }

    public final void setWeight(double weight) {
        this.weight = weight;
    }

    public final GenericList<EffectDescriptor> getStops()
    {
        return this.stops;
    }
}
