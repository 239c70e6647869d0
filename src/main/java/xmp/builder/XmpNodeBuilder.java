/*
 * Builds or refreshes a single target object from this context's children and later fills pattern
 * data into it. onChildrenChanged scans the children and reacts to the first LayerObjectEntry,
 * GradientDescriptor or LayerBlock it finds. It replaces target only when the current object has
 * the wrong type, and otherwise updates it in place. applyRange reads target's kind directly, so a
 * target must already exist before it is called. In practice that means a change of children must
 * have run first.
 */
package xmp.builder;

import lib.common.geometry.ShapePath;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import app.model.observable.BoundsHolder;
import app.model.observable.DocumentSource;
import app.model.observable.Kinded;
import app.model.observable.Marker;
import app.model.observable.Series;
import app.model.observable.StyleCleaner;
import lib.common.resources.GradientDescriptor;
import lib.common.resources.LayerBlock;
import lib.common.resources.LayerObjectEntry;
import lib.common.resources.PattResource;
import psd.document.ColorDataSet;
import psd.document.PsdHeader;
import app.layers.effects.PointOffset;
import app.dex.util.access.TypeUtil;

/**
 * Keeps one target object that is built or refreshed from the first child of a known kind;
 * getChildren, setContext and setPath come from PdfDocumentContext.
 */
public final class XmpNodeBuilder extends PdfDocumentContext {

    /**
     * The only constructor is private, so create is the entry point; context and path are set
     * right after the base constructor.
     */
    private XmpNodeBuilder(PsdHeader context, ShapePath path){
        super();
        setContext(context);
        setPath(path);
    }

    /**
     * Stays null until a child of a handled kind is seen; each later scan either reuses this
     * object or swaps in a new one of the needed type.
     */
    private Kinded target;

    public static XmpNodeBuilder create(PsdHeader context, ShapePath path){
        return new XmpNodeBuilder(context, path);
    }

    public final void applyRange(ColorDataSet colorSet){
        // Only a target of kind 2 (a Marker) takes the pattern data.
        if(target.getKind() != 2) return;

        Marker tab = (Marker)target;

        // Only the first PattResource is used because of the break; if none is present the Marker
        // keeps its current values.
        for(var item : colorSet.getColorData()){
            if(!TypeUtil.isInstance(item, PattResource.class)) continue;

            var colorData = (PattResource)item;

            // The pattern's width is stored as the link index and its height as the index.
            tab.setPoints(colorData.getPixelIndices());
            tab.setLinkIndex(colorData.getWidth());
            tab.setIndex(colorData.getHeight());

            tab.setColor(colorData.getName());
            tab.setName(colorData.getDescription());
            break;
        }
    }

    @Override
    public final void onChildrenChanged(){
        // The base handling runs first, then the scan reads the updated children.
        super.onChildrenChanged();

        // Children of other types are skipped; the first match of any handled kind ends the loop,
        // so later matches never apply.
        for(var item : getChildren()){
            if(TypeUtil.isInstance(item, LayerObjectEntry.class)){
                var rect = (LayerObjectEntry)item;

                // An existing BoundsHolder is reused; any other target, including null, is
                // replaced by a fresh StyleCleaner before the bounds are set.
                if(!TypeUtil.isInstance(target, BoundsHolder.class))
                    target = StyleCleaner.create();

                ((BoundsHolder)target).setBounds(rect.getColor());
                break;
            } else if(TypeUtil.isInstance(item, GradientDescriptor.class)){
                var grad = (GradientDescriptor)item;

                Series series;

                // A new Series is built from the gradient only when the target is not a
                // DocumentSource; otherwise the current target is updated field by field.
                if(!TypeUtil.isInstance(target, DocumentSource.class)){
                    series = Series.fromGradient(grad);
                    target = series;
                } else series = (Series)target;

                series.setBounds(grad.getColorBuffer());
                series.setOffset(grad.getAngle());
                series.setPlacements(grad.getColorStops());
                series.setElements(grad.getOpacityStops());
                series.setLinked(grad.isAlign());
                series.setIndex(grad.getGradientType());

                PointOffset fillParams = grad.getFillParams();

                // With no fill parameters, value and scale keep whatever the Series already held.
                if(fillParams != null){
                    series.setValue(fillParams.getHorizontal());
                    series.setScale(fillParams.getVertical());
                }

                series.setEnabled(grad.isReverse());
                series.setVisible(grad.isAlign2());
                break;
            } else if(TypeUtil.isInstance(item, LayerBlock.class)){
                var filter = (LayerBlock)item;

                // An existing Marker is kept as is, so a block child does not overwrite
                // its fields.
                if(!TypeUtil.isInstance(target, Marker.class)){
                    // A new Marker is built only here, so its visibility, phase, scale, colour and
                    // name come from this block.
                    var anim = Marker.create();

                    anim.setVisible(filter.isAligned());

                    anim.setPhaseValue(filter.getProperties().getX());
                    anim.setPhaseAmount(filter.getProperties().getY());
                    anim.setScale(filter.getScale());

                    anim.setColor(filter.getName());
                    anim.setName(filter.getLabel());

                    target = anim;
                }

                break;
            }
        }
    }

}
