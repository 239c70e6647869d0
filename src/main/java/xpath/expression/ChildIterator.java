/*
 * Flattens node sets: for each position of the input iterator it evaluates the source expression
 * and yields every node of the result before moving the input on. nextIterator holds the node set
 * for the current input position. currentName holds the cursor handed out by current().
 * moveNextCore loops until a nested node is found or the input runs out, so input positions whose
 * result is empty are skipped.
 */
package xpath.expression;

/**
 * 遍历输入节点，并依次返回对每个输入节点求值所得的节点。
 */
final class ChildIterator extends NodeIterator2 {
   private NodeSetExpression source;
   private NodeIterator2 inputIterator;
   private NodeCursor currentName;
   private NodeIterator2 nextIterator;

   private ChildIterator(ChildIterator source) {
      super(source);
      this.source = source.source;
      // The copy gets its own input and nested iterators, so moving it does not move the original.
      this.inputIterator = (NodeIterator2)source.inputIterator.copy();
      NodeIterator nested = source.nextIterator;
      if (nested != null) {
         this.nextIterator = (NodeIterator2)nested.copy();
      }

   }

   public ChildIterator(NodeIterator2 iterator, NodeSetExpression navigator) {
      super(iterator.getContext());
      this.inputIterator = iterator;
      this.source = navigator;
   }

   @Override
   public final boolean moveNextCore() {
    while (true) {
        if (this.nextIterator != null && this.nextIterator.moveNext()) {
            NodeCursor nodeNavigator = this.currentName;
            // The existing cursor is moved onto the new node when possible; a copy is made only
            // when there is no cursor yet or the move fails.
            if (nodeNavigator == null || !nodeNavigator.moveToNode(this.nextIterator.current())) {
                this.currentName = this.nextIterator.current().copy3();
            }

            return true;
        }

        if (!this.inputIterator.moveNext()) {
            return false;
        }

        // If this node set is empty, the next pass of the loop moves the input on again.
        this.nextIterator = this.source.evaluateNodeSet(this.inputIterator);
    }
   }

   @Override
   public final NodeCursor current() {
      return this.currentName;
   }

   @Override
   public final NodeIterator copy2() {
      return new ChildIterator(this);
   }
}
