/*
 * Runs a stream of one-byte opcodes from a byte slice against a shared ChannelState: a numeric
 * stack, three point indices (sampleCount, outputIndex, inputIndex), direction pairs matrixA/B/C,
 * the Interpolation objects envelope and lastEnvelope, and point arrays reached through
 * tempFilter, primaryFilter and outputFilter. run reads opcodes from the slice's start to its end,
 * reads inline operands for the push opcodes, and sends each other opcode to stack arithmetic,
 * comparisons, branch skipping, point moves, or reads and writes of the source's tables. Point
 * moves measure a projected distance with machine.envelope and then apply the correction through
 * machine.lastEnvelope.accumulate, so the opcodes that replace those objects (0, 1, 6, 7, 14)
 * change how every later move behaves. Opcode 43 runs a subroutine from the fpgm table in a nested
 * interpreter that shares node and machine, and a ScriptException ends run without an error
 * reaching the caller.
 */
package font.opentype.table;

import app.array.ByteMath;
import app.array.StringUtil;

/**
 * Each instance owns its own read cursor over one code slice, so a nested call gets its own cursor
 * while the stack and point state in machine stay shared with the caller.
 */
final class ScriptInterpreter
{
  /**
   * Reads the instruction bytes from gd's table, which must be a SimpleGlyph or the cast throws
   * ClassCastException, and shares the caller's ChannelState so hinting state carries over between
   * runs.
   */
  public ScriptInterpreter(Pivot gd, ParseNode scriptProcessor, ChannelState cpsp)
  {
    this(new ByteSlice(((SimpleGlyph)gd.getTable()).instructions), scriptProcessor, cpsp);
  }
  
  /**
   * Starts from a fresh ChannelState, so nothing from earlier runs is visible.
   */
  private ScriptInterpreter(ByteSlice code, ParseNode scriptProcessor)
  {
    this(code, scriptProcessor, new ChannelState());
  }
  
  /**
   * All other constructors end here; no field is copied, so code, node and cpsp are used as the
   * given objects.
   */
  private ScriptInterpreter(ByteSlice code, ParseNode scriptProcessor, ChannelState cpsp)
  {
    this.code = code;
    node = scriptProcessor;
    machine = cpsp;
  }
  
  /**
   * Wraps a raw byte array and pairs it with a fresh ChannelState.
   */
  public ScriptInterpreter(byte[] code, ParseNode scriptProcessor) {
    this(new ByteSlice(code), scriptProcessor);
  }
  
  /**
   * pointIndex 1 works on x and any other value reads y, but only 0 and 1 write anything.
   * Reference points i and j are read from coordinates (positions before the move) and from
   * coordinates2 (positions after it), and each point in i2..j2 inclusive is written into
   * coordinates2.
   */
  private static void interpolate(int pointIndex, SimpleGlyph coordinates, SimpleGlyph coordinates2, int i, int j, int i2, int j2)
  {
    double weightV1 = pointIndex == 1 ? coordinates.xCoords[i] : coordinates.yCoords[i];
    double weightV2 = pointIndex == 1 ? coordinates.xCoords[j] : coordinates.yCoords[j];
    double weightT1 = pointIndex == 1 ? coordinates2.xCoords[i] : coordinates2.yCoords[i];
    double weightT2 = pointIndex == 1 ? coordinates2.xCoords[j] : coordinates2.yCoords[j];
    
    // Example: references at 10 and 20 moved to 12 and 26. A point at 15 lies strictly between
    // them and becomes 12 + 14 * 0.5 = 19. A point at 25 lies outside and nearer to 20 (distances
    // 15 and 5), so it shifts by 26 - 20 = 6 to 31.
    for (int k = i2; k <= j2; k++) {
      // The value comes from the unmoved coordinates, so the result depends only on the original
      // layout and the two reference moves, not on earlier writes in this loop. A point equal to a
      // reference fails the strict tests and takes that reference's shift. When both references
      // are equal the scaling branch never runs, so the division by zero is never reached, and a
      // tie in distance takes the second reference's shift.
      double currentValue = pointIndex == 1 ? coordinates.xCoords[k] : coordinates.yCoords[k];
      
      // points between the two references are scaled, the others are shifted like the nearer reference
      double r = (weightV2 > weightV1) && (currentValue > weightV1) && (currentValue < weightV2) || (weightV2 < weightV1) && (currentValue > weightV2) && (currentValue < weightV1) ? weightT1 + (weightT2 - weightT1) * ((currentValue - weightV1) / (weightV2 - weightV1)) : currentValue + (ByteMath.abs(currentValue - weightV1) < ByteMath.abs(weightV2 - currentValue) ? weightT1 - weightV1 : weightT2 - weightV2);
      
      if (pointIndex == 0) {
        coordinates2.yCoords[k] = r;
      }
      else if (pointIndex == 1) {
        coordinates2.xCoords[k] = r;
      }
    }
  }
  
  // moves the unmarked points of every contour along with the marked ones
  private void processSegments(int pointIndex) {
    // contourOut is the array that gets written, and contourIn supplies the positions before the
    // move that interpolate measures from.
    SimpleGlyph contourOut = machine.tempFilter.createEmpty();
    SimpleGlyph contourIn = machine.tempFilter.toPath();
    // Opcode 49 passes 1 and uses the selected flags with x. Opcode 48 passes 0 and uses the
    // marked flags with y.
    boolean[] points = pointIndex == 1 ? contourOut.selected : contourOut.marked;
    int startPoint = 0;
    // endPoints holds the last point index of each contour, read as unsigned 16-bit. startPoint
    // carries over as the previous end + 1, so contours are walked in order over one flat point
    // array.
    for (int contour = 0; contour < machine.tempFilter.createEmpty().instructionLength; contour++) {
      int nextEndPoint = contourOut.endPoints[contour] & 0xFFFF;
      
      int point = 0;
      int startPoint2 = startPoint;
      int firstMarkedPointInRange = -1;
      int lastMarkedPointInRange = -1;
      int lastMarkedPoint = -1;
      // Each pass finds the next flagged point. Example for a contour 0..9 flagged at 2 and 6:
      // pass one records 2, pass two interpolates 3..5 between 2 and 6, and pass three finds
      // nothing, so the wrap-around spans 0..1 and 7..9 are interpolated between 2 and 6.
      for (;;) {
        // find the next marked point of the contour
        boolean more = false;
        int found = -1;
        for (int j = startPoint2; j <= nextEndPoint; j++) {
          if (points[j]) {
            found = j;
            more = true;
            break;
          }
        }
        point = found;
        
        if (more) {
          firstMarkedPointInRange = firstMarkedPointInRange == -1 ? point : firstMarkedPointInRange;
          // Adjacent flagged points leave an empty gap, so no call is made for them.
          if ((lastMarkedPointInRange != -1) && (point - lastMarkedPointInRange - 1 > 0)) {
            interpolate(pointIndex, contourIn, contourOut, lastMarkedPointInRange, point, lastMarkedPointInRange + 1, point - 1);
          }
          
          startPoint2 = point + 1;
          lastMarkedPoint = lastMarkedPointInRange = point;
        }
        else {
          // A contour with no flagged point is left untouched.
          if ((firstMarkedPointInRange != -1) && (lastMarkedPoint != -1)) {
            if (firstMarkedPointInRange != lastMarkedPoint) {
              if (startPoint != firstMarkedPointInRange) {
                interpolate(pointIndex, contourIn, contourOut, firstMarkedPointInRange, lastMarkedPoint, startPoint, firstMarkedPointInRange - 1);
              }
              
              if (nextEndPoint != lastMarkedPoint) {
                interpolate(pointIndex, contourIn, contourOut, firstMarkedPointInRange, lastMarkedPoint, lastMarkedPoint + 1, nextEndPoint);
              }
            }
            else {
              // a single marked point shifts the whole contour
              double value = pointIndex == 1 ? contourIn.xCoords[lastMarkedPointInRange] : contourIn.yCoords[lastMarkedPointInRange];
              
              // The shift is the flagged point's move (after minus before), and it is added to
              // each other point of the contour. Example: a point that moved from 40 to 43 adds 3
              // to every other point.
              double shift = (pointIndex == 1 ? contourOut.xCoords[lastMarkedPointInRange] : contourOut.yCoords[lastMarkedPointInRange]) - value;
              
              for (int j = startPoint; j <= nextEndPoint; j++) {
                if (j != lastMarkedPointInRange) {
                  if (pointIndex == 0) {
                    contourOut.yCoords[j] += shift;
                  }
                  else if (pointIndex == 1) {
                    contourOut.xCoords[j] += shift;
                  }
                }
              }
            }
          }
          
          // This is the only way out of the loop, so the next contour's scan must start just after
          // this contour's last point.
          startPoint = nextEndPoint + 1;
          break;
        }
      }
    }
  }
  
  // reads one operation and skips its inline data
  private void skipOperand(ByteSlice reader, byte[] operation)
  {
    // Callers pass code as reader, so the opcode and its operand counts are read from the same
    // slice. The opcode goes back through operation[0] because the method returns nothing.
    operation[0] = reader.byteAt(position++);
    switch (operation[0]) {
    // A count byte followed by that many bytes, matching what run consumes for case 64. If the
    // sizes did not match, the scan would read operand bytes as opcodes.
    case 64: 
      int byteCount = code.byteAt(position++);
      position += (byteCount & 0xFF);
      break;
    // A count byte followed by that many two-byte words.
    case 65: 
      int wordCount = code.byteAt(position++);
      position += (wordCount & 0xFF) << 1;
      break;
    // Opcodes -72 to -65 carry 1 to 8 words, so 2 to 16 bytes are skipped, matching
    // readShortValues.
    case -72: 
      position += 2;
      break;
    case -71: 
      position += 4;
      break;
    case -70: 
      position += 6;
      break;
    case -69: 
      position += 8;
      break;
    case -68: 
      position += 10;
      break;
    case -67: 
      position += 12;
      break;
    case -66: 
      position += 14;
      break;
    case -65: 
      position += 16;
      break;
    // Opcodes -80 to -73 carry 1 to 8 bytes, matching readBytes. Any other opcode carries no
    // inline data.
    case -80: 
      position += 1;
      break;
    case -79: 
      position += 2;
      break;
    case -78: 
      position += 3;
      break;
    case -77: 
      position += 4;
      break;
    case -76: 
      position += 5;
      break;
    case -75: 
      position += 6;
      break;
    case -74: 
      position += 7;
      break;
    case -73: 
      position += 8;
    }
  }
  
  private void applyPoint(int swizzle) {
    // The swizzle is the opcode's low five bits: 0x3 picks the levels entry, 0x4 turns on
    // rounding, 0x8 applies a minimum size of rateA, and 0x10 makes the moved point the new
    // sampleCount.
    int point = (int)machine.stack.popNumber();
    Interpolation effect = machine.envelope;
    // Measures the point's original projected distance from the reference point at sampleCount,
    // using the positions before any move.
    double distance = effect.interpolate(machine.primaryFilter.toPath().xCoords[point] - 
      machine.outputFilter.toPath().xCoords[machine.sampleCount], machine.primaryFilter.toPath().yCoords[point] - 
      machine.outputFilter.toPath().yCoords[machine.sampleCount]);
    if (isNegative(distance)) {
      if (distance >= 0.0D) {
        distance = 0.0D;
      } else
        distance = -0.0D;
    }
    // Without the 0x4 bit the distance is truncated toward zero, so -3.7 becomes -3.
    double xValue = (swizzle & 0x4) != 0 ? roundToGrid(distance, machine.levels[(swizzle & 0x3)]) : (int)distance;
    
    if ((swizzle & 0x8) != 0) {
      // The sign comes from the measured distance. Example: rateA 1, distance -0.2, xValue 0 gives
      // -1, and a positive distance with xValue 0 gives 1.
      xValue = distance >= 0.0D ? machine.rateA > xValue ? machine.rateA : xValue : xValue > -machine.rateA ? -machine.rateA : xValue;
    }
    
    // Moves the point by the target minus its current projected distance, so afterwards the
    // current distance equals xValue.
    machine.lastEnvelope.accumulate(machine.primaryFilter.createEmpty(), point, xValue - effect.interpolate(machine.primaryFilter.createEmpty().xCoords[point] - 
      machine.outputFilter.createEmpty().xCoords[machine.sampleCount], machine.primaryFilter.createEmpty().yCoords[point] - 
      machine.outputFilter.createEmpty().yCoords[machine.sampleCount]));
    
    // The old reference becomes outputIndex and the moved point becomes inputIndex. Opcode 57
    // later reads these two indices.
    machine.outputIndex = machine.sampleCount;
    machine.inputIndex = point;
    
    if ((swizzle & 0x10) != 0) {
      machine.sampleCount = point;
    }
  }
  
  private int roundToGrid(double x, double toGrid) {
    // The offset is added only after opcode 24 has set rateC to 1. Otherwise the value is rounded
    // unchanged through ByteMath.round and cast to int.
    return (int)ByteMath.round(machine.rateC == 1 ? x + toGrid : x);
  }
  
  private void pushConstant(int swizzle) {
    // Opcodes 104 to 107 use levels 1 to 4.
    int c = roundToGrid(machine.stack.popNumber(), machine.levels[swizzle]);
    machine.stack.pushNumber(c);
  }
  
  private void applyRamp(int pointIndex) {
    double toGrid = machine.phase;
    // The cvt index is popped first and the point second, so the point must sit below the index on
    // the stack.
    int p1 = (int)machine.stack.popNumber();
    int p2 = (int)machine.stack.popNumber();
    
    double advx = node.getSource().getCvtTable().getShort(p1);
    // Current projected position of the point, which the move is measured against.
    double dvx = machine.envelope.interpolate(machine.outputFilter.createEmpty().xCoords[p2], machine.outputFilter.createEmpty().yCoords[p2]);
    
    // Only mode 1 rounds the cvt value, using levels[0].
    if (pointIndex == 1) {
      advx = roundToGrid(advx, machine.levels[0]);
    }
    
    // Moves p2 so its current projected position equals the cvt value, then makes it both the
    // reference and outputIndex.
    machine.lastEnvelope.accumulate(machine.outputFilter.createEmpty(), p2, advx - dvx);
    
    machine.sampleCount = p2;
    machine.outputIndex = p2;
  }
  
  private void applyOffset(int pointIndex) {
    // The distance is in 64ths and is popped before the point. Example: 96 sets a distance of 1.5.
    int xValue = (int)machine.stack.popNumber();
    int point = (int)machine.stack.popNumber();
    Interpolation effect = machine.envelope;
    // Current distance from the sampleCount reference; the move is the requested distance minus
    // this.
    double xBasis = effect.interpolate(machine.primaryFilter.createEmpty().xCoords[point] - 
      machine.outputFilter.createEmpty().xCoords[machine.sampleCount], machine.primaryFilter.createEmpty().yCoords[point] - 
      machine.outputFilter.createEmpty().yCoords[machine.sampleCount]);
    
    machine.lastEnvelope.accumulate(machine.primaryFilter.createEmpty(), point, xValue / 64.0D - xBasis);
    
    machine.outputIndex = machine.sampleCount;
    machine.inputIndex = point;
    
    // Only opcode 59 (mode 1) makes the moved point the new reference.
    if ((pointIndex & 0x1) != 0) {
      machine.sampleCount = point;
    }
  }
  
  private void applyStep(int pointIndex) {
    int p = (int)machine.stack.popNumber();
    
    double delta = 0.0D;
    // Mode 1 moves the point by the rounding difference of its current projection. Mode 0 passes a
    // zero delta to accumulate but still resets both indices.
    if (pointIndex == 1) {
      double vx = machine.envelope.interpolate(machine.outputFilter.createEmpty().xCoords[p], machine.outputFilter.createEmpty().yCoords[p]);
      delta = roundToGrid(vx, machine.levels[0]) - vx;
    }
    
    machine.lastEnvelope.accumulate(machine.outputFilter.createEmpty(), p, delta);
    
    machine.sampleCount = p;
    machine.outputIndex = p;
  }
  

  private void setInterpolator(int pointIndex)
  {
    // Each mode sets all three pairs to one axis and installs the matching Interpolation. Opcode
    // 14 keeps the same pairing: (0, 1) goes with AccumulateOp and (1, 0) with SumOperation.
    switch (pointIndex) {
    case 0: 
      machine.matrixA.set(0.0D, 1.0D);
      machine.matrixB.set(0.0D, 1.0D);
      machine.matrixC.set(0.0D, 1.0D);
      machine.envelope = new AccumulateOp();
      machine.lastEnvelope = new AccumulateOp();
      break;
    case 1: 
      machine.matrixA.set(1.0D, 0.0D);
      machine.matrixB.set(1.0D, 0.0D);
      machine.matrixC.set(1.0D, 0.0D);
      machine.envelope = new SumOperation();
      machine.lastEnvelope = new SumOperation();
    }
  }
  

  private void readShortValues(int n)
  {
    // Counting down from (n + 1) * 2 in steps of 2 gives n + 1 words. Each word is two big-endian
    // bytes pushed unsigned as 0..65535, and reading stops early at the slice end.
    for (int i = n + 1 << 1; (i > 0) && (position <= code.getEnd()); i -= 2) {
      int z = (code.byteAt(position++) & 0xFF) << 8;
      z += (code.byteAt(position++) & 0xFF);
      machine.stack.pushNumber(z);
    }
  }
  
  private void applyCubic(int pointIndex) {
    // Cvt index first, then point, as in applyRamp. The swizzle bits mean the same as in
    // applyPoint.
    int p1 = (int)machine.stack.popNumber();
    int p2 = (int)machine.stack.popNumber();
    
    double advx = node.getSource().getCvtTable().getShort(p1);
    if (isNegative(advx)) {
      if (advx >= 0.0D) advx = 0.0D; else
        advx = -0.0D;
    }
    // dvx is the current distance from the reference, which the move is measured against. ldvx is
    // the original distance, which sets the sign for the checks below.
    double dvx = machine.envelope.interpolate(machine.primaryFilter.createEmpty().xCoords[p2] - 
      machine.outputFilter.createEmpty().xCoords[machine.sampleCount], machine.primaryFilter.createEmpty().yCoords[p2] - 
      machine.outputFilter.createEmpty().yCoords[machine.sampleCount]);
    

    double ldvx = machine.envelope.interpolate(machine.primaryFilter.toPath().xCoords[p2] - 
      machine.outputFilter.toPath().xCoords[machine.sampleCount], machine.primaryFilter.toPath().yCoords[p2] - 
      machine.outputFilter.toPath().yCoords[machine.sampleCount]);
    // When active is set and the original distance points the other way from the cvt value, the
    // target is negated so the point stays on its original side. Example: ldvx -2 and cvt 3 give
    // -3.
    if (machine.active && (ldvx != 0.0D) && (((ldvx < 0.0D) && (advx > 0.0D)) || ((ldvx > 0.0D) && (advx < 0.0D)))) {
      advx = -advx;
    }
    double xValue = (pointIndex & 0x4) != 0 ? roundToGrid(advx, machine.levels[(pointIndex & 0x3)]) : (int)advx;
    
    if ((pointIndex & 0x8) != 0) {
      // The minimum size takes the sign of the original distance.
      xValue = ldvx >= 0.0D ? machine.rateA > xValue ? machine.rateA : xValue : xValue > -machine.rateA ? -machine.rateA : xValue;
    }
    machine.lastEnvelope.accumulate(machine.primaryFilter.createEmpty(), p2, xValue - dvx);
    machine.outputIndex = machine.sampleCount;
    if ((pointIndex & 0x10) != 0) {
      machine.sampleCount = p2;
    }
    machine.inputIndex = p2;
  }
  
  private boolean isNegative(double v) {
    return ByteMath.abs(v) < 0.0D;
  }
  
  private void applyDelta(int pointIndex) {
    // The popped values measure p2 in primaryFilter against p1 in outputFilter. Mode 0 uses
    // current positions, mode 1 uses the original ones.
    int p1 = (int)machine.stack.popNumber();
    int p2 = (int)machine.stack.popNumber();
    
    Interpolation effect = machine.envelope;
    double zlength;
    if (pointIndex == 0) {
      zlength = effect.interpolate(machine.primaryFilter.createEmpty().xCoords[p2] - machine.outputFilter.createEmpty().xCoords[p1], 
        machine.primaryFilter.createEmpty().yCoords[p2] - machine.outputFilter.createEmpty().yCoords[p1]);
    } else {
      zlength = effect.interpolate(machine.primaryFilter.toPath().xCoords[p2] - machine.outputFilter.toPath().xCoords[p1], 
        machine.primaryFilter.toPath().yCoords[p2] - machine.outputFilter.toPath().yCoords[p1]);
    }
    
    // The result is scaled to 64ths, so a distance of 1.25 pushes 80.
    machine.stack.pushNumber(zlength * 64.0D);
  }
  
  private void readBytes(int n) {
    // Pushes n + 1 unsigned bytes, stopping at the slice end.
    for (int i = n + 1; (i > 0) && (position <= code.getEnd()); i--) {
      machine.stack.pushNumber(code.byteAt(position++) & 0xFF);
    }
  }
  
  private void applyDifference(int pointIndex) {
    int p1 = (int)machine.stack.popNumber();
    int p2 = (int)machine.stack.popNumber();
    // The vector runs from p1 in primaryFilter to p2 in tempFilter, using current positions.
    double zlength = machine.tempFilter.createEmpty().xCoords[p2] - machine.primaryFilter.createEmpty().xCoords[p1];
    double ilen = machine.tempFilter.createEmpty().yCoords[p2] - machine.primaryFilter.createEmpty().yCoords[p1];
    
    if (pointIndex == 0) {
      machine.matrixB.set(zlength, ilen);
      machine.matrixC.set(zlength, ilen);
      machine.envelope = new WeightedAccumulator(machine.matrixB);
    } else if (pointIndex == 1) {
      // Mode 1 turns the vector a quarter turn, so (3, 4) becomes (-4, 3). Only envelope is
      // replaced; lastEnvelope keeps its direction.
      machine.matrixB.set(-ilen, zlength);
      machine.matrixC.set(-ilen, zlength);
      machine.envelope = new WeightedAccumulator(machine.matrixB);
    }
  }
  



  /**
   * Returns the live map that opcode 44 fills, keyed by the popped index.
   */
  final IntKeyCache getVariables()
  {
    return variables;
  }
  

  /**
   * Index of the next byte to read. run resets it to the slice start, and skipOperand and the push
   * opcodes advance it past inline data.
   */
  private int position = 0;
  private ByteSlice code;
  private ParseNode node;
  private IntKeyCache variables = new IntKeyCache();
  /**
   * Package-private and shared by reference with nested interpreters started by opcode 43.
   */
  ChannelState machine;
  
  public final void run()
  {
    try {
      // Each run restarts from the slice start, so one instance can be run again.
      position = code.getStart();
      
      // getEnd is compared with <=, so it is treated as the index of the last readable byte.
      while (position <= code.getEnd()) {
        // Bytes are signed, so opcodes from 0x80 upward show up as the negative case labels.
        byte opType = code.byteAt(position++);
        
        switch (opType) {
        case 0: 
          setInterpolator(0);
          break;
        case 1: 
          setInterpolator(1);
          break;
        case 24: 
          // Nothing in this class clears rateC, so from here on roundToGrid adds its offset for
          // the rest of this machine's life.
          machine.rateC = 1;
          break;
        case 29: 
          machine.phase = machine.stack.popNumber();
          break;
        case 35: 
          // Swaps the top two entries.
          double top = machine.stack.popNumber();
          double below = machine.stack.popNumber();
          machine.stack.pushNumber(top);
          machine.stack.pushNumber(below);
          break;
        case 32: 
          double duplicated = machine.stack.popNumber();
          machine.stack.pushNumber(duplicated);
          machine.stack.pushNumber(duplicated);
          break;
        case 33: 
          machine.stack.popNumber();
          break;
        case 37: 
          // Pops k and pushes a copy of the entry peek reports at k - 1, so k = 1 copies the entry
          // now on top.
          int l = (int)machine.stack.popNumber() - 1;
          machine.stack.pushNumber(machine.stack.peek(l));
          break;
        case 16: 
          machine.sampleCount = ((int)machine.stack.popNumber());
          break;
        case 17: 
          machine.outputIndex = ((int)machine.stack.popNumber());
          break;
        case 18: 
          machine.inputIndex = ((int)machine.stack.popNumber());
          break;
        case 6: 
          applyDifference(0);
          break;
        case 7: 
          applyDifference(1);
          break;
        case 10: 
          // The second component is popped first. Only matrixB and matrixC change; envelope is
          // left as it was.
          double zlength = machine.stack.popNumber();
          double xlength = machine.stack.popNumber();
          machine.matrixB.set(xlength, zlength);
          machine.matrixC.set(xlength, zlength);
          break;
        case 12: 
          // Pushes first then second, the reverse of the pop order in case 10, so the pair can be
          // fed back.
          machine.stack.pushNumber(machine.matrixB.first());
          machine.stack.pushNumber(machine.matrixB.second());
          break;
        case 14: 
          machine.matrixA.set(machine.matrixB.first(), machine.matrixB.second());
          // Copies matrixB into matrixA and picks lastEnvelope to match: WeightedAccumulator when
          // both components are nonzero, AccumulateOp when only the second is, and SumOperation
          // otherwise.
          if ((machine.matrixA.first() != 0.0D) && (machine.matrixA.second() != 0.0D)) {
            machine.lastEnvelope = new WeightedAccumulator(machine.matrixA);
          } else if (machine.matrixA.second() != 0.0D) {
            machine.lastEnvelope = new AccumulateOp();
          } else {
            machine.lastEnvelope = new SumOperation();
          }
          break;
        case -64: 
          // Opcodes -64 to -33 pass their low five bits, 0 to 31, as the swizzle.
          applyPoint(0);
          break;
        case -63: 
          applyPoint(1);
          break;
        case -62: 
          applyPoint(2);
          break;
        case -61: 
          applyPoint(3);
          break;
        case -60: 
          applyPoint(4);
          break;
        case -59: 
          applyPoint(5);
          break;
        case -58: 
          applyPoint(6);
          break;
        case -57: 
          applyPoint(7);
          break;
        case -56: 
          applyPoint(8);
          break;
        case -55: 
          applyPoint(9);
          break;
        case -54: 
          applyPoint(10);
          break;
        case -53: 
          applyPoint(11);
          break;
        case -52: 
          applyPoint(12);
          break;
        case -51: 
          applyPoint(13);
          break;
        case -50: 
          applyPoint(14);
          break;
        case -49: 
          applyPoint(15);
          break;
        case -48: 
          applyPoint(16);
          break;
        case -47: 
          applyPoint(17);
          break;
        case -46: 
          applyPoint(18);
          break;
        case -45: 
          applyPoint(19);
          break;
        case -44: 
          applyPoint(20);
          break;
        case -43: 
          applyPoint(21);
          break;
        case -42: 
          applyPoint(22);
          break;
        case -41: 
          applyPoint(23);
          break;
        case -40: 
          applyPoint(24);
          break;
        case -39: 
          applyPoint(25);
          break;
        case -38: 
          applyPoint(26);
          break;
        case -37: 
          applyPoint(27);
          break;
        case -36: 
          applyPoint(28);
          break;
        case -35: 
          applyPoint(29);
          break;
        case -34: 
          applyPoint(30);
          break;
        case -33: 
          applyPoint(31);
          break;
        case 73: 
          applyDelta(0);
          break;
        case 74: 
          applyDelta(1);
          break;
        case 62: 
          applyRamp(0);
          break;
        case 63: 
          applyRamp(1);
          break;
        case 72: 
          // Pops a distance in 64ths, then a point. The point moves by the target minus its
          // original projection, so the target is measured from the origin, not from a reference
          // point.
          double fz = machine.stack.popNumber();
          int fx = (int)machine.stack.popNumber();
          double fy = machine.envelope.interpolate(machine.tempFilter.toPath().xCoords[fx], machine.tempFilter.toPath().yCoords[fx]);
          machine.lastEnvelope.accumulate(machine.tempFilter.createEmpty(), fx, fz / 64.0D - fy);
          break;
        case 46: 
          applyStep(0);
          break;
        case 47: 
          applyStep(1);
          break;
        case 105: 
          pushConstant(2);
          break;
        case 106: 
          pushConstant(3);
          break;
        case 107: 
          pushConstant(4);
          break;
        case 104: 
          pushConstant(1);
          break;
        case 75: 
          // Scales unitsPerEm to 64ths. Example: 2048 pushes 131072.
          machine.stack.pushNumber((int)node.getSource().getHeadTable().getUnitsPerEm() << 6);
          break;
        case 98: 
          double xJ = machine.stack.popNumber();
          double xI = machine.stack.popNumber();
          // Pops the divisor first. A zero divisor gives an infinite or NaN double instead of
          // throwing.
          machine.stack.pushNumber(xI / xJ * 64.0D);
          break;
        case 58: 
          applyOffset(0);
          break;
        case 59: 
          applyOffset(1);
          break;
        case -72: 
          // Opcodes -72 to -65 push 1 to 8 words.
          readShortValues(0);
          break;
        case -71: 
          readShortValues(1);
          break;
        case -70: 
          readShortValues(2);
          break;
        case -69: 
          readShortValues(3);
          break;
        case -68: 
          readShortValues(4);
          break;
        case -67: 
          readShortValues(5);
          break;
        case -66: 
          readShortValues(6);
          break;
        case -65: 
          readShortValues(7);
          break;
        case -80: 
          // Opcodes -80 to -73 push 1 to 8 bytes.
          readBytes(0);
          break;
        case -79: 
          readBytes(1);
          break;
        case -78: 
          readBytes(2);
          break;
        case -77: 
          readBytes(3);
          break;
        case -76: 
          readBytes(4);
          break;
        case -75: 
          readBytes(5);
          break;
        case -74: 
          readBytes(6);
          break;
        case -73: 
          readBytes(7);
          break;
        case 64: 
          int byteCount = code.byteAt(position++);
          // The count is treated as unsigned 0..255, and the byte cast wraps the decrement the
          // same way. Pushing stops at the slice end even if the count is not used up.
          for (; ((byteCount & 0xFF) > 0) && (position <= code.getEnd()); byteCount = (byte)(byteCount - 1)) {
            machine.stack.pushNumber(code.byteAt(position++) & 0xFF);
          }
          break;
        case 65: 
          // Same as case 64 with two-byte big-endian words pushed unsigned.
          int wordCount = code.byteAt(position++);
          for (; ((wordCount & 0xFF) > 0) && (position <= code.getEnd() - 2); wordCount = (byte)(wordCount - 1)) {
            int z = (code.byteAt(position++) & 0xFF) << 8;
            z += (code.byteAt(position++) & 0xFF);
            machine.stack.pushNumber(z);
          }
          break;
        // This opcode only closes a branch, so reaching it after a taken branch does nothing.
        case 89: 
          break;
        case -123: 
          machine.stack.popNumber();
          break;
        case -115: 
          machine.stack.popNumber();
          break;
        case -118: 
          // Moves the third entry to the top: a stack of D, A, B (B on top) becomes A, B, D.
          double xB = machine.stack.popNumber();
          double xA = machine.stack.popNumber();
          double xD = machine.stack.popNumber();
          machine.stack.pushNumber(xA);
          machine.stack.pushNumber(xB);
          machine.stack.pushNumber(xD);
          break;
        case 45: 
          // Ends this run only; a nested run returns to the caller's loop.
          return;
        case 88: 
          // A nonzero value falls into the true branch, where a later 27 jumps to the matching 89.
          if ((int)machine.stack.popNumber() == 0) {
            // skip to the matching else or end of the condition
            int ifMode = 1;
            boolean locJumpIns = false;
            byte lastOperation = 0;
            while ((position <= code.getEnd()) && (!locJumpIns)) {
              // skipOperand returns the opcode it read through this one-element array.
              byte[] operation = { lastOperation };
              skipOperand(code, operation);
              lastOperation = operation[0];
              switch (lastOperation) {
              case 27: 
                if (ifMode == 1) {
                  locJumpIns = true;
                }
                break;
              case 88: 
                ifMode++;
                break;
              case 89: 
                ifMode--;
                if (ifMode == 0) locJumpIns = true;
                break;
              }
            }
          }
          break;
        case 27: 
          // skip to the end of the condition
          int elseMode = 1;
          boolean elseJumpIns = false;
          byte elseOperation = 0;
          while ((position <= code.getEnd()) && (!elseJumpIns)) {
            byte[] operation = { elseOperation };
            skipOperand(code, operation);
            elseOperation = operation[0];
            switch (elseOperation) {
            case 88: 
              elseMode++;
              break;
            case 89: 
              elseMode--;
              if (elseMode == 0) elseJumpIns = true;
              break;
            }
          }
          break;
        case -32: 
          // Opcodes -32 to -1 pass their low five bits, 0 to 31, as the swizzle.
          applyCubic(0);
          break;
        case -31: 
          applyCubic(1);
          break;
        case -30: 
          applyCubic(2);
          break;
        case -29: 
          applyCubic(3);
          break;
        case -28: 
          applyCubic(4);
          break;
        case -27: 
          applyCubic(5);
          break;
        case -26: 
          applyCubic(6);
          break;
        case -25: 
          applyCubic(7);
          break;
        case -24: 
          applyCubic(8);
          break;
        case -23: 
          applyCubic(9);
          break;
        case -22: 
          applyCubic(10);
          break;
        case -21: 
          applyCubic(11);
          break;
        case -20: 
          applyCubic(12);
          break;
        case -19: 
          applyCubic(13);
          break;
        case -18: 
          applyCubic(14);
          break;
        case -17: 
          applyCubic(15);
          break;
        case -16: 
          applyCubic(16);
          break;
        case -15: 
          applyCubic(17);
          break;
        case -14: 
          applyCubic(18);
          break;
        case -13: 
          applyCubic(19);
          break;
        case -12: 
          applyCubic(20);
          break;
        case -11: 
          applyCubic(21);
          break;
        case -10: 
          applyCubic(22);
          break;
        case -9: 
          applyCubic(23);
          break;
        case -8: 
          applyCubic(24);
          break;
        case -7: 
          applyCubic(25);
          break;
        case -6: 
          applyCubic(26);
          break;
        case -5: 
          applyCubic(27);
          break;
        case -4: 
          applyCubic(28);
          break;
        case -3: 
          applyCubic(29);
          break;
        case -2: 
          applyCubic(30);
          break;
        case -1: 
          applyCubic(31);
          break;
        case 100: 
          double vb = machine.stack.popNumber();
          machine.stack.pushNumber(ByteMath.abs(vb));
          break;
        case 96: 
          double vy = machine.stack.popNumber();
          double vx = machine.stack.popNumber();
          machine.stack.pushNumber(vx + vy);
          break;
        case 86: 
          // Divides by 64 and rounds; pushes 1 when the result is odd. Example: 128 gives 2, which
          // pushes 0. A negative odd value gives a remainder of -1 in Java, which also counts as
          // odd.
          if (roundToGrid(machine.stack.popNumber() / 64.0D, 0.0D) % 2 == 0) {
            machine.stack.pushNumber(0.0D);
          } else {
            machine.stack.pushNumber(1.0D);
          }
          break;
        case 85: 
          // As in each comparison below, the right operand is popped first and both sides are
          // truncated to int. Example for opcode 80: with 3 below 5, 3 < 5 pushes 1.
          int notEqualRight = (int)machine.stack.popNumber();
          if ((int)machine.stack.popNumber() != notEqualRight) {
            machine.stack.pushNumber(1.0D);
          } else {
            machine.stack.pushNumber(0.0D);
          }
          break;
        case 87: 
          // The inverse of case 86: pushes 1 when the rounded value is even.
          if (roundToGrid(machine.stack.popNumber() / 64.0D, 0.0D) % 2 == 0) {
            machine.stack.pushNumber(1.0D);
          } else {
            machine.stack.pushNumber(0.0D);
          }
          break;
        case 84: 
          int equalRight = (int)machine.stack.popNumber();
          if ((int)machine.stack.popNumber() == equalRight) {
            machine.stack.pushNumber(1.0D);
          } else {
            machine.stack.pushNumber(0.0D);
          }
          break;
        case 83: 
          int greaterEqualRight = (int)machine.stack.popNumber();
          if ((int)machine.stack.popNumber() >= greaterEqualRight) {
            machine.stack.pushNumber(1.0D);
          } else {
            machine.stack.pushNumber(0.0D);
          }
          break;
        case 81: 
          int lessEqualRight = (int)machine.stack.popNumber();
          if ((int)machine.stack.popNumber() <= lessEqualRight) {
            machine.stack.pushNumber(1.0D);
          } else {
            machine.stack.pushNumber(0.0D);
          }
          break;
        case 80: 
          int lessRight = (int)machine.stack.popNumber();
          if ((int)machine.stack.popNumber() < lessRight) {
            machine.stack.pushNumber(1.0D);
          } else {
            machine.stack.pushNumber(0.0D);
          }
          break;
        case 82: 
          int greaterRight = (int)machine.stack.popNumber();
          if ((int)machine.stack.popNumber() > greaterRight) {
            machine.stack.pushNumber(1.0D);
          } else {
            machine.stack.pushNumber(0.0D);
          }
          break;
        case 97: 
          double uz = machine.stack.popNumber();
          double uy = machine.stack.popNumber();
          // The entry below minus the top entry.
          machine.stack.pushNumber(uy - uz);
          break;
        case 99: 
          double tx = machine.stack.popNumber();
          double ty = machine.stack.popNumber();
          // Multiplication of two 64ths values. Example: 128 * 96 / 64 = 192.
          machine.stack.pushNumber(ty * tx / 64.0D);
          break;
        case 101: 
          double sy = machine.stack.popNumber();
          machine.stack.pushNumber(-sy);
          break;
        case 44: 
          // Stores the body without running it. start is the byte just after this opcode, and the
          // scan uses skipOperand so operand bytes are never taken for opcodes.
          int storageIndex = (int)machine.stack.popNumber();
          
          boolean defined = false;
          int start = position;
          int end = position;
          
          while ((position <= code.getEnd()) && (!defined)) {
            byte[] operation = { 0 };
            skipOperand(code, operation);
            
            switch (operation[0]) {
            case -119: 
            case 44: 
              // A nested 44 or opcode -119 inside a body throws, and run's catch turns that into a
              // silent stop. With no 45 before the slice end, nothing is stored and the loop ends.
              throw new ScriptException();
            case 45: 
              // end has not yet moved past the 45, so the body slice spans from start up to the 45
              // itself.
              ByteSlice body = new ByteSlice(code.getData(), start, end);
              variables.put(storageIndex, body);
              defined = true;
            }
            
            end = position;
          }
          break;
        case 43: 
          int functionIndex = (int)machine.stack.popNumber();
          // Looks up the program list of the source's fpgm table. A missing entry is skipped
          // quietly, and the nested run's own cursor keeps this position intact.
          ByteSlice subroutine = node.getSource().getFpgmTable().getProgram().get(functionIndex);
          if (subroutine != null) {
            new ScriptInterpreter(subroutine, node, machine).run();
          }
          break;
        case 66: 
          // The value is popped before the index.
          int storeValue = (int)machine.stack.popNumber();
          int storeIndex = (int)machine.stack.popNumber();
          machine.bandMap.put(storeIndex, storeValue);
          break;
        case 67: 
          int readIndex = (int)machine.stack.popNumber();
          machine.stack.pushNumber(machine.bandMap.get(readIndex).intValue());
          break;
        case 112: 
          double widthValue = machine.stack.popNumber();
          int widthIndex = (int)machine.stack.popNumber();
          // The value is truncated to int, then to 16 bits, so 70000 stores 4464.
          node.getSource().getCvtTable().setShort(widthIndex, (short)(int)widthValue);
          break;
        case 68: 
          double scaledWidth = machine.stack.popNumber();
          int scaledIndex = (int)machine.stack.popNumber();
          // The value is in 64ths, so 320 stores 5.
          node.getSource().getCvtTable().setShort(scaledIndex, (short)(int)(scaledWidth / 64.0D));
          break;
        case 69: 
          int widthReadIndex = (int)machine.stack.popNumber();
          // Reads a cvt entry in 64ths, the reverse of case 68.
          machine.stack.pushNumber(node.getSource().getCvtTable().getShort(widthReadIndex) * 64.0D);
          break;
        case 49: 
          processSegments(1);
          break;
        case 48: 
          processSegments(0);
          break;
        
        case 60: 
          // Runs rateB times, popping one point each time and moving it so its current projected
          // distance from the sampleCount reference becomes zero.
          while (machine.rateB > 0) {
            int vi = (int)machine.stack.popNumber();
            
            double decOff = machine.envelope.interpolate(machine.primaryFilter.createEmpty().xCoords[vi] - 
              machine.outputFilter.createEmpty().xCoords[machine.sampleCount], machine.primaryFilter.createEmpty().yCoords[vi] - 
              machine.outputFilter.createEmpty().yCoords[machine.sampleCount]);
            machine.lastEnvelope.accumulate(machine.primaryFilter.createEmpty(), vi, -decOff);
            
            machine.rateB -= 1;
          }
          // Resetting rateB to 1 after the loop means the next such opcode handles a single point.
          machine.rateB = 1;
          break;
        case 57: 
          while (machine.rateB > 0) {
            int vi = (int)machine.stack.popNumber();
            

            // The three values from before any move (tempFilter for the point, outputFilter at
            // outputIndex, primaryFilter at inputIndex) give the point's fraction of the way
            // between the two references.
            double oldInputBasis = machine.envelope.interpolate(machine.tempFilter.toPath().xCoords[vi], machine.tempFilter.toPath().yCoords[vi]);
            double oldOutputBasis = machine.envelope.interpolate(machine.outputFilter.toPath().xCoords[machine.outputIndex], machine.outputFilter.toPath().yCoords[machine.outputIndex]);
            double oldAnchorBasis = machine.envelope.interpolate(machine.primaryFilter.toPath().xCoords[machine.inputIndex], machine.primaryFilter.toPath().yCoords[machine.inputIndex]);
            

            double oldInputEnvelope = machine.envelope.interpolate(machine.tempFilter.createEmpty().xCoords[vi], machine.tempFilter.createEmpty().yCoords[vi]);
            double oldOutputEnvelope = machine.envelope.interpolate(machine.outputFilter.createEmpty().xCoords[machine.outputIndex], machine.outputFilter.createEmpty().yCoords[machine.outputIndex]);
            double oldAnchorEnvelope = machine.envelope.interpolate(machine.primaryFilter.createEmpty().xCoords[machine.inputIndex], machine.primaryFilter.createEmpty().yCoords[machine.inputIndex]);
            

            // When the two original references coincide the fraction is undefined, so that point
            // is left unmoved.
            if (oldOutputBasis != oldAnchorBasis) {
              // Places the point at the same fraction between the two current references. Example:
              // originals 0, 10 and point 4 give 0.4; current references 2 and 22 give a target of
              // 10; a current position of 5 moves by 5.
              double decOff = oldOutputEnvelope + (oldAnchorEnvelope - oldOutputEnvelope) * ((oldInputBasis - oldOutputBasis) / (oldAnchorBasis - oldOutputBasis)) - oldInputEnvelope;
              
              machine.lastEnvelope.accumulate(machine.tempFilter.createEmpty(), vi, decOff);
            }
            

            machine.rateB -= 1;
          }
          machine.rateB = 1;
          break;
        default: 
          // UnsupportedOperationException is not caught by run, so an unknown opcode reaches the
          // caller, unlike a ScriptException.
          throw new UnsupportedOperationException(StringUtil.format("oper\u0430tion 0x{0:x} is not supported", new Object[] { Byte.valueOf(opType) }));
        }
        
      }
    }
    catch (ScriptException e) {}
  }
}
