/*
 * Keeps a table from small integer codes to FilterBase handler objects and returns the handler for
 * a given code. The static initializer fills the table once, when the class is first initialized,
 * and forOpcode reads it afterwards. The JVM finishes that initializer before any static method of
 * the class runs, so forOpcode never sees a half-filled table. A code with no entry, such as 0,
 * 69, 107, 117 or anything above 122, resolves to the shared fallback object instead of null. Each
 * handler is created only once, so every caller gets the same stored instances.
 */
package app.dex.patch.base;

import app.codec.ops.ArrayFactory;
import app.codec.ops.RecordHandlerA;
import app.codec.ops.RecordHandlerB;
import app.codec.ops.RecordHandlerC;
import app.codec.ops.ContainerCodec;
import app.codec.ops.TableCodec;
import app.codec.ops.RefCodec;
import app.codec.ops.ValueCodec;
import app.codec.ops.ArrayCodec;
import app.codec.ops.TransformRecordHandler;
import app.codec.ops.LongPropertyHandler;
import app.codec.ops.ObjectRecordHandler;
import app.codec.ops.IntPropertyHandler;
import app.codec.ops.ReferenceRecordHandler;
import app.codec.ops.FullStateRecordHandler;
import app.codec.ops.CodeAttributeHandler;
import app.codec.ops.EmptyAttributeHandler;
import app.codec.ops.LocalTableAttributeHandler;
import app.codec.ops.ExceptionTableAttributeHandler;
import app.codec.ops.MethodEntriesAttributeHandler;
import app.codec.ops.ReferenceAttributeHandler;
import app.codec.ops.ClassRefAttributeHandler;
import app.codec.ops.IntAttributeHandler;
import app.codec.ops.ClassRefListAttributeHandler;
import app.codec.ops.PushConstant;
import app.codec.ops.StoreWrapper;
import app.codec.ops.ByteArrayWriter;
import app.codec.ops.ObjectRef;
import app.codec.ops.FieldRef;
import app.codec.ops.ArrayLoad;
import app.codec.ops.ArrayStore;
import app.codec.ops.IntArithmetic;
import app.codec.ops.CastCheck;
import app.codec.core.io.format.patch.ops.StackHolderOp;
import app.codec.core.io.format.patch.ops.FallbackHandler;
import app.codec.ops.WrapWithLayoutOp;
import app.codec.ops.WrapWithReaderOp;
import app.codec.ops.WrapWithSize5Op;
import app.codec.ops.DispatchByCodeOp;
import app.codec.ops.WrapWithStreamOp;
import app.codec.ops.SizedFrameOp;
import app.codec.ops.EmfPlusHeaderHandler;
import app.codec.ops.EmfPlusIntRecordHandler;
import app.codec.ops.EmfPlusRectangleHandler;
import app.codec.ops.ArrayWrapOp;
import app.codec.ops.ArrayIndexOp;
import app.codec.ops.FlagSetOp;
import app.codec.ops.ValueTypeOp;
import app.codec.ops.ReferenceWrapOp;
import app.codec.core.io.format.patch.ops.ByteOps;
import app.codec.ops.ArrayStoreOp;
import app.codec.ops.ConditionalOp;
import app.codec.ops.CastOp;
import app.codec.ops.ArrayCreateOp;
import app.codec.ops.ExceptionHandlerPatch;
import app.codec.ops.MethodBodyPatch;
import app.codec.ops.ConstantPoolPatch;
import app.codec.ops.FieldRefPatch;
import app.codec.ops.TypeRefPatch;
import app.codec.ops.ClassRefPatch;
import app.codec.ops.MethodRefPatch;
import app.codec.ops.IntQuadCodec;
import app.codec.ops.SingleIntCodec;
import app.codec.ops.CodeAttributeCodec;
import app.codec.ops.PairCodec;
import app.codec.ops.EmptyCodec;
import app.codec.ops.FieldInfoCodec;
import app.codec.ops.ByteBlockCodec;
import app.codec.ops.RefCodec2;
import app.codec.ops.PatternFillOp;
import app.codec.ops.GradientFillOp;
import app.codec.ops.AlphaOp;
import app.codec.ops.ImageDataOp;
import app.codec.core.io.format.patch.ops.ListControl;
import app.codec.ops.TerminatorOp;
import app.codec.ops.SingleValueOp;
import app.codec.ops.ObjectInitCodec;
import app.codec.ops.LocalStoreCodec;
import app.codec.ops.ObjectFieldCodec;
import app.codec.ops.ArrayCodec2;
import app.codec.ops.MethodBodyCodec;
import app.codec.ops.SkipCodec;
import app.codec.ops.IntConstCodec;
import app.codec.ops.BytesCodec;
import app.codec.ops.ArgumentNullException;
import app.codec.ops.CodeAttributeTransformer;
import app.codec.ops.PairTransformer;
import app.codec.ops.IntArrayTransformer;
import app.codec.ops.ElementFactory;
import app.codec.ops.ReferenceTransformer;
import app.codec.ops.ArrayTransformer;
import app.codec.ops.ObjectRefOp;
import app.codec.core.io.format.patch.ops.ValueRefOp;
import app.codec.ops.ValueWrapOp;
import app.codec.ops.StackPushOp;
import app.codec.ops.MultiArrayOp;
import app.codec.ops.ConstantOp;
import app.codec.ops.UnsupportedOp;
import app.codec.ops.ConstantBytesOp;
import app.codec.ops.CallSiteRewriter;
import app.codec.ops.StackBalanceRewriter;
import app.codec.ops.ArrayInitRewriter;
import app.codec.ops.StackMapRewriter;
import app.codec.ops.ObjectWrapRewriter;
import app.codec.ops.LocalVarRewriter;
import app.codec.ops.LocalSlotRewriter;
import app.codec.ops.ReturnRewriter;
import app.codec.ops.RecordRewriter;
import app.codec.ops.TableRewriter;
import app.codec.ops.OffsetRewriter;
import app.codec.core.io.format.patch.ops.ByteAccumulator;
import app.codec.ops.FlagRewriter;
import app.codec.ops.BoxCodec;
import app.codec.ops.HeaderCodec;
import app.codec.ops.BoundsRecordHandler;
import app.mapping.IntMap;

/**
 * Holds only static state and one static lookup. It is final and declares no instance members, so
 * nothing here needs an object to be created.
 */
public final class OpcodeHandlers {
   /**
    * Keyed by the code later passed to forOpcode. Only the reference is final: the map itself is
    * public and mutable. Code elsewhere can add or replace entries after initialization, and
    * forOpcode then returns whatever is stored at the moment of the call.
    */
   public static final IntMap<Integer, FilterBase> handlers = new IntMap<>();
   // Handler returned for codes with no registered entry.
   public static final FallbackHandler fallback = new FallbackHandler();

   static {
      // Each code in this block appears exactly once, giving 119 entries that cover 1 through 122
      // except 69, 107 and 117. Because no key repeats, the non-numeric order of these lines does
      // not change any lookup result. A new code can be added anywhere in the block, but reusing a
      // listed number would collide with the entry already stored for it.
      handlers.putValue(114, new CodeAttributeTransformer());
      handlers.putValue(76, new BoxCodec());
      handlers.putValue(78, new CodeAttributeHandler());
      handlers.putValue(79, new MethodBodyCodec());
      handlers.putValue(80, new RecordHandlerC());
      handlers.putValue(77, new TableRewriter());
      handlers.putValue(81, new PatternFillOp());
      handlers.putValue(116, new MethodBodyPatch());
      handlers.putValue(29, new CastCheck());
      handlers.putValue(75, new ConstantBytesOp());
      handlers.putValue(30, new ReferenceRecordHandler());
      handlers.putValue(26, new TransformRecordHandler());
      handlers.putValue(67, new PushConstant());
      handlers.putValue(28, new EmptyCodec());
      handlers.putValue(70, new DispatchByCodeOp());
      handlers.putValue(14, new ExceptionHandlerPatch());
      handlers.putValue(1, new EmfPlusHeaderHandler());
      handlers.putValue(41, new RefCodec2());
      handlers.putValue(45, new HeaderCodec());
      handlers.putValue(55, new BoundsRecordHandler());
      handlers.putValue(46, new FullStateRecordHandler());
      handlers.putValue(42, new ContainerCodec());
      handlers.putValue(53, new ObjectRefOp());
      handlers.putValue(83, new SizedFrameOp());
      handlers.putValue(84, new RecordHandlerA());
      handlers.putValue(62, new ObjectInitCodec());
      handlers.putValue(71, new ByteArrayWriter());
      handlers.putValue(72, new RecordRewriter());
      handlers.putValue(118, new GradientFillOp());
      handlers.putValue(54, new PairCodec());
      handlers.putValue(74, new BytesCodec());
      handlers.putValue(47, new ReferenceAttributeHandler());
      handlers.putValue(2, new TypeRefPatch());
      handlers.putValue(85, new ValueRefOp());
      handlers.putValue(5, new ArrayTransformer());
      handlers.putValue(88, new ArrayStoreOp());
      handlers.putValue(56, new ArrayIndexOp());
      handlers.putValue(92, new ArrayCodec2());
      handlers.putValue(3, new ArrayStore());
      handlers.putValue(86, new ArrayCodec());
      handlers.putValue(4, new ArrayFactory());
      handlers.putValue(87, new LocalVarRewriter());
      handlers.putValue(6, new ReferenceTransformer());
      handlers.putValue(89, new ArrayLoad());
      handlers.putValue(8, new ArrayInitRewriter());
      handlers.putValue(91, new ConstantPoolPatch());
      handlers.putValue(7, new TableCodec());
      handlers.putValue(90, new IntArithmetic());
      handlers.putValue(96, new MultiArrayOp());
      handlers.putValue(97, new ExceptionTableAttributeHandler());
      handlers.putValue(43, new ObjectRef());
      handlers.putValue(44, new PairTransformer());
      handlers.putValue(15, new WrapWithLayoutOp());
      handlers.putValue(108, new FieldInfoCodec());
      handlers.putValue(63, new ClassRefPatch());
      handlers.putValue(64, new MethodRefPatch());
      handlers.putValue(105, new StackBalanceRewriter());
      handlers.putValue(106, new ImageDataOp());
      handlers.putValue(110, new ByteBlockCodec());
      handlers.putValue(39, new LocalStoreCodec());
      handlers.putValue(99, new ValueTypeOp());
      handlers.putValue(122, new ConditionalOp());
      handlers.putValue(94, new RecordHandlerB());
      handlers.putValue(93, new StackMapRewriter());
      handlers.putValue(49, new IntConstCodec());
      handlers.putValue(38, new LocalSlotRewriter());
      // ListControl, like ValueRefOp, ByteOps, StackHolderOp, ByteAccumulator and the fallback
      // type, is imported from the core patch ops package rather than the general ops package. The
      // map's declared value type still requires each of them to be usable as a FilterBase.
      handlers.putValue(82, new ListControl());
      handlers.putValue(95, new CodeAttributeCodec());
      handlers.putValue(111, new ArgumentNullException());
      handlers.putValue(101, new ByteAccumulator());
      handlers.putValue(40, new EmfPlusIntRecordHandler());
      handlers.putValue(51, new FlagSetOp());
      handlers.putValue(37, new ArrayWrapOp());
      handlers.putValue(48, new WrapWithStreamOp());
      handlers.putValue(100, new AlphaOp());
      handlers.putValue(50, new IntArrayTransformer());
      handlers.putValue(103, new ReturnRewriter());
      handlers.putValue(102, new SkipCodec());
      // Codes 68, 59, 61, 60, 65 and 66 all map to ElementFactory, but each line creates its own
      // instance. These six codes therefore share a type and not an object, and whatever one of
      // those objects holds stays separate from the other five.
      handlers.putValue(68, new ElementFactory());
      handlers.putValue(59, new ElementFactory());
      handlers.putValue(61, new ElementFactory());
      handlers.putValue(60, new ElementFactory());
      handlers.putValue(65, new ElementFactory());
      handlers.putValue(66, new ElementFactory());
      handlers.putValue(121, new ArrayCreateOp());
      handlers.putValue(109, new EmptyAttributeHandler());
      handlers.putValue(73, new StoreWrapper());
      handlers.putValue(27, new RefCodec());
      handlers.putValue(104, new ClassRefListAttributeHandler());
      handlers.putValue(52, new ObjectWrapRewriter());
      handlers.putValue(34, new LongPropertyHandler());
      handlers.putValue(33, new ReferenceWrapOp());
      handlers.putValue(31, new EmfPlusRectangleHandler());
      handlers.putValue(32, new IntQuadCodec());
      handlers.putValue(57, new IntPropertyHandler());
      handlers.putValue(25, new FieldRefPatch());
      handlers.putValue(18, new ConstantOp());
      handlers.putValue(13, new LocalTableAttributeHandler());
      handlers.putValue(23, new ObjectFieldCodec());
      handlers.putValue(98, new SingleIntCodec());
      handlers.putValue(112, new TerminatorOp());
      handlers.putValue(113, new UnsupportedOp());
      handlers.putValue(115, new ByteOps());
      handlers.putValue(119, new MethodEntriesAttributeHandler());
      handlers.putValue(17, new FlagRewriter());
      handlers.putValue(16, new StackHolderOp());
      handlers.putValue(58, new CastOp());
      handlers.putValue(19, new ValueCodec());
      handlers.putValue(20, new WrapWithReaderOp());
      handlers.putValue(21, new IntAttributeHandler());
      handlers.putValue(22, new SingleValueOp());
      handlers.putValue(24, new CallSiteRewriter());
      handlers.putValue(120, new OffsetRewriter());
      handlers.putValue(11, new FieldRef());
      handlers.putValue(12, new ValueWrapOp());
      handlers.putValue(9, new ClassRefAttributeHandler());
      handlers.putValue(10, new ObjectRecordHandler());
      handlers.putValue(36, new WrapWithSize5Op());
      // This is the last registration. Once the block completes, the table is final in content
      // unless outside code writes to the public map.
      handlers.putValue(35, new StackPushOp());
   }

   /**
    * Resolves a code with two map calls: containsKey first, then getValue only when the key is
    * present; otherwise it returns the shared fallback. For example, forOpcode(78) yields the
    * CodeAttributeHandler registered above, while forOpcode(69) finds no key and yields fallback.
    * Negative codes and codes above 122 take the same path as 69. Repeated calls with one code
    * return the instance stored for it rather than a new object, so any handler used from several
    * places is shared by all of them.
    */
   public static FilterBase forOpcode(int opcode) {
      return handlers.containsKey(opcode) ? handlers.getValue(opcode) : fallback;
   }
}
