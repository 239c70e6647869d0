package font.opentype.table;

import font.opentype.support.array.ReferenceUtil;
import app.array.SystemArray;
import app.collect.ItemSet;
import app.collect.ObjectUtil;

// Adaptive Huffman tree kept in an array: node 1 is the root,
// the children of node n are 2n and 2n + 1.
class HuffmanTree {

    /**
     * One array slot of the tree. A negative symbol marks an inner node; leaves have left and
     * right set to -1.
     */
    public static class HuffmanNode extends ItemSet<HuffmanNode>
    {
        public HuffmanNode(){
        }

        public short parent;

        public short left;

        public short right;

        public short symbol;

        public int weight;

        @Override
        public HuffmanNode duplicate(){
            HuffmanNode result = new HuffmanNode();
            copyTo(result);
            return result;
        }

        public void copyTo(HuffmanNode target){
            target.parent = parent;
            target.left = left;
            target.right = right;
            target.symbol = symbol;
            target.weight = weight;
        }

        @Override
        public Object clone(){
            return duplicate();
        }

        @Override
        public boolean equals(Object o){
            if(ReferenceUtil.referenceEquals(null, o)){
                return false;
            }
            if(ReferenceUtil.referenceEquals(this, o)){
                return true;
            }
            if(!(o instanceof HuffmanNode)){
                return false;
            }
            final HuffmanNode other = (HuffmanNode) o;
            return other.parent == parent && other.left == left && other.right == right && other.symbol == symbol && other.weight == weight;
        }
    }

    public HuffmanNode[] nodes;

    /**
     * Maps each symbol to the index of its leaf node, and is kept current whenever nodes are
     * swapped.
     */
    private short[] leaves;

    /**
     * Inner nodes fill 1..byteSize-1 and leaves fill byteSize..2*byteSize-1, while node 0 is left
     * unused. For byteSize 256 there are 512 nodes, with leaves at 256..511.
     */
    public HuffmanTree(int byteSize) {
        int lengthBits;
        
        lengthBits = 0;
        // bitLength returns at least 1, so lengthBits is nonzero exactly when byteSize is
        // 257..511. Its value only selects the weighting branch below.
        if ((byteSize > 256 && byteSize < 512)) {
            lengthBits = bitLength(byteSize - 257);
        }

        leaves = new short[(byteSize)];
        nodes = (HuffmanNode[]) SystemArray.toJavaArray(SystemArray.createInstance(ObjectUtil.typeOf(HuffmanNode.class),
                byteSize * 2));

        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new HuffmanNode();
        }

        // Link every node below the root to its parent
        for (int i = 2; i < nodes.length; i++) {
            // Every node but the root starts at weight 1. Inner weights are then overwritten by
            // subtreeWeight, and node 0 keeps weight 0.
            nodes[i].parent = (short) (i / 2);
            nodes[i].weight = 1;
        }

        // Link the inner nodes to their children
        for (int i = 1; i < byteSize; i++) {
            nodes[i].left = (short) (i * 2);
            nodes[i].right = (short) (i * 2 + 1);
        }

        // Inner nodes have no symbol; the leaves hold
        // one symbol each and have no children.
        for (int i = 0; i < byteSize; i++) {
            nodes[i].symbol = -1;

            nodes[byteSize + i].symbol = (short) i;
            nodes[byteSize + i].left = -1;
            nodes[byteSize + i].right = -1;

            leaves[i] = (short) (byteSize + i);
        }

        // Afterwards the root's weight equals byteSize.
        subtreeWeight(1);

        if(lengthBits != 0) {

            increment(leaves[256]);
            if (byteSize > 257) {
                increment(leaves[257]);
            }

            for (int i = 0; i < 12; i++) {
                increment(leaves[byteSize - 3]);
            }

            for (int i = 0; i < 6; i++) {
                increment(leaves[byteSize - 2]);
            }

        } else{
            
            // Each leaf gets two increments, so every leaf ends at weight 3 and the root at 3 *
            // byteSize.
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < byteSize; j++) {
                    increment(leaves[j]);
                }
            }
        }
    }

    // Sets each inner node's weight to the sum of its children's.
    private int subtreeWeight(int nodeIndex) {

        if (nodes[nodeIndex].symbol < 0) {
            nodes[nodeIndex].weight = subtreeWeight(nodes[nodeIndex].left) + subtreeWeight(nodes[nodeIndex].right);
        }
        return nodes[nodeIndex].weight;
    }

    // Number of bits up to the highest set bit, at least 1.
    private static int bitLength(int n) {
        
        int i = 32;
        // This parses as 1 << (i - 1). For example, n = 5 gives 3, and n = 0 gives 1.
        while ((i > 1 && ((1 << i - 1) & n) == 0)) {
            --i;
        }
        return i;
    }
    
    // Adds one to the weight of the node and of each node up to
    // the root, swapping nodes to keep the weights ordered.
    public final void increment(int index) {
        while( true) {

            if(index == 1) {
                break;
            }

            int weight = nodes[index].weight;
            
            // Nodes of equal weight are assumed to sit next to each other, at falling indices.
            if(nodes[index - 1].weight == weight) {

                // Find a node with the same weight
                int lastIndex = index - 1;

                // Node 0 keeps weight 0 and every leaf is at least 1, so the downward scan stops
                // at node 0 at the latest.
                do {
                    --lastIndex;
					
                } while(nodes[lastIndex].weight == weight);

                ++lastIndex;

                // Swap this node with the first node of this
                // weight, unless that one is the root.
                if(lastIndex > 1) {

                    // Only node contents move; each position keeps its own parent. The moved
                    // nodes' children and leaves entries are then pointed at the new positions.
                    int parentA = nodes[index].parent;
                    int parentB = nodes[lastIndex].parent;
            
                    HuffmanNode temp = nodes[index].duplicate();
                    nodes[lastIndex].copyTo(nodes[index]);
                    temp.copyTo(nodes[lastIndex]);
            
                    nodes[index].parent = (short) parentA;
                    nodes[lastIndex].parent = (short) parentB;
            
                    if(nodes[index].symbol < 0) { 
                        nodes[nodes[index].left].parent = nodes[nodes[index].right].parent = (short) index;
                    } else{
                        leaves[nodes[index].symbol] = (short) index;
                    }
                    if(nodes[lastIndex].symbol < 0) { 
                        nodes[nodes[lastIndex].left].parent = nodes[nodes[lastIndex].right].parent = (short) lastIndex;
                    } else{	
                        leaves[nodes[lastIndex].symbol] = (short) lastIndex;
                    }
            
                    // The walk continues from the new position, so the weights on the path to the
                    // root stay consistent.
                    index = lastIndex;
                }
            }

            // Increment the current node weight
            nodes[index].weight = weight + 1;

            // Proceed to parent node
            index = nodes[index].parent;
        }
  
        // Increment the root weight
        nodes[index].weight++;
    }
}
