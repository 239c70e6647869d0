/*
 * Maps each keyword enum type to one shared codec that handles its values. A caller passes a Class
 * to getHandler, which turns it into a RuntimeType key through TypeUtil and looks that key up in a
 * static Hashtable. The table is built on the first lookup by getHandlers, and later calls reuse
 * it. Both methods are static synchronized and share the class monitor, so the first caller fills
 * the table while any other callers wait.
 */
package css.keywords;

import app.enums.AlignContentValue;
import app.enums.AlignItemsValue;
import app.enums.AlignKind;
import app.enums.AlignSelfValue;
import app.enums.AlignmentBaseline;
import app.enums.AnchorMode;
import app.enums.AnimationFillModeValue;
import app.enums.AuralPositionValue;
import app.enums.AxisValue;
import app.enums.BackfaceVisibilityValue;
import app.enums.BackgroundAttachmentValue;
import app.enums.BackgroundClipValue;
import app.enums.BackgroundOriginValue;
import app.enums.BaselineAlignmentValue;
import app.enums.BaselineKeyword;
import app.enums.BorderCollapseValue;
import app.enums.BorderImageRepeatValue;
import app.enums.BorderStyleValue;
import app.enums.BorderWidthValue;
import app.enums.BoxAlignmentValue;
import app.enums.BoxSizingValue;
import app.enums.CapKind;
import app.enums.CaptionSideValue;
import app.enums.CaretShapeValue;
import app.enums.CaseKeyword;
import app.enums.ClearKeyword;
import app.enums.ClearValue;
import app.enums.CodeNoneValue;
import app.enums.ColorSpaceKind;
import app.enums.ColumnFillValue;
import app.enums.ColumnSpanValue;
import app.enums.ContentMode;
import app.enums.DirectionValue;
import app.enums.DisplayKeyword;
import app.enums.DisplayValue;
import app.enums.DominantBaseline;
import app.enums.EastAsianVariant;
import app.pdf.model.ElementKind;
import app.enums.EmptyCellsValue;
import app.enums.FillKind;
import app.enums.FlexDirectionValue;
import app.enums.FlexWrapValue;
import app.enums.FloatValue;
import app.enums.FontFileValue;
import app.enums.FontSizeRelativeValue;
import app.enums.FontSizeValue;
import app.enums.FontSourceValue;
import app.enums.FontStretch;
import app.enums.FontStyleValue;
import app.enums.FontVariantPositionValue;
import app.enums.FontVariantValue;
import app.enums.FontWeightValue;
import app.enums.GridAutoFlowValue;
import app.enums.HostValue;
import app.enums.HyphensValue;
import app.enums.ImageRenderingValue;
import app.enums.ImageRepeatValue;
import app.enums.IsolationValue;
import app.enums.JoinKind;
import app.enums.JustifyContent;
import app.enums.JustifyItemsValue;
import app.enums.LayerValue;
import app.enums.LayoutPositionValue;
import app.enums.LevelValue;
import app.enums.LineBreak;
import app.enums.LineStackingValue;
import app.enums.ListPositionValue;
import app.enums.ListStyleTypeKeyword;
import app.enums.ListStyleTypeValue;
import app.enums.ListValue;
import app.enums.MarginBoxPositionValue;
import app.enums.MarkerShape;
import app.enums.MixBlendModeValue;
import app.enums.ModeKind;
import app.enums.NoneAllValue;
import app.enums.NumericKeyword;
import app.enums.ObjectFitValue;
import app.enums.OpenClosedValue;
import app.enums.OverflowValue;
import app.enums.OverflowWrapValue;
import app.enums.PageBreakValue;
import app.enums.PageSizeValue;
import app.enums.PointerEventsValue;
import app.enums.PositionValue2;
import app.enums.PositionValue3;
import app.enums.QuotesValue;
import app.enums.RelativeLevelValue;
import app.enums.RepeatMode;
import app.enums.ResizeValue;
import app.enums.ScrollBehaviorValue;
import app.enums.ScrollbarValue;
import app.enums.ShapeKind;
import app.enums.SpanValue;
import app.enums.SpeakAsValue;
import app.enums.SpeakPunctuationValue;
import app.enums.SpeedValue;
import app.enums.SymbolSetValue;
import app.enums.TableLayoutValue;
import app.enums.TextAlignLastValue;
import app.enums.TextAlignValue;
import app.enums.TextAlignValue3;
import app.enums.TextCompressionValue;
import app.enums.TextDecorationSkipValue;
import app.enums.TextDecorationValue;
import app.enums.TextEmphasisPositionValue;
import app.enums.TextJustifyValue;
import app.enums.TextOverflowValue;
import app.enums.TextRenderingValue;
import app.enums.TextTransform;
import app.enums.TileKind;
import app.enums.ToggleKind;
import app.enums.TrailingKeyword;
import app.enums.TransformStyleValue;
import app.enums.UnicodeBidiValue;
import app.enums.UserSelectValue;
import app.enums.VerticalPosition;
import app.enums.VisibilityValue2;
import app.enums.VisibilityValue3;
import app.enums.WhiteSpaceCollapseValue;
import app.enums.WindowTabValue;
import app.enums.WordBreakValue;
import app.enums.WritingModeValue;

import font.maps.CmapEncoding;
import font.maps.CmapPlatform;
import app.pdf.AnnotationKind;
import app.pdf.model.Vendor;
import app.svg.value.ValueKind;
import app.arrays.dynamic.RuntimeType;
import app.dex.util.access.FlagSet;
import app.dex.util.access.TypeUtil;
import app.enums.AnimationFillMode;
import app.enums.BgClip;
import app.enums.BorderStyle;
import app.enums.ColumnFill;
import app.enums.FlexDirection;
import app.enums.FlexWrap;
import app.enums.FontSizeRelative;
import app.enums.MediaType;
import app.enums.Orientation;
import app.enums.Overflow;
import app.enums.PageBreak;
import app.enums.TextDecorationSkip;
import app.enums.TextDirection;
import app.enums.Visibility;
import app.enums.WhiteSpaceCollapse;

import java.util.Hashtable;

/**
 * Every member is static, so callers use the class itself and never need an instance.
 */
public final class HandlerRegistry {
  
  /**
   * Null until the first call to getHandlers, then the same table on every later call. Values use
   * the raw KeywordCodec type, so the table keeps no link between a key type and the codec's type
   * parameter; that link exists only in the puts below. The field is read and written only inside
   * the two synchronized methods, so every thread sees the same table through the class monitor.
   */
  private static Hashtable<RuntimeType, KeywordCodec> handlers;
  
  /**
   * Returns the codec stored for the given keyword type, or null when that type has no entry,
   * because Hashtable.get returns null for an absent key. The raw value from the table comes back
   * as KeywordCodec<T> through an unchecked conversion, so the type argument is only as right as
   * the registration for that key. Each call for the same type returns the same instance, so one
   * codec object is shared by all callers and threads.
   */
  public static synchronized <T extends FlagSet> KeywordCodec<T> getHandler(Class<T> paramClass) {
    // The key is the RuntimeType that TypeUtil derives from the class, not the Class object
    // itself. Registration and lookup both go through toRuntimeType, and a lookup finds an entry
    // only when the RuntimeType keys are equal.
    RuntimeType runtimeType = TypeUtil.toRuntimeType(paramClass);
    // Calling the synchronized getHandlers here re-enters the class monitor this method already
    // holds, which Java allows. As a result, the first lookup builds the table and reads from it
    // in one locked step.
    return getHandlers().get(runtimeType);
  }
  
  /** Builds the table from keyword type to its codec on first use. */
  private static synchronized Hashtable<RuntimeType, KeywordCodec> getHandlers() {
    // The null check runs under the class monitor, so only one thread ever builds the table, and
    // later calls go straight to the return. If a codec constructor below throws, the field
    // already points at the partly filled table; later calls return that table as it stands,
    // because the check no longer sees null.
    if (handlers == null) {
      // The field is assigned before any entry goes in, but no other thread can read it in the
      // meantime, because every reader holds the same lock. Hashtable throws NullPointerException
      // on a null key or value, so each toRuntimeType result below must be non-null for the build
      // to finish.
      handlers = new Hashtable<>();
      // Each entry pairs one keyword type with a newly made codec instance. Hashtable.put replaces
      // any earlier value for an equal key, so if two classes here produced equal RuntimeType
      // keys, the later line would win and the earlier codec would be dropped without any error.
      handlers.put(TypeUtil.toRuntimeType(FontSizeValue.class),
          new FontSizeHandler());
      handlers.put(TypeUtil.toRuntimeType(AuralPositionValue.class),
          new AuralPosition());
      handlers.put(TypeUtil.toRuntimeType(AnimationFillMode.class),
          new AnimationFillModeKeyword());
      handlers.put(TypeUtil.toRuntimeType(PositionValue3.class),
          new PositionKeyword());
      handlers.put(TypeUtil.toRuntimeType(BorderCollapseValue.class),
          new BorderCollapse());
      handlers.put(TypeUtil.toRuntimeType(BorderStyle.class),
          new BorderStyleHandler());
      handlers.put(TypeUtil.toRuntimeType(VerticalPosition.class),
          new VerticalPositionParser());
      // ClearKeyword gets its own ClearValueParser. ClearValue, further down, gets a second,
      // separate object of the same class, so the two key types share behaviour but not an
      // instance.
      handlers.put(TypeUtil.toRuntimeType(ClearKeyword.class),
          new ClearValueParser());
      handlers.put(TypeUtil.toRuntimeType(TextDirection.class),
          new DirectionKeyword());
      handlers.put(TypeUtil.toRuntimeType(Visibility.class),
          new VisibilityHandler());
      handlers.put(TypeUtil.toRuntimeType(FloatValue.class),
          new FloatValueParser());
      handlers.put(TypeUtil.toRuntimeType(FontStyleValue.class),
          new FontStyleValueHandler());
      handlers.put(TypeUtil.toRuntimeType(ListPositionValue.class),
          new ListPositionConverter());
      handlers.put(TypeUtil.toRuntimeType(Overflow.class),
          new OverflowKeyword());
      handlers.put(TypeUtil.toRuntimeType(PageBreak.class),
          new PageBreakValueHandler());
      handlers.put(TypeUtil.toRuntimeType(PositionValue2.class),
          new PositionKeywords());
      handlers.put(TypeUtil.toRuntimeType(TableLayoutValue.class),
          new TableLayoutValueHandler());
      handlers.put(TypeUtil.toRuntimeType(TextAlignValue3.class),
          new TextAlignHandler2());
      handlers.put(TypeUtil.toRuntimeType(TextTransform.class),
          new TextTransformHandler());
      handlers.put(TypeUtil.toRuntimeType(VisibilityValue2.class),
          new VisibilityKeyword());
      // getHandler accepts only FlagSet subtypes, so this pdf model type is reachable through a
      // lookup only if ElementKind is a FlagSet. The put itself places no such bound on the key.
      handlers.put(TypeUtil.toRuntimeType(ElementKind.class),
          new PseudoKeyword());
      handlers.put(TypeUtil.toRuntimeType(BoxSizingValue.class),
          new BoxSizingHandler());
      handlers.put(TypeUtil.toRuntimeType(BoxAlignmentValue.class),
          new BoxAlignmentFactory());
      // This is a distinct instance from the one stored for ClearKeyword, so any state one of them
      // holds is not seen through the other.
      handlers.put(TypeUtil.toRuntimeType(ClearValue.class),
          new ClearValueParser());
      handlers.put(TypeUtil.toRuntimeType(DisplayKeyword.class),
          new DisplayMapper());
      handlers.put(TypeUtil.toRuntimeType(FontVariantValue.class),
          new FontVariant());
      handlers.put(TypeUtil.toRuntimeType(ListStyleTypeValue.class),
          new ListStyleTypeFactory());
      handlers.put(TypeUtil.toRuntimeType(TextAlignValue.class),
          new TextAlign());
      handlers.put(TypeUtil.toRuntimeType(TextJustifyValue.class),
          new TextJustifyKeyword());
      handlers.put(TypeUtil.toRuntimeType(WritingModeValue.class),
          new WritingModeKeywords());
      // The codec's class name plays no part in the lookup; asking getHandler for ColorSpaceKind
      // returns this CursorValueHandler instance.
      handlers.put(TypeUtil.toRuntimeType(ColorSpaceKind.class),
          new CursorValueHandler());
      handlers.put(TypeUtil.toRuntimeType(FontFileValue.class),
          new FontFile());
      handlers.put(TypeUtil.toRuntimeType(BaselineAlignmentValue.class),
          new BaselineAlignmentFactory());
      // As with every entry, the key type alone decides the match: a request for JoinKind yields
      // this TextSizeAdjustHandler.
      handlers.put(TypeUtil.toRuntimeType(JoinKind.class),
          new TextSizeAdjustHandler());
      handlers.put(TypeUtil.toRuntimeType(LevelValue.class),
          new LevelValueHandler());
      handlers.put(TypeUtil.toRuntimeType(HostValue.class),
          new HostHandler());
      // Keys come from several packages, here an svg value type; only the RuntimeType derived from
      // the class selects the entry.
      handlers.put(TypeUtil.toRuntimeType(ValueKind.class),
          new RepeatModeParser());
      handlers.put(TypeUtil.toRuntimeType(ListValue.class),
          new ListHandler());
      handlers.put(TypeUtil.toRuntimeType(TextAlignLastValue.class),
          new TextAlignLastHandler());
      handlers.put(TypeUtil.toRuntimeType(WhiteSpaceCollapse.class),
          new WhiteSpaceCollapseKeyword());
      handlers.put(TypeUtil.toRuntimeType(OpenClosedValue.class),
          new OpenClosedFactory());
      handlers.put(TypeUtil.toRuntimeType(FontSizeRelative.class),
          new FontSizeRelativeHandler());
      handlers.put(TypeUtil.toRuntimeType(ImageRepeatValue.class),
          new ImageRepeatKeyword());
      handlers.put(TypeUtil.toRuntimeType(TextCompressionValue.class),
          new TextCompressionKeyword());
      handlers.put(TypeUtil.toRuntimeType(TileKind.class),
          new TimingFunctionKeyword());
      handlers.put(TypeUtil.toRuntimeType(Vendor.class),
          new CounterSystemKeyword());
      handlers.put(TypeUtil.toRuntimeType(FontSourceValue.class),
          new FontSource());
      handlers.put(TypeUtil.toRuntimeType(TextDecorationSkip.class),
          new TextDecorationSkipHandler());
      handlers.put(TypeUtil.toRuntimeType(TextEmphasisPositionValue.class),
          new TextEmphasisPosition());
      handlers.put(TypeUtil.toRuntimeType(MarkerShape.class),
          new MarkerShapeHandler());
      handlers.put(TypeUtil.toRuntimeType(ScrollbarValue.class),
          new ScrollbarHandler());
      handlers.put(TypeUtil.toRuntimeType(TransformStyleValue.class),
          new TransformStyleHandler());
      handlers.put(TypeUtil.toRuntimeType(ContentMode.class),
          new ContentModeHandler());
      // A request for AlignKind returns this WordWrapHandler instance; the key type, not either
      // name, links the two.
      handlers.put(TypeUtil.toRuntimeType(AlignKind.class),
          new WordWrapHandler());
      handlers.put(TypeUtil.toRuntimeType(FillKind.class),
          new UnicodeBidiConverter());
      handlers.put(TypeUtil.toRuntimeType(CapKind.class),
          new WritingModeKeyword());
      // ModeKind maps to JustifyContentHandler, while JustifyContent maps to
      // JustifyContentHandler2 further down. The two keys differ, so neither entry replaces the
      // other.
      handlers.put(TypeUtil.toRuntimeType(ModeKind.class),
          new JustifyContentHandler());
      handlers.put(TypeUtil.toRuntimeType(ToggleKind.class),
          new AnimationPlayStateKeyword());
      handlers.put(TypeUtil.toRuntimeType(ShapeKind.class),
          new TargetKeyword());
      handlers.put(TypeUtil.toRuntimeType(BaselineKeyword.class),
          new DominantBaselineMapper());
      handlers.put(TypeUtil.toRuntimeType(LayoutPositionValue.class),
          new LayoutPositionKeywords());
      handlers.put(TypeUtil.toRuntimeType(FontWeightValue.class),
          new FontWeightKeywords());
      handlers.put(TypeUtil.toRuntimeType(SpeakAsValue.class),
          new SpeakAsKeywords());
      handlers.put(TypeUtil.toRuntimeType(SpeedValue.class),
          new SpeedFactory());
      handlers.put(TypeUtil.toRuntimeType(SymbolSetValue.class),
          new SymbolSetKeyword());
      handlers.put(TypeUtil.toRuntimeType(ObjectFitValue.class),
          new ObjectFit());
      handlers.put(TypeUtil.toRuntimeType(LineStackingValue.class),
          new LineStackingFactory());
      handlers.put(TypeUtil.toRuntimeType(LineBreak.class),
          new LineBreakParser());
      handlers.put(TypeUtil.toRuntimeType(LayerValue.class),
          new LayerKeywords());
      handlers.put(TypeUtil.toRuntimeType(EastAsianVariant.class),
          new EastAsianVariantParser());
      handlers.put(TypeUtil.toRuntimeType(AxisValue.class),
          new AxisKeywords());
      handlers.put(TypeUtil.toRuntimeType(ListStyleTypeKeyword.class),
          new ListStyleTypeKeywordHandler());
      handlers.put(TypeUtil.toRuntimeType(NoneAllValue.class),
          new NoneAllKeyword());
      handlers.put(TypeUtil.toRuntimeType(CodeNoneValue.class),
          new CodeNoneHandler());
      handlers.put(TypeUtil.toRuntimeType(TrailingKeyword.class),
          new TrailingModeMapper());
      // The font.maps cmap types are keyed in the same table as the CSS enums. A lookup for
      // CmapEncoding returns this OrientationParser.
      handlers.put(TypeUtil.toRuntimeType(CmapEncoding.class),
          new OrientationParser());
      // A lookup for CmapPlatform returns this ScanModeParser, a different codec from the one
      // stored for CmapEncoding just above.
      handlers.put(TypeUtil.toRuntimeType(CmapPlatform.class),
          new ScanModeParser());
      handlers.put(TypeUtil.toRuntimeType(PageSizeValue.class),
          new PageSizeKeywords());
      handlers.put(TypeUtil.toRuntimeType(SpanValue.class),
          new SpanKeywords());
      handlers.put(TypeUtil.toRuntimeType(DominantBaseline.class),
          new DominantBaselineHandler());
      handlers.put(TypeUtil.toRuntimeType(MarginBoxPositionValue.class),
          new MarginBoxPositionKeyword());
      handlers.put(TypeUtil.toRuntimeType(BorderWidthValue.class),
          new BorderWidthKeywords());
      handlers.put(TypeUtil.toRuntimeType(FontStretch.class),
          new FontStretchParser());
      handlers.put(TypeUtil.toRuntimeType(RepeatMode.class),
          new OnceOrAlwaysHandler());
      handlers.put(TypeUtil.toRuntimeType(WindowTabValue.class),
          new WindowTabKeywords());
      handlers.put(TypeUtil.toRuntimeType(EmptyCellsValue.class),
          new EmptyCellsHandler());
      handlers.put(TypeUtil.toRuntimeType(CaptionSideValue.class),
          new CaptionSideHandler());
      handlers.put(TypeUtil.toRuntimeType(AlignmentBaseline.class),
          new AlignmentBaselineHandler());
      handlers.put(TypeUtil.toRuntimeType(QuotesValue.class),
          new QuotesHandler());
      handlers.put(TypeUtil.toRuntimeType(AnchorMode.class),
          new AnchorHandler());
      handlers.put(TypeUtil.toRuntimeType(RelativeLevelValue.class),
          new RelativeLevelKeyword());
      // This entry is separate from the ModeKind entry that holds JustifyContentHandler; each type
      // resolves to its own codec.
      handlers.put(TypeUtil.toRuntimeType(JustifyContent.class),
          new JustifyContentHandler2());
      handlers.put(TypeUtil.toRuntimeType(HyphensValue.class),
          new HyphensHandler());
      handlers.put(TypeUtil.toRuntimeType(WordBreakValue.class),
          new WordBreakValueHandler());
      handlers.put(TypeUtil.toRuntimeType(ResizeValue.class),
          new ResizeHandler());
      handlers.put(TypeUtil.toRuntimeType(FontVariantPositionValue.class),
          new FontVariantPosition());
      handlers.put(TypeUtil.toRuntimeType(CaseKeyword.class),
          new FontVariantCapsMapper());
      handlers.put(TypeUtil.toRuntimeType(NumericKeyword.class),
          new NumericMapper());
      handlers.put(TypeUtil.toRuntimeType(SpeakPunctuationValue.class),
          new SpeakPunctuationHandler());
      handlers.put(TypeUtil.toRuntimeType(UnicodeBidiValue.class),
          new UnicodeBidiHandler());
      handlers.put(TypeUtil.toRuntimeType(ColumnFill.class),
          new ColumnFillKeyword());
      handlers.put(TypeUtil.toRuntimeType(ColumnSpanValue.class),
          new ColumnSpanHandler());
      handlers.put(TypeUtil.toRuntimeType(CaretShapeValue.class),
          new CaretShapeHandler());
      handlers.put(TypeUtil.toRuntimeType(TextDecorationValue.class),
          new TextDecorationParser());
      handlers.put(TypeUtil.toRuntimeType(DisplayValue.class),
          new DisplayHandler());
      handlers.put(TypeUtil.toRuntimeType(PointerEventsValue.class),
          new PointerEventsHandler());
      handlers.put(TypeUtil.toRuntimeType(TextOverflowValue.class),
          new TextOverflowHandler());
      handlers.put(TypeUtil.toRuntimeType(ImageRenderingValue.class),
          new ImageRenderingHandler());
      handlers.put(TypeUtil.toRuntimeType(MixBlendModeValue.class),
          new MixBlendModeHandler());
      handlers.put(TypeUtil.toRuntimeType(IsolationValue.class),
          new IsolationHandler());
      handlers.put(TypeUtil.toRuntimeType(BackfaceVisibilityValue.class),
          new BackfaceVisibilityHandler());
      handlers.put(TypeUtil.toRuntimeType(BackgroundAttachmentValue.class),
          new BackgroundAttachmentHandler());
      // BgClip is the key here. BackgroundClipValue, which is also imported, gets no entry, so a
      // lookup for it returns null.
      handlers.put(TypeUtil.toRuntimeType(BgClip.class),
          new BackgroundClipKeyword());
      handlers.put(TypeUtil.toRuntimeType(BackgroundOriginValue.class),
          new BackgroundOriginHandler());
      handlers.put(TypeUtil.toRuntimeType(BorderImageRepeatValue.class),
          new BorderImageRepeatHandler());
      handlers.put(TypeUtil.toRuntimeType(FlexDirection.class),
          new FlexDirectionHandler());
      handlers.put(TypeUtil.toRuntimeType(FlexWrap.class),
          new FlexWrapHandler());
      // A pdf annotation type is keyed next to the flex and alignment enums, so a caller asking
      // for AnnotationKind gets this AnnotationKindHandler from the same lookup path.
      handlers.put(TypeUtil.toRuntimeType(AnnotationKind.class),
          new AnnotationKindHandler());
      handlers.put(TypeUtil.toRuntimeType(AlignItemsValue.class),
          new AlignItemsHandler());
      handlers.put(TypeUtil.toRuntimeType(AlignSelfValue.class),
          new AlignSelfHandler());
      handlers.put(TypeUtil.toRuntimeType(AlignContentValue.class),
          new AlignContentHandler());
      handlers.put(TypeUtil.toRuntimeType(JustifyItemsValue.class),
          new JustifyItemsHandler());
      handlers.put(TypeUtil.toRuntimeType(GridAutoFlowValue.class),
          new GridAutoFlowHandler());
      handlers.put(TypeUtil.toRuntimeType(ScrollBehaviorValue.class),
          new ScrollBehaviorHandler());
      handlers.put(TypeUtil.toRuntimeType(OverflowWrapValue.class),
          new OverflowWrapHandler());
      handlers.put(TypeUtil.toRuntimeType(TextRenderingValue.class),
          new TextRenderingHandler());
      handlers.put(TypeUtil.toRuntimeType(UserSelectValue.class),
          new UserSelectHandler());
      // The order of the puts matters only when two classes produce equal keys, because the later
      // put then replaces the earlier value. Otherwise each entry is independent of its
      // neighbours.
      handlers.put(TypeUtil.toRuntimeType(MediaType.class),
          new MediaTypeKeyword());
      // This is the last entry; a type not registered by this point has no codec, and getHandler
      // returns null for it.
      handlers.put(TypeUtil.toRuntimeType(Orientation.class),
          new PageOrientationValueHandler());
    }
    // Returns the live shared table, not a copy. Any change made through this reference would
    // affect every later lookup, and only getHandler reads it.
    return handlers;
  }
}
