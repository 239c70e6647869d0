/*
 * Builds effect creators from a resource set's gradient sources, picking one creator class for
 * each stop count of 0, 5, 6, 7 or 8 and skipping any source whose creator cannot be built. The
 * constructor and create both go through setResources, which rebuilds only when the resources or
 * options reference changes. The observers list gets a back reference to this factory, and its
 * dispatcher locks on that same list while it forwards events.
 */
package belnoza;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.exceptions.NotSupportedException;
import app.geom.shape.ShapeHelper;
import app.layers.effects.GradientSource;
import app.layers.effects.IntProperty;
import app.mapping.GenericList;
import app.render.api2.BitmapSource;
import flags.FlagSet;
import flags.ItemList;
import lib.common.resources.LayerEffects;
import lib.common.resources.PattResource;

public final class EffectFactory {

    /**
     * Observers added here are the ones ObservableDispatcher forwards to, and it holds this list's
     * monitor while it iterates.
     */
    public final ItemList<AbstractVisitor<ShapeHelper>> observers = new ObserverBridge(this);

    /**
     * Private, so instances come only from create.
     */
    private EffectFactory(LayerEffects resources, PattResource options) {
        setResources(resources, options);
    }

    public static EffectFactory create(LayerEffects resources, PattResource options) {
        return new EffectFactory(resources, options);
    }

    private LayerEffects resources;
    private PattResource options;

    /**
     * References are compared, not contents, so passing the same pair again does nothing; a null
     * resources just stores the nulls and builds no creators.
     */
    public final void setResources(LayerEffects resources, PattResource options) {
        if (resources != this.resources || options != this.options) {
            this.resources = resources;
            this.options = options;
            if (resources != null) {
                GenericList<GradientSource> infos = resources.getAdditionalInfos();
                GenericList<Object> effects = new GenericList<Object>();
                GenericList.ListCursor<GradientSource> cursor = infos.cursorIterator();
                try {
                    while (cursor.hasNext()) {
                        GradientSource info = cursor.next();
                        try {
                            BitmapSource effectCreator;
                            // The stop count alone selects the creator: for example, 7 gives
                            // SevenTypeEffectCreator, while 3 throws NotSupportedException, which
                            // the catch below swallows, so that source is dropped.
                            switch (info.getStopCount()) {
                                case 0:
                                    effectCreator = new ZeroTypeEffectCreator(info);
                                    break;
                                case 8:
                                    effectCreator = new EightTypeEffectCreator(info);
                                    break;
                                case 7:
                                    effectCreator = new SevenTypeEffectCreator(info);
                                    break;
                                case 6:
                                    effectCreator = new SixTypeEffectCreator(info);
                                    break;
                                case 5:
                                    effectCreator = new FiveTypeEffectCreator(info);
                                    break;
                                default: throw new NotSupportedException(
                                        SystemStrings.concatAll("Creating of ", FlagSet.flagToFlagString(IntProperty.class, info.getStopCount()),
                                                " is not supported"));
                            }
                            effects.add(effectCreator);
                        } catch (RuntimeException ex) {
                            // Effects that cannot be created are skipped.
                        }
                    }
                } finally {
                    // Runs in finally so the cursor is released even if iteration throws; dispose
                    // is called only when the cursor implements Disposable2.
                    if (TypeUtil.instanceOf(cursor, Disposable2.class)) cursor.dispose();
                }
                effects.toArray(new BitmapSource[0]);
            }
        }
    }
}
