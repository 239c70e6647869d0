/*
 * Maps spec model types to renderer classes and builds a renderer for a given spec object. The
 * static block fills the map once at class load. rendererFor looks up the spec's runtime class, or
 * the supertype for ElementTag holders, and then builds the mapped renderer from the spec.
 */
package lib.common.internal.registry;

import xmp.model.XmpNamespace;
import xmp.model.XmpRangeList;
import xmp.model.XmpRectangle;
import xmp.model.XmpTreeNode;
import app.util.locks.ReflectUtil;
import app.render.outline.LayerDrawer;
import app.render.outline.LineEndDecorator;
import app.render.outline.ShapeDrawer;
import app.render.outline.ShapePainter;
import app.render.outline.TextPainter;
import app.render.outline.VisibleLayerPainter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.NotSupportedException;
import objectstore.tape.ElementTag;
import app.dex.util.access.TypeUtil;
import app.mapping.IntMap;
import app.model.Metrics;
import app.model.ValueWrapper;

public final class ImageCodecRegistry {
	/**
	 * Keyed by spec class, so a ListHolder, which carries ElementTag and extends Metrics, is
	 * looked up as Metrics and resolves to VisibleLayerPainter.
	 */
	private static IntMap<RuntimeType, RuntimeType> renderers = new IntMap<>();
	
	static {
		// Each pair ties a spec class to the renderer class built for it, and a spec whose class
		// is absent here makes rendererFor throw NotSupportedException.
		register(Metrics.class, VisibleLayerPainter.class);
		register(ValueWrapper.class, LayerDrawer.class);
		register(XmpRectangle.class, ShapeDrawer.class);
		register(XmpRangeList.class, LineEndDecorator.class);
		register(XmpTreeNode.class, ShapePainter.class);
		register(XmpNamespace.class, TextPainter.class);
	};
	
	public static <TSpec> Renderer rendererFor(TSpec spec) {
		final var specClass = ObjectChecks.classOf(spec);
		// tagged holder types are looked up by the type they extend
		final var actualClass = ReflectUtil.hasAncestor(specClass, TypeUtil.typeof(ElementTag.class)) ? specClass.getSuperType() : specClass;
		// A one-element array that receives the found renderer class from tryGetValue as an
		// out-parameter.
		var rendererClass = new RuntimeType[] { null };
		if (!renderers.tryGetValue(actualClass, rendererClass))
			throw new NotSupportedException(SystemStrings.formatString("Type '{0}' is not supported for provide its renderer.", ObjectChecks.classOf(spec)));
		// Creates the renderer from the mapped class with spec as the argument and casts the
		// result to Renderer.
		return (Renderer)app.arrays.dynamic.ReflectUtil.invokeVarargs(rendererClass[0], spec);
	}
	
	/**
	 * The generic bound admits only renderer classes that extend TypedRendererResolver for the
	 * same spec type, and the compiler checks this.
	 */
	private static <TSpec, TIdentifier extends TypedRendererResolver<TSpec>> void register(Class<TSpec> specType, Class<? extends TIdentifier> rendererType) {
		renderers.add(TypeUtil.typeof(specType), TypeUtil.typeof(rendererType));
	}
}
