/*
 * Looks up which renderer type handles a given entity type and builds that renderer. A static map,
 * filled once when the class loads, pairs each entity runtime type with a renderer runtime type.
 * resolve takes the runtime class of the entity it is given and checks it against that map. On a
 * match, it passes the paired type to ReflectUtil.invokeVarargs and returns the result as a
 * Renderer. Without a match, it returns a new EmptyRenderer.
 */
package app.dispatch2;

import app.mapping.IntMap;
import app.geometry.actions.PointsAction;
import app.geometry.actions.CenterLayout;
import app.geometry.actions.ItemLinker;
import app.geometry.actions.PathLabelRenderer;
import app.geometry.actions.Renderer;
import app.geometry.actions.FilterRenderer;
import app.geometry.actions.RotationRenderer;
import app.geometry.actions.StyleRenderer;
import app.geometry.actions.BoxPlacer;
import app.geometry.actions.ImageLayerPainter;
import app.geometry.actions.CameraRenderer;
import app.geometry.actions.PointLinker;
import app.geometry.actions.TransformLinker;
import app.geometry.actions.ComponentLinker;
import app.geometry.actions.EmptyRenderer;
import app.imaging.engine.internal.formats.djvu.shapes.BoxAdapter;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.ReflectUtil;
import sim.entity.node.TargetHolder;
import sim.entity.node.Transform;
import sim.entity.node.Sensor;
import sim.entity.node.Point2;
import sim.entity.node.PointHolder;
import sim.entity.node.BodyGroup;
import sim.entity.node.Picture;
import sim.entity.node.Sprite;
import sim.entity.node.Bounds;
import sim.entity.node.LeveledGroup;
import sim.entity.node.Mesh;
import sim.entity.node.Dimension;
import sim.entity.node.Entity2;

/** Maps entity types to the renderer types that handle them. */
public final class TypeRegistry {
  /** The type converters. */
  public static final IntMap<RuntimeType, RuntimeType> converters;


  /** Initializes static members of the {@link TypeRegistry} class. */
  static {
    // The map is created before any entry is added. Keys are entity types and values are the types
    // that resolve passes to ReflectUtil.invokeVarargs.
    converters = new IntMap<>();
    converters.put(TypeUtil.typeOf(Point2.class), TypeUtil.typeOf(CenterLayout.class));
    converters.put(TypeUtil.typeOf(Bounds.class), TypeUtil.typeOf(CameraRenderer.class));
    converters.put(TypeUtil.typeOf(Sensor.class), TypeUtil.typeOf(RotationRenderer.class));

    converters.put(TypeUtil.typeOf(Transform.class), TypeUtil.typeOf(ItemLinker.class));
    converters.put(TypeUtil.typeOf(PointHolder.class), TypeUtil.typeOf(BoxPlacer.class));

    // Only the classes registered here are matched; any other entity class falls through to the
    // empty renderer in resolve.
    converters.put(TypeUtil.typeOf(LeveledGroup.class), TypeUtil.typeOf(FilterRenderer.class));
    converters.put(TypeUtil.typeOf(Picture.class), TypeUtil.typeOf(PointsAction.class));
    converters.put(TypeUtil.typeOf(Mesh.class), TypeUtil.typeOf(PointLinker.class));
    converters.put(TypeUtil.typeOf(Sprite.class), TypeUtil.typeOf(TransformLinker.class));
    converters.put(TypeUtil.typeOf(BoxAdapter.class), TypeUtil.typeOf(ImageLayerPainter.class));

    converters.put(TypeUtil.typeOf(TargetHolder.class), TypeUtil.typeOf(PathLabelRenderer.class));
    converters.put(TypeUtil.typeOf(BodyGroup.class), TypeUtil.typeOf(ComponentLinker.class));
    converters.put(TypeUtil.typeOf(Dimension.class), TypeUtil.typeOf(StyleRenderer.class));
  }
  /**
   * Creates the renderer registered for the type of the specified entity,
   * or an empty renderer when none is registered.
   * @param target  The entity to render.
   */
  public static Renderer resolve(Entity2 target) {
    // An unregistered type yields a fresh EmptyRenderer rather than null, so callers get a
    // renderer object in that case too.
    if (!converters.containsKey(ObjectChecks.classOf(target)))
      return new EmptyRenderer();

    // The class is looked up a second time here. The result of invokeVarargs, called with no extra
    // arguments, is cast to Renderer, and a result that is not a Renderer throws
    // ClassCastException.
    return (Renderer) ReflectUtil.invokeVarargs(converters.get(ObjectChecks.classOf(target)));
  }

}
