/*
 * Walks a content operator list once, following a reduced text and graphics state, and turns each
 * text-showing operator into a TextLine segment, recursing into form XObjects drawn with Do. The
 * same object also edits the list. Inserts, appends and removals are logged as markers in one
 * shared list, and each ContentPosition replays that log lazily so it keeps pointing at its
 * operator. After each edit, processPending keeps the list wrapped in a save/restore pair, unless
 * beginBatch has opened a batch; then the wrap waits for the matching endBatch. Indices into the
 * list are 1-based throughout.
 */
package app.text.layout;

import app.forms.widget.AppearanceOps;
import app.forms.widget.ContentOperatorList;
import app.forms.widget.PdfResources;
import pdf.page.content.Countable;
import defaults.PlainGroup;
import defaults.PlainShape;
import app.pdf.core.document.page.content.operators.state.Restore;
import app.pdf.core.document.page.content.operators.state.Save;
import pdf.page.operators.textshow.TextShow;
import pdf.page.operators.textstate.RenderingMode;
import app.number.value.PdfObject;
import app.factory.PdfFactory;
import shading.function.FourInputFunction;
import shading.function.SimpleFunction;
import shading.function.SingleInputFunction;
import font.opentype.table.AffineMatrix;
import pdf.crypto.hashing.StreamHasher;
import app.collections.ArrayStack;
import app.collections.GrowableList;
import app.collections.OpenHashTable;
import app.collections.dictionary.ObjectList;
import app.collect.ObjectUtil;
import app.collect.StringIndex;

import java.util.Iterator;

public final class ContentStreamEditor implements Countable {

   /**
    * Operator names in the exact order the switch in normalizeStream expects: each case number is
    * the position of its name here, from BDC at 0 to w at 28, so reordering or inserting a name
    * silently remaps the cases.
    */
   private static final StringIndex TEXT_OPERATORS = new StringIndex("BDC", "BMC",
                                                                    "EMC", "BT", "ET", "Tf", "Tj", "TJ", "'", "\"", "cm",
                                                                    "Tm", "Tc", "Tr", "Td", "TD", "T*", "TL", "Tw", "Tz",
                                                                    "Do", "rg", "k", "g", "sc", "scn",
                                                                    "Q", "q", "w");

   public  ContentOperatorList              content;
   PdfResources                    pdfResources;
   private int                     textStart;
   private int                     textEnd;
   /**
    * Working state while walking the stream; its ascent and descent slots hold the current text
    * origin x and y, and q and Q push and pop copies of it.
    */
   private TextAttributes          graphicsState;
   /**
    * Maps the position of each Do operator to the child editor built for that form.
    */
   private OpenHashTable xObjects;
   /**
    * Log of every insert and removal, shared by reference with each ContentPosition this editor
    * creates so they can replay edits made after them.
    */
   private GrowableList        pendingMarkers;
   /**
    * Copies of graphicsState pushed by q and popped by Q.
    */
   private ArrayStack stateStack;
   /**
    * Segments created since the last BT, so ET can give each of them its end position.
    */
   private GrowableList textPositions;
   /**
    * One StreamHasher per open marked-content section (BDC or BMC); the top one is fed each new
    * segment.
    */
   private ArrayStack   operandStack;
   private int                           lastOperatorIndex;
   private boolean                       prepared;
   /**
    * ActualText taken from the latest BDC dictionary; cleared by EMC and replaced by the remainder
    * each new segment reports.
    */
   private String                        actualText;
   /**
    * Passed to every TextLine this editor creates, so they all share it.
    */
   private TextLine.Flags flags;
   /**
    * Nesting depth of beginBatch calls; while above zero, processPending only counts requests in
    * pendingFlushes.
    */
   private int                           batchDepth;
   private int                           pendingFlushes;
   private Object                        lock;
   /**
    * Set while processPending is wrapping the stream, so the insertOperator and addOperator calls
    * it makes do not re-enter it.
    */
   private boolean                       flushing;
   /**
    * Segments shown since the text origin last changed; their summed widths offset the x of the
    * next segment.
    */
   private GrowableList activeSegments;
   /**
    * Lowest start index among runs made by buildTextRun; the value 1 acts as "none recorded yet".
    */
   private int                           minPosition;
   /**
    * Only this editor's own segments, while segments also gains those of child form editors.
    */
   private ObjectList<TextLine> allSegments;
   private ObjectList<TextLine> segments;
   /**
    * Snapshot of the starting state, restored by buildTextRun when it first wraps an unwrapped
    * stream.
    */
   private TextAttributes        currentState;

   /**
    * Top-level editors start with a fresh TextAttributes, while the private constructor lets Do
    * hand a copy of the parent state to a child editor.
    */
   public ContentStreamEditor(ContentOperatorList content, PdfResources pdfResources,
                              AffineMatrix transform, AffineMatrix overlay) {
      this(content, pdfResources, transform, overlay, null);
   }

    private ContentStreamEditor(ContentOperatorList content, PdfResources pdfResources, AffineMatrix transform, AffineMatrix overlay, TextAttributes initialState) {
        graphicsState = new TextAttributes();
        xObjects = new OpenHashTable();
        pendingMarkers = new GrowableList();
        stateStack = new ArrayStack();
        textPositions = new GrowableList();
        operandStack = new ArrayStack();
        lastOperatorIndex = -1;
        prepared = false;
        actualText = null;
        flags = new TextLine.Flags();
        batchDepth = 0;
        pendingFlushes = 0;
        lock = new Object();
        flushing = false;
        activeSegments = new GrowableList();
        minPosition = 1;
        allSegments = new ObjectList();
        segments = new ObjectList();

        this.content = content;
        this.pdfResources = pdfResources;

        if(initialState != null) {
            graphicsState = initialState;
        }

      // Both matrices must be given, or the state keeps its defaults; the clip is built from the
      // transform's six values as a separate matrix object.
      if (transform != null && overlay != null) {
         graphicsState.setTransform(transform);
         graphicsState.setOverlay(overlay);
         graphicsState.setClip(new AffineMatrix(transform.toArray()));
      }

        // Taken after the matrices are set, so the reset in buildTextRun returns to this starting
        // state.
        currentState = graphicsState.copy();

    }

   /**
    * Sets an absolute text origin and clears activeSegments, so the next segment starts its width
    * sum at zero.
    */
   private void setTextOrigin(double logicalX, double logicalY) {
      graphicsState.setAscent(logicalX);
      graphicsState.setDescent(logicalY);
      activeSegments.clear();
   }

   /**
    * Moves the origin by a vector already mapped through the matrices; like setTextOrigin it
    * restarts the width sum.
    */
   private void translateTextOrigin(double deltaX, double deltaY) {
      graphicsState.setAscent(graphicsState.getAscent() + deltaX);
      graphicsState.setDescent(graphicsState.getDescent() + deltaY);
      activeSegments.clear();
   }

   /**
    * Builds a TextLine for the show operator at operatorIndex, spanning back to the BT at
    * textStart. Its x is the origin x plus getHeight(true) summed over activeSegments: with origin
    * x 100 and two earlier segments giving 20 and 30, the new one starts at 150. Its y is the
    * origin y unchanged.
    */
   private void addTextSegment(ContentPosition operatorIndex) {
      int operatorAbsoluteIndex = operatorIndex.resolveIndex();
      int textStart           = this.textStart;
      AppearanceOps operator           = operatorIndex.operator;
      TextAttributes graphicsState   = this.graphicsState;
      double                 textWidth;
      var                  previousSegmentsIterator = this.activeSegments.iterator();

      if (activeSegments.size() > 0) {
         textWidth = 0;
         while (previousSegmentsIterator.hasNext()) {
            final var textSegment = (TextLine) previousSegmentsIterator.next();
            double top = textSegment.getHeight(true);
            textWidth += top;
         }
      } else {
         textWidth = 0;
      }

      ContentPosition leftBound = this.createPosition(operatorAbsoluteIndex, operator);
      ContentPosition rightBound = this.createPosition(textStart, operator);
      // The innermost open marked-content section, if any, receives the segment.
      StreamHasher last = operandStack.size() > 0 ? (StreamHasher) this.operandStack.peek(): null;
      TextLine textSegment = TextLine.create(actualText, leftBound, rightBound, this, pdfResources.resources, last, textWidth + graphicsState.getAscent(), 0 + graphicsState.getDescent(), graphicsState.copy(), flags);
      // Whatever ActualText this segment did not use is kept for the next one.
      this.actualText = textSegment.getRemainder();
      if(last != null) {
         last.feed(textSegment);
      }
      // The segment goes to four lists: this editor's own, the BT group that ET closes, the
      // visible list that also holds child segments, and the width sum for the next show at the
      // same origin.
      allSegments.add(textSegment);
      textPositions.add(textSegment);

      segments.add(textSegment);
      activeSegments.add(textSegment);
   }

   /**
    * Records an insert marker owned by the new position, so that position is not shifted by its
    * own insert while every other position at or after beforeIndex moves up by one.
    */
   public final ContentPosition insertOperator(int beforeIndex, AppearanceOps operator) {
      this.content.insert(beforeIndex, operator);
      ContentPosition operatorIndex = this.createPosition(beforeIndex, operator);
      this.pendingMarkers.add(new PositionMarker(beforeIndex, operatorIndex, true));
      // May insert a Save at 1 and a Restore at the end; the returned position follows that shift
      // through the marker log.
      this.processPending();
      return operatorIndex;
   }

   /**
    * Must be paired with endBatch; content.beginUpdate here is matched by the content.flush there.
    */
   public final void beginBatch() {
      this.batchDepth++;
      this.content.beginUpdate();
   }

   // Keeps the whole stream wrapped in a save/restore pair; deferred while a batch is open.
   final void processPending() {
      // The flag is checked before and again inside the lock, so a thread that waited on the lock
      // does not wrap the stream a second time.
      if (!this.flushing) {
         synchronized (lock) {
            if (!this.flushing) {
               // Inside a batch the wrap is only counted; endBatch performs it once for all
               // counted requests.
               if (this.batchDepth > 0) {
                  this.pendingFlushes++;
               } else {
                  // Set before the inserts below, because insertOperator and addOperator call back
                  // into this method and would otherwise recurse.
                  this.flushing = true;
                  if (this.content.size() > 0) {
                     var first = this.content.getItem(1);
                     // A stream that already starts with a save and ends with a restore gets
                     // nothing inserted; the list is only trimmed.
                     if (first instanceof AppearanceOps.SaveState) {
                        var object2 = this.content.get(this.content.size());
                        if (object2 instanceof AppearanceOps.RestoreState) {
                           this.content.trimToSize();
                        } else {
                           this.content.beginUpdate();

                           try {
                              // The Save goes in at 1 first, so content.size() already counts it
                              // and addOperator appends the Restore after the last operator.
                              this.insertOperator(1, AppearanceOps.of(new Save()));
                              this.addOperator(this.content.size(), AppearanceOps.of(new Restore()));
                           } finally {
                              this.content.flush();
                           }
                        }
                     } else {
                        // A stream that does not start with a save is wrapped the same way.
                        this.content.beginUpdate();

                        try {
                           this.insertOperator(1, AppearanceOps.of(new Save()));
                           this.addOperator(this.content.size(), AppearanceOps.of(new Restore()));
                        } finally {
                           this.content.flush();
                        }
                     }
                  } else {
                     // An empty stream is not wrapped.
                     this.content.trimToSize();
                  }

                  this.flushing = false;
               }
            }
         }

      }
   }

   /**
    * Places the operator right after afterIndex; any afterIndex at or past the last index appends
    * instead. With 5 operators, afterIndex 2 gives index 3 and afterIndex 9 gives index 6.
    */
   public final ContentPosition addOperator(int afterIndex, AppearanceOps operator) {
      int newIndex;
      if (afterIndex < this.content.size()) {
         newIndex = afterIndex + 1;
         this.content.insert(newIndex, operator);
      } else {
         this.content.add(operator);
         newIndex = this.content.size();
      }

      ContentPosition operatorIndex = this.createPosition(newIndex, operator);
      this.pendingMarkers.add(new PositionMarker(newIndex, operatorIndex, true));
      this.processPending();
      return operatorIndex;
   }

   /**
    * Returns null outside 1..size() instead of failing.
    */
   public final AppearanceOps getOperator(int index) {
      return index >= 1 && index <= this.content.size() ? this.content.get(index) : null;
   }

   final void refresh() {
      this.processPending();
   }

   /**
    * Appends a new empty text run at the end of the stream and returns its TextLine. On the first
    * call only, a stream that neither starts with a save nor ends with a restore is wrapped, and
    * the walking state is reset to the constructor's snapshot.
    */
   public final TextLine buildTextRun() {
      int                  textPositionStart;
      AppearanceOps              plainShape;
      ContentPosition textPositionStartMarker;
      // Rendering mode last set by Tr; when non-zero, mode 0 is set before the new show and this
      // mode is set again after it.
      textPositionStart = this.graphicsState.getIndex();
      if (!this.prepared) {
         var stream = this.content;

         if (stream.size() > 0 && !(stream.getItem(1) instanceof AppearanceOps.SaveState)) {
            stream = this.content;
            var last = stream.get(stream.size());
            if (!(last instanceof AppearanceOps.RestoreState)) {
               this.content.insert(1, AppearanceOps.of(new Save()));
               this.content.add(AppearanceOps.of(new Restore()));
               this.graphicsState = this.currentState.copy();
            }
         }

         this.prepared = true;
      }

      plainShape = AppearanceOps.of(new PlainShape());
      this.content.add(plainShape);
      // The start marker is the operator just appended, so its index is the current size.
      textPositionStartMarker = this.createPosition(this.content.size(), plainShape);
      if (textPositionStart != 0) {
         this.content.add(AppearanceOps.of(new RenderingMode(0)));
      }

      // Text show holding an empty string parsed with this editor's resources.
      plainShape = AppearanceOps.ofAt(-1, new TextShow(PdfFactory.createPdfParser("", this.pdfResources.resources)));
      this.content.add(plainShape);
      ContentPosition textPositionEndMarker = this.createPosition(this.content.size(), plainShape);
      if (textPositionStart != 0) {
         this.content.add(AppearanceOps.of(new RenderingMode(textPositionStart)));
      }

      plainShape = AppearanceOps.of(new PlainGroup());
      this.content.add(plainShape);
      ContentPosition endOperatorIndex = this.createPosition(this.content.size(), plainShape);
      // May insert a Save at 1; the three positions above then resolve one higher through the
      // marker log, which is why they are read through resolveIndex below.
      this.processPending();
      StreamHasher last = this.operandStack.size() > 0 ? (StreamHasher) this.operandStack.peek(): null;
      // Argument order mirrors addTextSegment: the show operator first, the start marker second.
      TextLine textSegment = TextLine.create(this.actualText, textPositionEndMarker, textPositionStartMarker, this, this.pdfResources.resources, last, 0.0D, 0.0D, this.graphicsState.copy(), this.flags);
      if(last != null) {
         last.feed(textSegment);
      }
      // The run ends at the operator appended last.
      textSegment.endPoint = endOperatorIndex;
      int minPosition = this.minPosition;
      // Since 1 means unset, the first run records its start; later runs replace it only with a
      // lower index, e.g. 12 then 20 keeps 12, then 8 gives 8.
      if (minPosition == 1 || minPosition > textPositionStartMarker.resolveIndex()) {
         this.minPosition = textPositionStartMarker.resolveIndex();
      }
      return textSegment;
   }

   @Override
   public final int size2() {
      return this.content.size();
   }

   /**
    * Flags shared by every segment this editor creates.
    */
   public final TextLine.Flags getResources() {
      return this.flags;
   }

   /**
    * New positions skip every marker already logged, so only later edits move them.
    */
   final ContentPosition createPosition(int index, AppearanceOps operator) {
      return new ContentPosition(operator, index, this.pendingMarkers);
   }

   /**
    * Closes one batch level; when the outermost level closes and wraps were requested, one
    * processPending covers all of them. content.flush runs on every call, matching
    * content.beginUpdate in beginBatch.
    */
   public final void endBatch() {
      if (--this.batchDepth == 0 && this.pendingFlushes > 0) {
         this.processPending();
         this.pendingFlushes = 0;
      }
      this.content.flush();
   }

   /**
    * Wraps the stream in save/restore if either end is missing, then walks every operator once,
    * updating graphicsState and creating segments for text-showing operators. The segment lists
    * are not cleared first, so a second run appends the segments again.
    */
   public final void normalizeStream() {
      AppearanceOps operator;
      int       operatorIndex;

      try {
         this.content.beginUpdate();
         // These inserts bypass insertOperator, so no markers are logged; positions are only
         // created afterwards, during the walk.
         if (content.size() > 0 && (!(this.content.getItem(1) instanceof AppearanceOps.SaveState)
               || !(this.content.get(this.content.size()) instanceof AppearanceOps.RestoreState))) {
            this.content.insert(1, AppearanceOps.of(new Save()));
            this.content.add(AppearanceOps.of(new Restore()));
         }
      } finally {
         this.content.flush();
      }

      operatorIndex = 1;

      while (true) {
         // size() is read on every step, so the loop covers the whole list.
         if (operatorIndex > this.content.size()) {
            break;
         }

         operator = this.content.get(operatorIndex);
         // Names not in TEXT_OPERATORS fall to the default case and are skipped.
         int op = TEXT_OPERATORS.indexOf(operator.getOperator());
         String text;
         double                                        logicalX;
         double                                        logicalY;
         double                                        logicalOrientation;
         double                                        tx;
         double                                        ty;
         double[]                          outputY;
         double[]                          transformedOutputX;
         double                                        xy;
         double                                        yy;
         Object                            obj;
         switch (op) {
            // BDC: operand 0 is the tag, so the search starts at 1; an ActualText entry in a
            // dictionary operand becomes the text for the segments that follow.
            case 0:
               this.actualText = null;

               for (int i = 1; i < operator.getCommand().getOperandCount(); i++) {
                  obj = operator.getCommand().getOperand(i).getValue();
                  var obj1 = ObjectUtil.cast(obj, PdfObject.class);
                  if (obj1 != null && obj1.isDictionary()) {
                     var arg = obj1.asDictionary();
                     if (arg.containsKey("ActualText")) {
                        this.actualText = arg.getChild("ActualText").asString().getText();
                     }
                  }
               }

               // BDC and BMC both push a hasher, so each EMC pops the one its section opened.
               this.operandStack.push(new StreamHasher());
               break;
            case 1:
               this.operandStack.push(new StreamHasher());
               break;
            case 2:
               this.actualText = null;
               // An EMC with no open section finds the stack empty and pops nothing.
               if (this.operandStack.size() > 0) {
                  this.operandStack.pop();
               }
               break;
            case 3:
               // BT: records where the text object starts and moves the origin to the translation
               // part, elements 4 and 5, of the clip matrix.
               this.textStart     = operatorIndex;
               this.textEnd       = 0;
               this.setTextOrigin(this.graphicsState.getClip().toArray()[4] + 0, this.graphicsState.getClip().toArray()[5] + 0);

               this.textPositions = new GrowableList();
               break;
            case 4:
               // ET: every segment since BT gets this operator as its end.
               this.textEnd = operatorIndex;
               ContentPosition operatorIndex1 = new ContentPosition(operator, operatorIndex, this.pendingMarkers);
               Iterator                 iterator  = this.textPositions.iterator();

               while (iterator.hasNext()) {
                  final var              textSegment = (TextLine)iterator.next();
                  textSegment.endPoint = operatorIndex1;
               }
               break;
            case 5:
               // Tf: font name and size; the source from the font lookup is stored as the paint.
               text = operator.getCommand().getOperand(0).toString();
               double arg1 = operator.getCommand().getOperand(1).getDouble();
               this.graphicsState.setText(text);
               this.graphicsState.setPaint(this.pdfResources.getFont().getEntry(text).getSource());
               this.graphicsState.setWidth((float)arg1);
               break;
            case 6:
               // Tj shows text at the current origin without moving it; TJ below does the same.
               operatorIndex1 = new ContentPosition(operator, operatorIndex, this.pendingMarkers);
               this.addTextSegment(operatorIndex1);
               break;
            case 7:
               operatorIndex1 = new ContentPosition(operator, operatorIndex, this.pendingMarkers);
               this.addTextSegment(operatorIndex1);
               break;
            case 8:
               // The ' operator moves down by the leading held in spacing, mapping the vector
               // through the clip matrix then the transform, then shows; with spacing 12 the
               // vector before mapping is (0, -12).
               outputY            = new double[]{0};
               transformedOutputX = new double[1];
               this.graphicsState.getClip().transformVector(0, -(this.graphicsState.getSpacing()), outputY, transformedOutputX);
               xy = outputY[0];
               yy = transformedOutputX[0];
               this.graphicsState.getTransform().transformVector(xy, yy, outputY, transformedOutputX);
               tx   = outputY[0];
               ty   = transformedOutputX[0];
               this.translateTextOrigin(tx, ty);
               operatorIndex1 = new ContentPosition(operator, operatorIndex, this.pendingMarkers);
               this.addTextSegment(operatorIndex1);
               break;
            case 9:
               // The " operator: operands 0 and 1 set opacity and padding, the same slots Tw and
               // Tc set, then it moves and shows like '.
               this.graphicsState.setOpacity((float)operator.getCommand().getOperand(0).getDouble());
               this.graphicsState.setPadding((float)operator.getCommand().getOperand(1).getDouble());
               outputY            = new double[]{0};
               transformedOutputX = new double[]{0};
               this.graphicsState.getClip().transformVector(0, -(this.graphicsState.getSpacing()), outputY, transformedOutputX);
               xy = outputY[0];
               yy = transformedOutputX[0];
               this.graphicsState.getTransform().transformVector(xy, yy, outputY, transformedOutputX);
               tx   = outputY[0];
               ty   = transformedOutputX[0];
               this.translateTextOrigin(tx, ty);
               operatorIndex1 = new ContentPosition(operator, operatorIndex, this.pendingMarkers);
               this.addTextSegment(operatorIndex1);
               break;
            case 10:
               // cm: missing operands stay 0; the new matrix is multiplied onto the current clip
               // matrix, new times old.
               double[] affine = new double[6];

               for (int i2 = 0; i2 < operator.getCommand().getOperandCount(); i2++) {
                  affine[i2] = operator.getCommand().getOperand(i2).getDouble();
               }

               AffineMatrix arg2 = new AffineMatrix(affine);
               this.graphicsState.setClip(arg2.multiply(this.graphicsState.getClip()));
               break;
            case 11:
               affine = new double[6];

               for (int i2 = 0; i2 < operator.getCommand().getOperandCount(); i2++) {
                  affine[i2] = operator.getCommand().getOperand(i2).getDouble();
               }

               // Tm: replaces the transform and sets the origin to its translation, elements 4 and
               // 5, mapped through the clip matrix, an absolute position rather than a move.
               this.graphicsState.setTransform(new AffineMatrix(affine));
               double[] outx = new double[1];
               double[] outy = new double[1];
               this.graphicsState.getClip().transformPoint(this.graphicsState.getTransform().toArray()[4], this.graphicsState.getTransform().toArray()[5], outx, outy);
               setTextOrigin(outx[0], outy[0]);
               break;
            case 12:
               // Tc: one operand into padding.
               this.graphicsState.setPadding((float)operator.getCommand().getOperand(0).getDouble());
               break;
            case 13:
               // Tr: the mode kept here is the one buildTextRun sets again after its show.
               this.graphicsState.setIndex(operator.getCommand().getOperand(0).getInt());
               break;
            case 14:
               // Td: the offset is mapped through the clip matrix then the transform and added to
               // the origin.
               logicalX           = operator.getCommand().getOperand(0).getDouble();
               logicalY           = operator.getCommand().getOperand(1).getDouble();
               outputY            = new double[1];
               transformedOutputX = new double[1];
               this.graphicsState.getClip().transformVector(logicalX, logicalY, outputY, transformedOutputX);
               xy = outputY[0];
               yy = transformedOutputX[0];
               this.graphicsState.getTransform().transformVector(xy, yy, outputY, transformedOutputX);
               double transformedX = outputY[0];
               double transformedY = transformedOutputX[0];
               this.translateTextOrigin(transformedX, transformedY);
               break;
            case 15:
               // TD stores the negated y offset as spacing, so a later T* or ' moves by the same
               // y; negating again gives back the operand, e.g. TD 0 -14 sets spacing 14 and moves
               // by (0, -14).
               this.graphicsState.setSpacing(-(float)operator.getCommand().getOperand(1).getDouble());
               outputY            = new double[]{0};
               transformedOutputX = new double[1];
               this.graphicsState.getClip().transformVector(operator.getCommand().getOperand(0).getDouble(), -(this.graphicsState.getSpacing()), outputY, transformedOutputX);
               outputY[0] = outputY[0];
               transformedOutputX[0] = transformedOutputX[0];
               this.graphicsState.getTransform().transformVector(outputY[0], transformedOutputX[0], outputY, transformedOutputX);
               tx = outputY[0];
               ty = transformedOutputX[0];
               this.translateTextOrigin(tx, ty);
               break;
            case 16:
               // T*: moves by (0, -spacing), the same vector ' uses.
               outputY            = new double[]{0};
               transformedOutputX = new double[1];
               this.graphicsState.getClip().transformVector(0, -(this.graphicsState.getSpacing()), outputY, transformedOutputX);
               outputY[0] = outputY[0];
               transformedOutputX[0] = transformedOutputX[0];
               this.graphicsState.getTransform().transformVector(outputY[0], transformedOutputX[0], outputY, transformedOutputX);
               tx = outputY[0];
               ty = transformedOutputX[0];
               this.translateTextOrigin(tx, ty);
               break;
            case 17:
               // TL: one operand into spacing, read by TD, T*, ' and ".
               this.graphicsState.setSpacing((float)operator.getCommand().getOperand(0).getDouble());
               break;
            case 18:
               // Tw: one operand into opacity.
               this.graphicsState.setOpacity((float)operator.getCommand().getOperand(0).getDouble());
               break;
            case 19:
               // Tz: one operand into height.
               this.graphicsState.setHeight((float)operator.getCommand().getOperand(0).getDouble());
               break;
            case 20:
               // Do: the named form gets a child editor started with a copy of the current state,
               // using the form's resources if it has any and this editor's otherwise; it is
               // walked at once, and its segments join segments but not allSegments.
               final var n = ((AppearanceOps.DrawXObject)operator).getName();
               var         xObjectDictionary = this.pdfResources.getForms().getForm(n);
               if (xObjectDictionary != null) {
                  var pStream = xObjectDictionary.getAppearance();
                  var pResources = xObjectDictionary.hasResources() ? xObjectDictionary.getResources() : this.pdfResources;
                  // Null matrices make the child keep the matrices of the copied state.
                  final var childStream = new ContentStreamEditor(pStream, pResources, null, null, this.graphicsState.copy());
                  childStream.normalizeStream();

                  ContentPosition opPos = this.createPosition(operatorIndex, operator);
                  xObjects.put(opPos, childStream);
                  segments.appendRange(childStream.segments);
               }
               break;
            case 21:
               // rg: remembers this operator as the color source and stores its three operands in
               // operand order.
               this.graphicsState.setFont(this.createPosition(operatorIndex, operator));
               this.graphicsState.setShape(new SimpleFunction(operator.getCommand().getOperand(0).getDouble(), operator.getCommand().getOperand(1).getDouble(), operator.getCommand().getOperand(2).getDouble()));
               break;
            case 22:
               logicalX = operator.getCommand().getOperand(0).getDouble();
               // k: four operands, kept in operand order.
               logicalY = operator.getCommand().getOperand(1).getDouble();
               logicalOrientation = operator.getCommand().getOperand(2).getDouble();
               double a = operator.getCommand().getOperand(3).getDouble();
               this.graphicsState.setFont(this.createPosition(operatorIndex, operator));
               this.graphicsState.setShape(new FourInputFunction(logicalX, logicalY, logicalOrientation, a));
               break;
            case 23:
               // g: a single operand.
               logicalX = operator.getCommand().getOperand(0).getDouble();
               this.graphicsState.setFont(this.createPosition(operatorIndex, operator));
               this.graphicsState.setShape(new SingleInputFunction(logicalX));
               break;
            case 24:
            case 25:
               // sc and scn: with 3 or 4 operands the values are taken last to first, unlike rg
               // and k; any other count except 1 leaves the state unchanged.
               if (operator.getCommand().getOperandCount() == 3) {
                  logicalX           = operator.getCommand().getOperand(2).getDouble();
                  logicalY           = operator.getCommand().getOperand(1).getDouble();
                  logicalOrientation = operator.getCommand().getOperand(0).getDouble();
                  this.graphicsState.setFont(this.createPosition(operatorIndex, operator));
                  this.graphicsState.setShape(new SimpleFunction(logicalX, logicalY, logicalOrientation));
               } else if (operator.getCommand().getOperandCount() == 4) {
                  logicalX           = operator.getCommand().getOperand(3).getDouble();
                  logicalY           = operator.getCommand().getOperand(2).getDouble();
                  logicalOrientation = operator.getCommand().getOperand(1).getDouble();
                  tx                 = operator.getCommand().getOperand(0).getDouble();
                  this.graphicsState.setFont(this.createPosition(operatorIndex, operator));
                  this.graphicsState.setShape(new FourInputFunction(logicalX, logicalY, logicalOrientation, tx));
               } else if (operator.getCommand().getOperandCount() == 1) {
                  logicalX = operator.getCommand().getOperand(0).getDouble();
                  this.graphicsState.setFont(this.createPosition(operatorIndex, operator));
                  this.graphicsState.setShape(new SingleInputFunction(logicalX));
               }
               break;
            case 26:
               // A Q with nothing saved keeps the current state.
               if (this.stateStack.size() > 0) {
                  this.graphicsState = (TextAttributes) this.stateStack.pop();
               }
               break;
            case 27:
               // A copy is pushed, so later changes to graphicsState do not reach the saved state.
               this.stateStack.push(this.graphicsState.copy());
               break;
            case 28:
               // w: line width goes into scale.
               float scaleFactor = operator.getCommand().getOperand(0).getFloat();
               this.graphicsState.setScale(scaleFactor);
               break;
            default:
               break;
         }
         ++operatorIndex;
      }
   }

   /**
    * Removes the operator at the position's current index and logs a removal owned by it, so
    * positions after it move down one; the second resolveIndex returns the same index because no
    * marker was logged between the two calls.
    */
   final void removeOperator(ContentPosition operatorIndex) {
      this.content.removeAt(operatorIndex.resolveIndex());
      this.pendingMarkers.add(new PositionMarker(operatorIndex.resolveIndex(), operatorIndex, false));
      this.processPending();
   }


   /**
    * Segments in stream order, with each form's segments placed where its Do occurs.
    */
   public final ObjectList<TextLine> getTextSegments() { return segments; }

   /**
    * One logged edit: offset is the index affected, insert tells insertion from removal, owner is
    * the position created with it.
    */
   static final class PositionMarker {

        public PositionMarker(int offset, ContentPosition owner, boolean insert) {
            this.offset = offset;
            this.insert = insert;
            this.owner = owner;
        }
        public int offset;
        public boolean insert;
        public ContentPosition owner;
     }

   /**
    * Handle to one operator whose index follows later edits through the shared marker log.
    */
   public static final class ContentPosition {

      public ContentPosition(AppearanceOps operator, int index, GrowableList markers) {
         this.lastSeen = -1;
         this.operator = operator;
         this.index = index;
         this.markers = markers;
         // Markers logged before this position existed count as already seen.
         this.lastSeen = markers.size() - 1;
      }

      // Replays the insert/remove markers recorded since the last call so the index stays current.
      public final int resolveIndex() {
         // Each marker is applied once, and the position's own marker is skipped. Example: at 5,
         // an insert at 3 gives 6, an insert at 9 leaves 6, a removal at 2 gives 5.
         if (this.lastSeen < this.markers.size() - 1) {
            for (int i = this.lastSeen + 1; i <= this.markers.size() - 1; ++i) {
               ++this.lastSeen;
               var marker = (PositionMarker)this.markers.get(i);
               if (marker.owner != this) {
                  if (marker.insert) {
                     if (this.index >= marker.offset) {
                        ++this.index;
                     }
                  } else if (this.index >= marker.offset) {
                     --this.index;
                  }
               }
            }
         }

         return this.index;
      }

      /**
       * Index in markers of the last marker applied.
       */
      private int lastSeen;
      public AppearanceOps   operator;
      private int                index;
      private GrowableList markers;
   }
}
