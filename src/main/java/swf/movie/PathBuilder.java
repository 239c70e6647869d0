/*
 * Abstract base that keeps a list of distinct Duplicable values wrapped as Nodes, plus a cursor
 * position, while subclasses supply the drawing primitives and the hooks. addNode registers a
 * value once, stamps the new Node with computeCost as its depth, and reports it through mapNode.
 * getNodeValue stamps the current computeCost as the node's cost. optimize orders nodes by that
 * cost, gives each a slot, reports slot releases through emitCommand, and finally hands the
 * node-to-slot map to applyOrder.
 */
package swf.movie;

import lib.common.geometry.Bounds;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Path;
import lib.common.geometry.Point2;
import lib.common.model.Frame;
import app.dex.util.access.TypeUtil;
import app.mapping.GenericList;
import app.mapping.IntMap;
import app.render.impl.Duplicable;

import java.util.Comparator;

public abstract class PathBuilder {
   /**
    * A node's index always equals its position here, because it is taken from the list size just
    * before append.
    */
   private GenericList<Node> nodes = new GenericList();
   /**
    * Maps each value to its node index so that repeated values are not added twice.
    */
   private IntMap<Duplicable, Integer> valueIndex = new IntMap();
   private int cursorX;
   private int cursorY;
   /**
    * addNode increments this for each new node, and reset leaves it unchanged.
    */
   private int nodeCount;

   private Node nodeAt(int index) {
      return this.nodes.getAt(index);
   }

   public abstract void lineTo(int x, int y);

   public abstract void curveTo(int value);

   public abstract void setPen(Path path);

   public int addNode(Duplicable value) {
      // One-element holder that lookupInto fills with the found index.
      Integer[] found = new Integer[]{Integer.valueOf(0)};
      boolean exists = this.valueIndex.lookupInto(value, found);
      int existingIndex = found[0].intValue();
      if(exists) {
         return existingIndex;
      } else {
         int index = this.nodes.size();
         Node node = new Node(value, index);
         // Depth records computeCost at creation time, and optimize compares it with cost values
         // stamped later.
         node.setDepth(this.computeCost());
         this.nodes.append(node);
         this.valueIndex.put(value, Integer.valueOf(index));
         this.mapNode(value, index);
         ++this.nodeCount;
         return index;
      }
   }

   public abstract int computeCost();

   public void lineToF(float x, float y) {
      this.lineTo(TypeUtil.toFixed(x, 13), TypeUtil.toFixed(y, 13));
   }

   public int getCursorY() {
      return this.cursorY;
   }

   protected final void setCursorPoint(Point2 point) {
      this.cursorX = point.getX();
      this.cursorY = point.getY();
   }

   public abstract void strokePath(Bounds bounds);

   public abstract void drawText(String text, Point2 position, float size);

   protected final Duplicable getNodeValue(int index) {
      Node node = this.nodeAt(index);
      // Each read restamps the cost, so a node that is never read keeps a cost of -1.
      node.cost = this.computeCost();
      return node.getValue();
   }

   protected final void setCursor(int x, int y) {
      this.cursorX = x;
      this.cursorY = y;
   }

   public int getNodeCount() {
      return this.nodeCount;
   }

   public void reset() {
      this.nodes = new GenericList();
      this.valueIndex = new IntMap();
      this.cursorX = 0;
      this.cursorY = 0;
   }

   // Gives each node a slot in creation order and frees the slot of a node, emitting a command, in cost order.
   public void optimize() {
      // Indexed by node index, and each entry receives the slot that node was given.
      int[] order = new int[this.nodes.size() + 1];
      GenericList sorted = new GenericList();
      sorted.addAll(this.nodes);
      sorted.sort(new PathBuilder.CostComparator());
      int slotCount = this.nodes.size() + 1;
      PathBuilder.Node[] slots = new PathBuilder.Node[slotCount];
      int nodePos = 0;
      int sortedPos = 0;

      int released = 0;
      while(nodePos < this.nodes.size() && sortedPos < sorted.size()) {
         PathBuilder.Node node = this.nodeAt(nodePos);
         PathBuilder.Node sortedNode = (PathBuilder.Node)sorted.getAt(sortedPos);
         // A node takes a slot while its depth is below the cost of the next sorted node.
         // Otherwise that sorted node's slot is freed. Example: A has depth 0 and cost 5, and B
         // has depth 3 and cost 4. A takes slot 1 and B takes slot 2. The drain then emits (4, 1)
         // for B and (5+1, 0) for A.
         if(node.getDepth() < sortedNode.getCost()) {
            ++nodePos;

            // This loop starts at slot 1, while the drain loops below also search slot 0.
            for(int slot = 1; slot < slotCount; ++slot) {
               if(slots[slot] == null) {
                  slots[slot] = node;
                  order[node.getIndex()] = slot;
                  break;
               }
            }
         } else {
            ++sortedPos;

            for(int slot = 1; slot < slotCount; ++slot) {
               if(slots[slot] == sortedNode) {
                  // The position is the node's cost plus the number of commands emitted before it.
                  this.emitCommand(sortedNode.getCost() + released++, sortedNode.getIndex());
                  slots[slot] = null;
                  break;
               }
            }
         }
      }

      while(nodePos < this.nodes.size()) {
         PathBuilder.Node node = this.nodeAt(nodePos);
         ++nodePos;

         for(int slot = 0; slot < slotCount; ++slot) {
            if(slots[slot] == null) {
               slots[slot] = node;
               order[node.getIndex()] = slot;
               break;
            }
         }
      }

      // The bound is nodes.size(), which equals sorted.size() because sorted holds every node.
      while(sortedPos < this.nodes.size()) {
         PathBuilder.Node sortedNode = (PathBuilder.Node)sorted.getAt(sortedPos);
         ++sortedPos;

         for(int slot = 0; slot < slotCount; ++slot) {
            if(slots[slot] == sortedNode) {
               this.emitCommand(sortedNode.getCost() + released++, sortedNode.getIndex());
               slots[slot] = null;
               break;
            }
         }
      }

      this.applyOrder(order);
   }

   protected abstract void applyOrder(int[] order);

   public abstract void setWidth(int width);

   public abstract void closePath();

   public abstract void endPath();

   public abstract void mapNode(Object value, int index);

   public int getCursorX() {
      return this.cursorX;
   }

   protected abstract void emitCommand(int position, int index);

   public abstract void setMode(int mode);

   public abstract void flush();

   public void moveToF(float x, float y) {
      this.moveTo(TypeUtil.toFixed(x, 13), TypeUtil.toFixed(y, 13));
   }

   public abstract void drawImage(Frame frame, IntRectangle source, IntRectangle target);

   public abstract boolean loadData(byte[] data, IntRectangle bounds);

   public abstract void setLevel(int level);

   public abstract void setSize(int size);

   public abstract void moveTo(int x, int y);

   protected PathBuilder() {
   }

   /**
    * Depth and cost both start at -1 until addNode and getNodeValue stamp them.
    */
   static class Node {
      private Duplicable value;
      private int index;
      private int depth;
      private int cost;

      public Node(Duplicable value, int index) {
         this.value = value;
         this.index = index;
         this.depth = -1;
         this.cost = -1;
      }

      public final int getDepth() {
         return this.depth;
      }

      public final int getIndex() {
         return this.index;
      }

      public final void setDepth(int depth) {
         this.depth = depth;
      }

      public final int getCost() {
         return this.cost;
      }

      public final Duplicable getValue() {
         return this.value;
      }
   }

   /**
    * Orders nodes by ascending cost, and equal costs compare as 0.
    */
   static final class CostComparator implements Comparator {
      @Override
      public final int compare(Object first, Object second) {
         PathBuilder.Node firstNode = (PathBuilder.Node)first;
         PathBuilder.Node secondNode = (PathBuilder.Node)second;
         return firstNode.getCost() < secondNode.getCost()?-1:(firstNode.getCost() == secondNode.getCost()?0:1);
      }
   }
}
