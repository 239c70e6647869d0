/*
 * Groups child document contexts under an anchor, with a clip path and an image decoder built over
 * the group itself. Instances come from create, which sets the mode after construction; copyLayer
 * makes copies that share the same item list as the source.
 */
package psd.header;

import app.mapping.GenericList;
import color.ImageDecoder;
import lib.common.geometry.ShapePath;
import lib.common.resources.BlendModeKey;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import psd.document.Anchor;
import psd.document.PsdHeader;

public class EffectGroup extends PdfDocumentContext
{
    private GenericList<PdfDocumentContext> items = new GenericList<>();
    private BlendModeKey                    owner = null;
    private Anchor                          mode;

    private EffectGroup(PsdHeader header, ShapePath clipCoords)
    {
        this.setContext(header);
        this.setPath(clipCoords);
        this.setProvidedSource(new ImageDecoder(this, clipCoords, header));
    }

    private EffectGroup(EffectGroup source)
    {
        super(source);
        this.mode  = source.mode;
        // The list reference is shared, not copied: items added to a copy also appear in the
        // source, and the reverse.
        this.items = source.items;
        this.owner = source.owner;
    }

    public static EffectGroup create(PsdHeader header, ShapePath clipCoords, Anchor resid)
    {
        EffectGroup result = new EffectGroup(header, clipCoords);
        result.mode = resid;
        return result;
    }

    public final PdfDocumentContext[] getItems()
    {
        return this.items.toArray(new PdfDocumentContext[0]);
    }

    @Override
    protected final Object copyLayer()
    {
        return new EffectGroup(this);
    }

    public final void addItem(PdfDocumentContext item)
    {
        // Appends with no null or duplicate check.
        this.items.append(item);
    }
}
