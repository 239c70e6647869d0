/*
 * Decodes one JPEG 2000 tile in stages. initTile builds the tile's geometry: components,
 * resolutions, bands, precincts and code-blocks, with an inclusion tag tree and an MSB tag tree
 * per precinct. decodeTile walks the packets with packet iterators. readPacket parses each packet
 * header, and decodeTile then copies or skips the packet body into code-block segments.
 * decodeTier1 turns the collected segments into coefficients, after which the coder's wavelet,
 * component transform and DC level shift steps run. All these objects are shared mutable state, so
 * initTile must run for a tile before decodeTile.
 */
package app.codec.stream;

import app.mapping.GenericList;
import imaging.internal.core.runtime.exceptions.OperationInterruptedException;
import app.imaging.core.internal.formats.codec.decoding.BandGain;
import image.jpeg2000.tile.BitReader;
import app.imaging.core.internal.formats.codec.decoding.BitReaderOps;
import app.imaging.core.internal.formats.codec.decoding.IntMath;
import app.imaging.core.internal.formats.codec.decoding.MqDecoder;
import app.imaging.core.internal.formats.codec.decoding.PacketIterator;
import app.imaging.core.internal.formats.codec.decoding.PacketIterators;
import app.imaging.core.internal.formats.codec.decoding.RawDecoder;
import app.imaging.core.internal.formats.codec.decoding.Tier1Context;
import app.imaging.core.internal.formats.codec.decoding.Tier2Context;
import app.imaging.core.internal.formats.codec.memory.ArrayAllocator;
import app.imaging.core.internal.formats.codec.system.Disposable;
import app.imaging.core.internal.formats.codec.system.Enumerables;
import app.imaging.core.internal.formats.codec.system.MathHelper;
import app.imaging.core.internal.formats.codec.util.ArrayUtils;
import app.buffer.view.Comparables;
import app.thread.ThreadFlag;

/**
 * Tile level JPEG 2000 decoding: tile structure setup, packet (tier-2) reading
 * and code-block (tier-1) decoding.
 */
public final class Tier1Coder {
    /**
     * Resets every node of a tag tree to its initial state.
     */
    private static void resetTagTree(TagTree[] tree) {
        // A holder whose first slot is null is left alone. createTagTree and initTagTree return
        // null for a precinct with zero code-blocks, and readPacket still passes such trees here.
        if (tree[0] == null) {
            return;
        }
        GenericList<TagTreeNode> nodes = tree[0].getNodes();
        int index = 0;
        // Only the first getNumNodes entries are reset, with the count read as unsigned 32 bits. A
        // node list that initTagTree grew larger earlier keeps its unused tail as it was. Each
        // node gets the same start value, a low bound of 0 and a cleared known flag, so the next
        // tag tree decode starts with nothing learned.
        for (long n = 0L; (n & 0xffffffffL) < (0xffffffffL & tree[0].getNumNodes()); n += 1L) {
            TagTreeNode node = nodes.get(index);
            node.setValue(999);
            node.setLow(0);
            node.setKnown(0L);
            index++;
        }
    }

    /**
     * Sums, over all image components, the bytes needed for the samples kept after resolution
     * reduction. Bytes per sample is the precision divided by 8 and rounded up, with 3 widened to
     * 4. For example, precision 12 gives 12 >> 3 = 1 plus 1 for the remainder 4, so 2 bytes. A 100
     * by 50 kept resolution then adds 2 * 5000 = 10000. All arithmetic is truncated to 32 bits.
     */
    public static long getDecodedTileSize(TileCoder coder) {
        TileComponent[] tileComps = coder.getTileImage().getTiles()[0].getComponents();
        GenericList<ImageComponent> imageComps = coder.getImage().getComponents();
        long size = 0L;
        for (int compNo = 0; compNo < (coder.getImage().getNumComponents() & 0xffffffffL); compNo++) {
            long bytesPerSample = (imageComps.get(compNo).getPrecision() & 0xffffffffL) >> 3 & 0xffffffffL;
            // Any precision that is not a multiple of 8 needs one more byte. For example,
            // precision 9 gives 1 + 1 = 2 bytes.
            if ((imageComps.get(compNo).getPrecision() & 0xffffffffL & 7L & 0xffffffffL & 0xffffffffL) > 0L) {
                bytesPerSample += 1L;
            }
            // Three-byte samples are counted as four bytes, so precision 17 to 24 reserves 4 bytes
            // per sample.
            if ((bytesPerSample & 0xffffffffL) == 3L) {
                bytesPerSample = 4L;
            }
            // Index minimumNumResolutions - 1 is the highest resolution that initTile keeps after
            // the reduce setting. Its x and y span is the decoded size of this component.
            Resolution res = tileComps[compNo].getResolutions().get((int) tileComps[compNo].getMinimumNumResolutions() - 1);
            // The running size and the product are both masked to 32 bits, so a very large tile
            // wraps instead of growing past 4 GiB.
            size = (size & 0xffffffffL) + ((bytesPerSample & 0xffffffffL) * ((res.getX1() - res.getX0())
                    * (res.getY1() - res.getY0()) & 0xffffffffL) & 0xffffffffL) & 0xffffffffL;
        }
        return size;
    }

    /**
     * Builds a tag tree with numLeafsH by numLeafsV leaves. Each level above halves the width and
     * height, rounding up, until a level has at most one node. For example, 3x2 leaves give levels
     * of 6, 2 and 1 nodes, so 9 nodes and numLevels = 3. The 32-entry size arrays bound the number
     * of levels. Leaves come first in the node list, then each coarser level, with the root last.
     */
    private static TagTree createTagTree(long numLeafsH, long numLeafsV) {
        int[] widths = new int[32];
        int[] heights = new int[32];
        TagTree tree = new TagTree();
        tree.setNumLeafsH(numLeafsH);
        tree.setNumLeafsV(numLeafsV);
        widths[0] = (int) numLeafsH;
        heights[0] = (int) numLeafsV;
        tree.setNumNodes(0L);
        long numLevels = 0L;
        long levelNodes;
        do {
            int level = (int) numLevels;
            // Each pass adds the current level's node count and computes the next level's size as
            // (n + 1) / 2. The loop stops after adding a level of 0 or 1 nodes. That is why zero
            // leaves give a total of 0 and one leaf gives a total of 1.
            long count = widths[level] * heights[level] & 0xffffffffL;
            int nextLevel = (int) ((numLevels & 0xffffffffL) + 1L);
            widths[nextLevel] = (widths[level] + 1) / 2;
            heights[nextLevel] = (heights[level] + 1) / 2;
            long total = tree.getNumNodes() & 0xffffffffL;
            levelNodes = count & 0xffffffffL;
            tree.setNumNodes(total + levelNodes & 0xffffffffL);
            numLevels += 1L;
        } while (levelNodes > 1L);
        // With no leaves there is nothing to decode, so no tree object is kept and the precinct
        // stores null.
        if ((tree.getNumNodes() & 0xffffffffL) == 0L) {
            return null;
        }
        // The node list is filled with fresh nodes. nodesSize records its capacity, which the
        // linking below uses as the upper bound for parent indexes.
        tree.setNodes(new GenericList<>(Enumerables.fromArray(ArrayAllocator.policyFor(1)
                .newArray(TagTreeNode.class, tree.getNumNodes() & 0xffffffffL))));
        int size = tree.getNodes().size();
        for (int i = 0; i < size; i++) {
            tree.getNodes().set(i, new TagTreeNode());
        }
        tree.setNodesSize(tree.getNumNodes());
        GenericList<TagTreeNode> nodes = tree.getNodes();
        // parents start right after the leaves
        int parentIndex;
        // The first parent is the first node of level 1, which sits right after the leafsH *
        // leafsV leaves. For a single-node tree that index would be past the list, so 0 is used
        // and the loop below does not run.
        if (((tree.getNumLeafsH() & 0xffffffffL) * (tree.getNumLeafsV() & 0xffffffffL) & 0xffffffffL) < size) {
            parentIndex = (int) ((tree.getNumLeafsH() & 0xffffffffL) * (tree.getNumLeafsV() & 0xffffffffL));
        } else {
            parentIndex = 0;
        }
        TagTreeNode parent = tree.getNodes().get(parentIndex);
        GenericList<TagTreeNode> parents = tree.getNodes();
        TagTreeNode rowParent = parent;
        int nodeIndex = 0;
        int rowParentIndex = parentIndex;
        // Links every node below the root to its parent. Two horizontally adjacent nodes share a
        // parent, and an even row is followed by an odd row that reuses the same parents. Trace
        // for 3x2: nodes 0 and 1 go to node 6 and node 2 goes to node 7. Row 1 then rewinds to
        // node 6, so nodes 3 and 4 go to node 6 and node 5 goes to node 7. At level 1, nodes 6 and
        // 7 go to node 8.
        for (long level = 0L; (level & 0xffffffffL) < ((numLevels & 0xffffffffL) - 1L & 0xffffffffL); level += 1L) {
            int row = 0;
            while (true) {
                int levelIndex = (int) level;
                if (row >= heights[levelIndex]) {
                    break;
                }
                int k = widths[levelIndex];
                // Decrementing k twice per iteration pairs the columns, so an odd width leaves a
                // last node with its own parent. For example, width 3 links nodes 0 and 1 together
                // and node 2 alone.
                while (--k >= 0) {
                    int nextIndex = nodeIndex + 1;
                    nodes.get(nodeIndex).setParent(parent);
                    if (--k >= 0) {
                        nodes.get(nextIndex).setParent(parent);
                        nodeIndex = nextIndex + 1;
                    } else {
                        nodeIndex = nextIndex;
                    }
                    // The parent index moves on only while it stays below nodesSize - 1, so it
                    // never points past the list. At the coarsest linked level it stays on the
                    // root.
                    if (parentIndex < ((tree.getNodesSize() & 0xffffffffL) - 1L & 0xffffffffL)) {
                        parentIndex++;
                        parent = parents.get(parentIndex);
                    }
                }
                // After an even row that is not the last row, the parent pointer goes back to the
                // start of the row's parents, so the next row shares them. The row start only
                // jumps ahead by this level's width when that index still fits in the list. After
                // an odd row or the last row, the current parent position becomes the new row
                // start.
                if ((row & 1) != 1 && row != heights[levelIndex] - 1) {
                    if (widths[levelIndex] + rowParentIndex < ((tree.getNodesSize() & 0xffffffffL) - 1L & 0xffffffffL)) {
                        int nextRowIndex = widths[levelIndex] + rowParentIndex;
                        TagTreeNode nextRowParent = parents.get(nextRowIndex);
                        parent = rowParent;
                        rowParent = nextRowParent;
                        parentIndex = rowParentIndex;
                        rowParentIndex = nextRowIndex;
                    } else {
                        parentIndex = rowParentIndex;
                        parent = rowParent;
                    }
                } else {
                    rowParentIndex = parentIndex;
                    rowParent = parent;
                }
                row++;
            }
        }
        // Once the loop ends, nodeIndex has passed every non-root node and points at the last
        // node, which is the root. For a 1x1 tree the loop does not run, and node 0 is both leaf
        // and root.
        nodes.get(nodeIndex).setParent(null);
        // The new tree is reset at once, so every node has its start value before readPacket first
        // decodes it.
        TagTree[] holder = {tree};
        resetTagTree(holder);
        return holder[0];
    }

    /**
     * Reuses an existing tag tree for a precinct. The structure is rebuilt only when the leaf
     * dimensions differ from those the tree was built for. Otherwise only the node values are
     * reset. The level sizes and parent links are computed the same way as in createTagTree, but
     * existing nodes are reused and new ones are created only for slots the list lacks.
     */
    private static TagTree initTagTree(TagTree tree, long numLeafsH, long numLeafsV) {
        int[] widths = new int[32];
        int[] heights = new int[32];
        if ((tree.getNumLeafsH() & 0xffffffffL) != (numLeafsH & 0xffffffffL)
                || (tree.getNumLeafsV() & 0xffffffffL) != (numLeafsV & 0xffffffffL)) {
            tree.setNumLeafsH(numLeafsH);
            tree.setNumLeafsV(numLeafsV);
            widths[0] = (int) numLeafsH;
            heights[0] = (int) numLeafsV;
            tree.setNumNodes(0L);
            long numLevels = 0L;
            long levelNodes;
            do {
                int level = (int) numLevels;
                long count = widths[level] * heights[level] & 0xffffffffL;
                int nextLevel = (int) ((numLevels & 0xffffffffL) + 1L);
                widths[nextLevel] = (widths[level] + 1) / 2;
                heights[nextLevel] = (heights[level] + 1) / 2;
                long total = tree.getNumNodes() & 0xffffffffL;
                levelNodes = count & 0xffffffffL;
                tree.setNumNodes(total + levelNodes & 0xffffffffL);
                numLevels += 1L;
            } while (levelNodes > 1L);
            // A precinct that now has zero code-blocks drops its node list and gets a null tree,
            // which resetTagTree and readPacket's null checks then skip.
            if ((tree.getNumNodes() & 0xffffffffL) == 0L) {
                tree.setNodes(null);
                return null;
            }
            long numNodes = tree.getNumNodes();
            GenericList nodeList = tree.getNodes();
            long needed = numNodes & 0xffffffffL;
            // The node list only grows. When the new tree needs fewer nodes, the longer list and
            // its nodesSize are kept, and resetTagTree limits itself to getNumNodes.
            if (needed > (tree.getNodesSize() & 0xffffffffL)) {
                nodeList.addAll(Enumerables.fromArray(ArrayAllocator.policyFor(1)
                        .newArray(TagTreeNode.class, needed - (tree.getNodesSize() & 0xffffffffL) & 0xffffffffL)));
                // Only the newly appended slots are filled. Existing TagTreeNode objects before
                // index nodesSize keep their identity and are relinked below.
                for (int i = (int) tree.getNodesSize(); i < needed; i++) {
                    if (nodeList.get(i) == null) {
                        nodeList.set(i, new TagTreeNode());
                    }
                }
                tree.setNodesSize(numNodes);
            }
            int parentIndex;
            if (((tree.getNumLeafsH() & 0xffffffffL) * (tree.getNumLeafsV() & 0xffffffffL) & 0xffffffffL) < tree.getNodes().size()) {
                parentIndex = (int) ((tree.getNumLeafsH() & 0xffffffffL) * (tree.getNumLeafsV() & 0xffffffffL));
            } else {
                parentIndex = 0;
            }
            GenericList<TagTreeNode> nodes = tree.getNodes();
            TagTreeNode parent = tree.getNodes().get(parentIndex);
            TagTreeNode rowParent = parent;
            int nodeIndex = 0;
            int rowParentIndex = parentIndex;
            // Same parent linking as in createTagTree: pairs of columns share a parent, and an
            // even row is followed by a row that reuses the same parents. Parent indexes are
            // bounded by nodesSize - 1.
            for (int level = 0; level < ((numLevels & 0xffffffffL) - 1L & 0xffffffffL); level++) {
                for (int row = 0; row < heights[level]; row++) {
                    int k = widths[level];
                    while (--k >= 0) {
                        nodes.get(nodeIndex).setParent(parent);
                        nodeIndex++;
                        if (--k >= 0) {
                            nodes.get(nodeIndex).setParent(parent);
                            nodeIndex++;
                        }
                        if (parentIndex < ((tree.getNodesSize() & 0xffffffffL) - 1L & 0xffffffffL)) {
                            parentIndex++;
                            parent = (TagTreeNode) nodeList.get(parentIndex);
                        }
                    }
                    TagTreeNode previousRowParent = rowParent;
                    if ((row & 1) != 1 && row != heights[level] - 1) {
                        if (widths[level] + rowParentIndex < ((tree.getNodesSize() & 0xffffffffL) - 1L & 0xffffffffL)) {
                            int nextRowIndex = widths[level] + rowParentIndex;
                            rowParent = (TagTreeNode) nodeList.get(nextRowIndex);
                            parent = previousRowParent;
                            parentIndex = rowParentIndex;
                            rowParentIndex = nextRowIndex;
                        } else {
                            parent = previousRowParent;
                            rowParent = parent;
                            parentIndex = rowParentIndex;
                        }
                    } else {
                        rowParentIndex = parentIndex;
                        rowParent = parent;
                    }
                }
            }
            // The last node reached is the root and must have no parent. Otherwise a stale link
            // from an earlier, larger layout could survive.
            nodes.get(nodeIndex).setParent(null);
        }
        TagTree[] holder = {tree};
        resetTagTree(holder);
        return holder[0];
    }

    /**
     * Decodes tile tileNo from data, where maxLength limits how many bytes its packets may use. It
     * reads every packet, decodes the code-blocks, then runs the wavelet, component transform and
     * DC level shift through the coder, calling progress.advance after each stage. It returns
     * false on the first failing stage. It throws OperationInterruptedException when the current
     * thread's flag is set. initTile must already have built the tile structure.
     */
    public static boolean decodeTile(TileCoder coder, byte[] data, long maxLength, long tileNo,
            CodestreamInfo codestreamInfo, ProgressReporter progress) {
        coder.setTileNumber(tileNo);
        coder.setCurrentTileParameters(coder.getCodingParameters().getTileParameters()[(int) tileNo]);
        Tier2Context tier2 = new Tier2Context();
        tier2.setImage(coder.getImage());
        tier2.setCodingParameters(coder.getCodingParameters());
        long tileIndex = coder.getTileNumber();
        Tile[] tiles = coder.getTileImage().getTiles();
        Image image = tier2.getImage();
        CodingParameters cp = tier2.getCodingParameters();
        TileCodingParameters tcp = tier2.getCodingParameters().getTileParameters()[(int) tileIndex];
        tcp.getNumPocs();
        // Packed packet headers are read from the start of the PPM or PPT data. readPacket
        // advances these offsets by each header it consumes.
        tier2.getCodingParameters().setPptDataOffset(0L);
        tier2.getCodingParameters().setPpmDataOffset(0L);
        // With no iterators the labelled blocks fall through to succeeded = 0, and the tile fails
        // before any packet is read.
        PacketIterator[] iterators = PacketIterators.createForDecoding(image, cp, tileIndex);
        int succeeded;
        completed: {
            aborted: {
                if (iterators != null) {
                    ThreadFlag flag = ThreadFlag.getCurrent();
                    GenericList<ImageComponent> imageComps = image.getComponents();
                    int offset = 0;
                    int iteratorIndex = 0;
                    byte[] buffer = data;
                    // The bound uses <=, so numPocs + 1 iterators are walked. For example, with
                    // numPocs 0 exactly one iterator runs. offset and maxLength carry over between
                    // iterators, because packets follow one another in the same byte stream.
                    for (long poc = 0L; (poc & 0xffffffffL) <= (tcp.getNumPocs() & 0xffffffffL); poc += 1L) {
                        // untouched marks components that, within this iterator, have had no
                        // packet whose layer and resolution are being decoded.
                        boolean[] untouched = (boolean[]) ArrayAllocator.policyFor(1)
                                .newPrimitiveArray(boolean.class, image.getNumComponents() & 0xffffffffL);
                        for (int k = 0; k < untouched.length; k++) {
                            untouched[k] = true;
                        }
                        PacketIterator[] current = {iterators[iteratorIndex]};
                        // PacketIterators.next advances the iterator in the holder. The advanced
                        // iterator is stored back so the getters below see the current component,
                        // resolution, precinct and layer.
                        while (PacketIterators.next(current)) {
                            if (flag != null && flag.isInterrupted()) {
                                throw new OperationInterruptedException("The operation has been interrupted.");
                            }
                            iterators[iteratorIndex] = current[0];
                            long packetLength;
                            // A packet is decoded only when its layer is below numLayersToDecode
                            // and its resolution is below the component's minimumNumResolutions.
                            // Other packets still have their headers parsed, because tag tree and
                            // segment state must follow every packet for later headers to decode
                            // correctly.
                            if ((tcp.getNumLayersToDecode() & 0xffffffffL) > (iterators[iteratorIndex].getLayer() & 0xffffffffL)
                                    && (iterators[iteratorIndex].getResolution() & 0xffffffffL)
                                    < (tiles[0].getComponents()[(int) iterators[iteratorIndex].getComponent()].getMinimumNumResolutions() & 0xffffffffL)) {
                                untouched[(int) iterators[iteratorIndex].getComponent()] = false;
                                Tier2Context[] tier2Holder = {tier2};
                                long[] lengthHolder = {0L};
                                PacketIterator packet = iterators[iteratorIndex];
                                lengthHolder[0] = 0L;
                                boolean[] hasData = {false};
                                long[] readHolder = {0L};
                                boolean headerFailed = !readPacket(tier2Holder, tiles, tcp, packet, hasData, buffer, offset,
                                        readHolder, maxLength, null);
                                boolean present = hasData[0];
                                long headerBytes = readHolder[0];
                                int packetOk;
                                if (!headerFailed) {
                                    // The body starts right after the header bytes counted by
                                    // readPacket, including any SOP and EPH markers in the stream.
                                    // remaining is how many bytes of maxLength are left for the
                                    // body, and it wraps as unsigned when the header claims more.
                                    int dataStart = offset + (int) headerBytes;
                                    long header = headerBytes & 0xffffffffL;
                                    long total = header + 0L & 0xffffffffL;
                                    long remaining = (maxLength & 0xffffffffL) - header & 0xffffffffL;
                                    if (present) {
                                        long available = remaining & 0xffffffffL;
                                        // With no bytes left after the header the body is not
                                        // read, and the packet length is the header alone.
                                        if (available > 0L) {
                                            readHolder[0] = 0L;
                                            Resolution res = tiles[0].getComponents()[(int) packet.getComponent()]
                                                    .getResolutions().get((int) packet.getResolution());
                                            int position = dataStart;
                                            long bandNo = 0L;
                                            int dataOk;
                                            bands: while (true) {
                                                if ((bandNo & 0xffffffffL) >= (res.getNumBands() & 0xffffffffL)) {
                                                    readHolder[0] = position - dataStart & 0xffffffffL;
                                                    dataOk = 1;
                                                    break;
                                                }
                                                Band band = res.getBands()[(int) bandNo];
                                                // Bands with zero width or height are skipped.
                                                // readPacket skips them the same way, so their
                                                // code-blocks never receive new passes or lengths.
                                                if (band.getX1() - band.getX0() != 0
                                                        && band.getY1() - band.getY0() != 0) {
                                                    Precinct prc = band.getPrecincts()
                                                            .get((int) packet.getPrecinct());
                                                    long numCodeBlocks = (prc.getCw() & 0xffffffffL)
                                                            * (prc.getCh() & 0xffffffffL) & 0xffffffffL;
                                                    for (long cblkNo = 0L; (cblkNo & 0xffffffffL) < (numCodeBlocks & 0xffffffffL); cblkNo += 1L) {
                                                        CodeBlock cblk = prc.getCodeBlocks().get((int) cblkNo);
                                                        Segment[] segs = cblk.getSegments();
                                                        // Only code-blocks that readPacket marked with new
                                                        // passes in this packet take bytes. numNewPasses is
                                                        // counted down to 0 as those passes are assigned to
                                                        // segments.
                                                        if ((cblk.getNumNewPasses() & 0xffffffffL) != 0L) {
                                                            Segment seg;
                                                            long segNo;
                                                            // Segment choice mirrors readPacket. A block seen
                                                            // for the first time starts at segment 0 with an
                                                            // empty data buffer. Otherwise the last segment is
                                                            // continued, or the next one when the last already
                                                            // holds maxPasses passes.
                                                            if ((cblk.getNumSegments() & 0xffffffffL) == 0L) {
                                                                seg = segs[0];
                                                                cblk.setNumSegments(cblk.getNumSegments() + 1L);
                                                                cblk.setDataCurrentSize(0L);
                                                                segNo = 0L;
                                                            } else {
                                                                segNo = (cblk.getNumSegments() & 0xffffffffL) - 1L & 0xffffffffL;
                                                                seg = segs[(int) segNo];
                                                                if ((seg.getNumPasses() & 0xffffffffL)
                                                                        == (seg.getMaxPasses() & 0xffffffffL)) {
                                                                    segNo += 1L;
                                                                    seg = segs[(int) segNo];
                                                                    cblk.setNumSegments(cblk.getNumSegments() + 1L);
                                                                }
                                                            }
                                                            do {
                                                                // The segment's new bytes must fit both inside this
                                                                // packet's body and inside the source array.
                                                                // Otherwise the whole packet fails and decodeTile
                                                                // returns false.
                                                                if (position + (seg.getNewLength() & 0xffffffffL) > dataStart + available
                                                                        || position + (seg.getNewLength() & 0xffffffffL) > buffer.length) {
                                                                    dataOk = 0;
                                                                    break bands;
                                                                }
                                                                // The code-block buffer grows to exactly the size
                                                                // needed, and ArrayUtils.copyOf keeps the bytes
                                                                // already collected. For example, 8192 held bytes
                                                                // plus 300 new bytes grows it to 8492.
                                                                if (((cblk.getDataCurrentSize() & 0xffffffffL)
                                                                        + (seg.getNewLength() & 0xffffffffL) & 0xffffffffL)
                                                                        > (cblk.getDataMaxSize() & 0xffffffffL)) {
                                                                    cblk.setDataMaxSize((cblk.getDataCurrentSize() & 0xffffffffL)
                                                                            + (seg.getNewLength() & 0xffffffffL) & 0xffffffffL);
                                                                    cblk.setData(ArrayUtils.copyOf(cblk.getData(),
                                                                            (int) cblk.getDataMaxSize()));
                                                                }
                                                                // Bytes from successive packets are appended, so a
                                                                // code-block's segments lie end to end in its data
                                                                // buffer.
                                                                System.arraycopy(buffer, position, cblk.getData(),
                                                                        (int) cblk.getDataCurrentSize(), (int) seg.getNewLength());
                                                                // A segment that has no passes yet records where its
                                                                // bytes begin, so decodeCodeBlocks can start the MQ
                                                                // or raw decoder at that index with the segment's
                                                                // total length.
                                                                if ((seg.getNumPasses() & 0xffffffffL) == 0L) {
                                                                    seg.setData(cblk.getData());
                                                                    seg.setDataIndex(cblk.getDataCurrentSize());
                                                                }
                                                                position += (int) seg.getNewLength();
                                                                // The segment takes the passes that readPacket
                                                                // assigned to it, and those are subtracted from the
                                                                // block's count. For example, 5 new passes split 2
                                                                // and 3 take two trips through this loop, opening
                                                                // one more segment.
                                                                seg.setNumPasses((seg.getNumPasses() & 0xffffffffL)
                                                                        + (seg.getNumNewPasses() & 0xffffffffL) & 0xffffffffL);
                                                                cblk.setNumNewPasses((cblk.getNumNewPasses() & 0xffffffffL)
                                                                        - (seg.getNumNewPasses() & 0xffffffffL) & 0xffffffffL);
                                                                seg.setRealNumPasses(seg.getNumPasses());
                                                                cblk.setDataCurrentSize((cblk.getDataCurrentSize() & 0xffffffffL)
                                                                        + (seg.getNewLength() & 0xffffffffL) & 0xffffffffL);
                                                                seg.setLength((seg.getLength() & 0xffffffffL)
                                                                        + (seg.getNewLength() & 0xffffffffL) & 0xffffffffL);
                                                                if ((cblk.getNumNewPasses() & 0xffffffffL) > 0L) {
                                                                    segNo += 1L;
                                                                    seg = segs[(int) segNo];
                                                                    cblk.setNumSegments(cblk.getNumSegments() + 1L);
                                                                }
                                                            } while ((cblk.getNumNewPasses() & 0xffffffffL) > 0L);
                                                            // realNumSegments is the segment count that
                                                            // decodeCodeBlocks walks. Only this decoding branch
                                                            // sets it and each segment's realNumPasses.
                                                            cblk.setRealNumSegments(cblk.getNumSegments());
                                                        }
                                                    }
                                                }
                                                bandNo += 1L;
                                            }
                                            // dataOk is 1 or 0, so XOR with 1 turns it into a
                                            // failure flag.
                                            int dataFailed = dataOk ^ 1;
                                            long dataBytes = readHolder[0];
                                            if (dataFailed != 0) {
                                                packetOk = 0;
                                            } else {
                                                // The packet length is header bytes plus body bytes.
                                                // It moves offset and shrinks maxLength for the next
                                                // packet.
                                                total = (total & 0xffffffffL) + (dataBytes & 0xffffffffL) & 0xffffffffL;
                                                lengthHolder[0] = total;
                                                packetOk = 1;
                                            }
                                        } else {
                                            lengthHolder[0] = total;
                                            packetOk = 1;
                                        }
                                    } else {
                                        lengthHolder[0] = total;
                                        packetOk = 1;
                                    }
                                } else {
                                    packetOk = 0;
                                }
                                // A failed header or body leaves the labelled blocks with
                                // succeeded = 0, so decodeTile returns false without running
                                // tier-1.
                                int packetFailed = packetOk ^ 1;
                                tier2 = tier2Holder[0];
                                packetLength = lengthHolder[0];
                                if (packetFailed != 0) {
                                    break aborted;
                                }
                                // resolutionsDecoded keeps the highest resolution index seen in a
                                // decoded packet for this component.
                                ImageComponent comp = imageComps.get((int) iterators[iteratorIndex].getComponent());
                                comp.setResolutionsDecoded(MathHelper.max(iterators[iteratorIndex]
                                        .getResolution(), comp.getResolutionsDecoded()));
                            } else {
                                // packet is not decoded, only its length is determined
                                Tier2Context[] tier2Holder = {tier2};
                                byte[][] bufferHolder = {buffer};
                                long[] lengthHolder = {0L};
                                PacketIterator packet = iterators[iteratorIndex];
                                lengthHolder[0] = 0L;
                                boolean[] hasData = {false};
                                long[] readHolder = {0L};
                                // This branch parses the header but does not copy the body. The
                                // buffer stays the same array, passed through a one-slot holder.
                                boolean headerFailed = !readPacket(tier2Holder, tiles, tcp, packet, hasData, bufferHolder[0], offset,
                                        readHolder, maxLength, null);
                                boolean present = hasData[0];
                                long headerBytes = readHolder[0];
                                int packetOk;
                                if (!headerFailed) {
                                    long header = headerBytes & 0xffffffffL;
                                    long total = header + 0L & 0xffffffffL;
                                    long remaining = (maxLength & 0xffffffffL) - header & 0xffffffffL;
                                    // An empty packet has no body, so its length is just the
                                    // header bytes.
                                    if (present) {
                                        readHolder[0] = 0L;
                                        Resolution res = tiles[0].getComponents()[(int) packet.getComponent()]
                                                .getResolutions().get((int) packet.getResolution());
                                        readHolder[0] = 0L;
                                        Band[] bands = res.getBands();
                                        int bandIndex = 0;
                                        int dataOk;
                                        skipBands: while (true) {
                                            if (bandIndex >= (res.getNumBands() & 0xffffffffL)) {
                                                dataOk = 1;
                                                break;
                                            }
                                            Band band = bands[bandIndex];
                                            if (band.getX1() - band.getX0() != 0 && band.getY1() - band.getY0() != 0) {
                                                Precinct prc = band.getPrecincts().get((int) packet.getPrecinct());
                                                long numCodeBlocks = (prc.getCw() & 0xffffffffL) * (prc.getCh() & 0xffffffffL)
                                                        & 0xffffffffL;
                                                for (long cblkNo = 0L; (cblkNo & 0xffffffffL) < (numCodeBlocks & 0xffffffffL); cblkNo += 1L) {
                                                    CodeBlock cblk = prc.getCodeBlocks().get((int) cblkNo);
                                                    if ((cblk.getNumNewPasses() & 0xffffffffL) != 0L) {
                                                        Segment seg;
                                                        // Same segment choice as in the decoding branch, so
                                                        // later packets continue the right segment even
                                                        // though these passes are not kept.
                                                        if ((cblk.getNumSegments() & 0xffffffffL) == 0L) {
                                                            seg = cblk.getSegments()[0];
                                                            cblk.setNumSegments(cblk.getNumSegments() + 1L);
                                                            cblk.setDataCurrentSize(0L);
                                                        } else {
                                                            seg = cblk.getSegments()[(int) ((cblk.getNumSegments() & 0xffffffffL)
                                                                    - 1L)];
                                                            cblk.getNumSegments();
                                                            if ((seg.getNumPasses() & 0xffffffffL)
                                                                    == (seg.getMaxPasses() & 0xffffffffL)) {
                                                                cblk.setNumSegments(cblk.getNumSegments() + 1L);
                                                                seg = cblk.getSegments()[(int) ((cblk.getNumSegments() & 0xffffffffL) - 1L)];
                                                            }
                                                        }
                                                        do {
                                                            // Only the summed new lengths are checked against
                                                            // the bytes left after the header. Nothing is
                                                            // copied. A sum that exceeds them fails the packet.
                                                            if (((readHolder[0] & 0xffffffffL) + (seg.getNewLength() & 0xffffffffL)
                                                                    & 0xffffffffL) > (remaining & 0xffffffffL)) {
                                                                dataOk = 0;
                                                                break skipBands;
                                                            }
                                                            readHolder[0] = (readHolder[0] & 0xffffffffL)
                                                                    + (seg.getNewLength() & 0xffffffffL) & 0xffffffffL;
                                                            // Pass counts and the segment count move forward,
                                                            // but segment data, length, realNumPasses and the
                                                            // block's realNumSegments are not updated here.
                                                            // Tier-1 decoding therefore works only from the
                                                            // values set by the decoding branch.
                                                            seg.setNumPasses((seg.getNumPasses() & 0xffffffffL)
                                                                    + (seg.getNumNewPasses() & 0xffffffffL) & 0xffffffffL);
                                                            cblk.setNumNewPasses((cblk.getNumNewPasses() & 0xffffffffL)
                                                                    - (seg.getNumNewPasses() & 0xffffffffL) & 0xffffffffL);
                                                            if ((cblk.getNumNewPasses() & 0xffffffffL) > 0L) {
                                                                cblk.setNumSegments(cblk.getNumSegments() + 1L);
                                                                seg = cblk.getSegments()[(int) ((cblk.getNumSegments() & 0xffffffffL) - 1L)];
                                                            }
                                                        } while ((cblk.getNumNewPasses() & 0xffffffffL) > 0L);
                                                    }
                                                }
                                            }
                                            bandIndex++;
                                        }
                                        int dataFailed = dataOk ^ 1;
                                        long dataBytes = readHolder[0];
                                        if (dataFailed != 0) {
                                            packetOk = 0;
                                        } else {
                                            // The packet length is header plus skipped body bytes,
                                            // so the next packet starts right after this one.
                                            total = (total & 0xffffffffL) + (dataBytes & 0xffffffffL) & 0xffffffffL;
                                            lengthHolder[0] = total;
                                            packetOk = 1;
                                        }
                                    } else {
                                        lengthHolder[0] = total;
                                        packetOk = 1;
                                    }
                                } else {
                                    packetOk = 0;
                                }
                                int packetFailed = packetOk ^ 1;
                                tier2 = tier2Holder[0];
                                buffer = bufferHolder[0];
                                packetLength = lengthHolder[0];
                                if (packetFailed != 0) {
                                    break aborted;
                                }
                            }
                            // If no packet of this component has been decoded in this iterator and
                            // its resolutionsDecoded is still 0, it is set to the highest kept
                            // resolution index, minimumNumResolutions - 1.
                            if (untouched[(int) iterators[iteratorIndex].getComponent()]) {
                                ImageComponent comp = imageComps.get((int) iterators[iteratorIndex].getComponent());
                                if ((comp.getResolutionsDecoded() & 0xffffffffL) == 0L) {
                                    comp.setResolutionsDecoded((tiles[0].getComponents()[(int) iterators[iteratorIndex].getComponent()]
                                            .getMinimumNumResolutions() & 0xffffffffL) - 1L & 0xffffffffL);
                                }
                            }
                            // Both branches end here. The next packet starts right after this one,
                            // and the remaining byte budget shrinks by the same amount, as
                            // unsigned 32-bit values.
                            offset += (int) packetLength;
                            maxLength = (maxLength & 0xffffffffL) - (packetLength & 0xffffffffL) & 0xffffffffL;
                        }
                        iterators[iteratorIndex] = current[0];
                        iteratorIndex++;
                    }
                    succeeded = 1;
                    break completed;
                }
            }
            succeeded = 0;
        }
        // Packet reading failed, so none of the later stages run.
        if ((succeeded ^ 1) != 0) {
            return false;
        }
        // Five progress steps are reported on success: after packet reading, tier-1, wavelets,
        // component transform and DC level shift.
        progress.advance();
        if (!decodeTier1(coder)) {
            return false;
        }
        progress.advance();
        if (!coder.decodeWavelets()) {
            return false;
        }
        progress.advance();
        if (!coder.decodeComponentTransform()) {
            return false;
        }
        progress.advance();
        if (!coder.applyDcLevelShift()) {
            return false;
        }
        progress.advance();
        return true;
    }

    /**
     * Builds or reuses the structure of tile tileNo: tile bounds, then for each component its
     * resolutions, bands, precincts, code-blocks and tag trees. Objects left from an earlier tile
     * are reused, and lists only grow. It returns false when the first component has zero
     * resolutions or when a code-block buffer cannot be set up.
     */
    public static boolean initTile(TileCoder coder, long tileNo) {
        CodingParameters cp = coder.getCodingParameters();
        TileCodingParameters tcp = cp.getTileParameters()[(int) tileNo];
        Tile tile = coder.getTileImage().getTiles()[0];
        TileComponentCodingParameters[] tccps = tcp.getComponentParameters();
        TileComponent[] tileComps = tile.getComponents();
        Image image = coder.getImage();
        GenericList<ImageComponent> imageComps = image.getComponents();
        long tileIndex = tileNo & 0xffffffffL;
        // Tiles are numbered row by row. For example, with 3 tiles across, tile 4 is column 1, row
        // 1.
        long tileColumn = tileIndex % (cp.getTilesWide() & 0xffffffffL) & 0xffffffffL;
        long tileRow = tileIndex / (cp.getTilesWide() & 0xffffffffL) & 0xffffffffL;
        long originX = cp.getTileOriginX() & 0xffffffffL;
        long column = tileColumn & 0xffffffffL;
        // The tile's grid cell is clipped to the image. For example, origin 0, tile width 256 and
        // column 1 give x0 = 256, and x1 = min(512, image x1), which is 400 for a 400-pixel-wide
        // image.
        tile.setX0(MathHelper.max((int) (originX
                + ((cp.getTileWidth() & 0xffffffffL) * column & 0xffffffffL)), (int) image.getX0()));
        long originY = cp.getTileOriginY() & 0xffffffffL;
        long row = tileRow & 0xffffffffL;
        tile.setY0(MathHelper.max((int) (originY
                + ((cp.getTileHeight() & 0xffffffffL) * row & 0xffffffffL)), (int) image.getY0()));
        tile.setX1(MathHelper.min((int) ((cp.getTileOriginX()
                & 0xffffffffL) + ((column + 1L & 0xffffffffL) * (cp.getTileWidth() & 0xffffffffL) & 0xffffffffL)),
                (int) image.getX1()));
        tile.setY1(MathHelper.min((int) ((cp.getTileOriginY() & 0xffffffffL)
                + ((row + 1L & 0xffffffffL) * (cp.getTileHeight() & 0xffffffffL) & 0xffffffffL)), (int) image.getY1()));
        // Only the first component's resolution count is checked before the loop.
        if ((tccps[0].getNumResolutions() & 0xffffffffL) == 0L) {
            return false;
        }
        for (int compNo = 0; compNo < (tile.getNumComponents() & 0xffffffffL); compNo++) {
            ImageComponent imageComp = imageComps.get(compNo);
            TileComponentCodingParameters tccp = tccps[compNo];
            TileComponent tileComp = tileComps[compNo];
            if (tileComp == null) {
                tileComp = new TileComponent();
                tileComps[compNo] = tileComp;
            }
            // Component bounds are the tile bounds divided by the component's subsampling, rounded
            // up. For example, tile x 256 to 400 with dx 2 gives 128 to 200.
            tileComp.setX0(IntMath.ceilDiv(tile.getX0(), (int) imageComp.getDx()));
            tileComp.setY0(IntMath.ceilDiv(tile.getY0(),
                    (int) imageComp.getDy()));
            tileComp.setX1(IntMath.ceilDiv(tile.getX1(), (int) imageComp.getDx()));
            tileComp.setY1(IntMath.ceilDiv(tile.getY1(),
                    (int) imageComp.getDy()));
            // sampleCount is the component's width times height within the tile. decodeCodeBlocks
            // sizes the coefficient buffers from it.
            long sampleCount = (tileComp.getX1() - tileComp.getX0() & 0xffffffffL) * (tileComp.getY1() - tileComp.getY0() & 0xffffffffL) & 0xffffffffL;
            tileComp.setNumResolutions(tccp.getNumResolutions());
            // With reduce r, the top r resolutions are dropped. For example, 6 resolutions and
            // reduce 2 keep 4. When r exceeds the resolution count, 1 is kept.
            if ((tccp.getNumResolutions() & 0xffffffffL) < cp.getDecoderParameters().getReduce()) {
                tileComp.setMinimumNumResolutions(1L);
            } else {
                tileComp.setMinimumNumResolutions((tccp.getNumResolutions() & 0xffffffffL) - (cp.getDecoderParameters().getReduce() & 0xffffffffL) & 0xffffffffL);
            }
            tileComp.setSampleCount(sampleCount);
            long numResolutions = tileComp.getNumResolutions();
            // Resolution lists from an earlier tile grow but never shrink. Entries are created
            // lazily below.
            if (tileComp.getResolutions() == null) {
                tileComp.setResolutions(new GenericList<>(Enumerables.fromArray(ArrayAllocator.policyFor(1)
                        .newArray(Resolution.class, numResolutions & 0xffffffffL))));
            } else {
                long needed = numResolutions & 0xffffffffL;
                if (needed > (tileComp.getResolutionsSize() & 0xffffffffL)) {
                    tileComp.getResolutions()
                            .addAll(Enumerables.fromArray(ArrayAllocator.policyFor(1)
                            .newArray(Resolution.class, needed - (tileComp.getResolutionsSize() & 0xffffffffL) & 0xffffffffL)));
                }
            }
            tileComp.setResolutionsSize(numResolutions);
            // levelNo starts at numResolutions - 1 and drops by one per resolution. For example,
            // component x 0 to 100 with 3 resolutions gives x ranges 0 to 25, 0 to 50 and 0 to
            // 100.
            long levelNo = (tileComp.getNumResolutions() & 0xffffffffL) - 1L & 0xffffffffL;
            GenericList<Resolution> resolutions = tileComp.getResolutions();
            StepSize[] stepSizes = tccp.getStepSizes();
            BandGain gain = new BandGain((int) tccp.getFilterId());
            int resNo = 0;
            int stepSizeIndex = 0;
            while (resNo < (tileComp.getNumResolutions() & 0xffffffffL)) {
                Resolution res = resolutions.get(resNo);
                if (res == null) {
                    res = new Resolution();
                    resolutions.set(resNo, res);
                }
                int compX0 = tileComp.getX0();
                int level = (int) levelNo;
                res.setX0(IntMath.ceilDivPow2(compX0, level));
                res.setY0(IntMath.ceilDivPow2(tileComp.getY0(),
                        level));
                res.setX1(IntMath.ceilDivPow2(tileComp.getX1(), level));
                res.setY1(IntMath.ceilDivPow2(tileComp.getY1(), level));
                long precinctWidthExp = tccp.getPrecinctWidthExponents()[resNo];
                long precinctHeightExp = tccp.getPrecinctHeightExponents()[resNo];
                int resX0 = res.getX0();
                int shiftX = (int) precinctWidthExp;
                // The precinct grid starts at x0 rounded down and ends at x1 rounded up to
                // multiples of 2^exponent. For example, x 0 to 50 with exponent 5 gives 0 to 64
                // and pw = 2. An empty resolution has pw or ph 0, so it has no precincts.
                int precinctStartX = resX0 >> shiftX << shiftX;
                int resY0 = res.getY0();
                int shiftY = (int) precinctHeightExp;
                int precinctStartY = resY0 >> shiftY << shiftY;
                int precinctEndX = IntMath.ceilDivPow2(res.getX1(),
                        shiftX) << shiftX;
                int precinctEndY = IntMath.ceilDivPow2(res.getY1(),
                        shiftY) << shiftY;
                res.setPw(res.getX0() == res.getX1() ? 0L : precinctEndX - precinctStartX >> shiftX & 0xffffffffL);
                res.setPh(res.getY0() == res.getY1() ? 0L
                        : precinctEndY - precinctStartY >> shiftY & 0xffffffffL);
                long numPrecincts = (res.getPw() & 0xffffffffL) * (res.getPh() & 0xffffffffL) & 0xffffffffL;
                long numBands;
                // Resolution 0 holds only the low-pass band. Higher resolutions hold three bands
                // at half the resolution's size, so the precinct start and exponents are halved
                // into band coordinates. For example, exponent 5 becomes 4.
                if (resNo == 0) {
                    numBands = 1L;
                } else {
                    precinctStartX = IntMath.ceilDivPow2(precinctStartX, 1);
                    precinctStartY = IntMath.ceilDivPow2(precinctStartY, 1);
                    precinctWidthExp = (precinctWidthExp & 0xffffffffL) - 1L & 0xffffffffL;
                    precinctHeightExp = (precinctHeightExp & 0xffffffffL) - 1L & 0xffffffffL;
                    numBands = 3L;
                }
                res.setNumBands(numBands);
                // A code-block never spans more than one precinct, so its size exponents are
                // capped by the precinct exponents.
                long codeBlockWidthExp = Comparables.min(tccp.getCodeBlockWidthExponent(), precinctWidthExp).longValue();
                long codeBlockHeightExp = Comparables.min(tccp.getCodeBlockHeightExponent(), precinctHeightExp).longValue();
                Band[] bands = res.getBands();
                int bandIndex = 0;
                while (true) {
                    long bandIndexLong = bandIndex;
                    if (bandIndexLong >= (res.getNumBands() & 0xffffffffL)) {
                        break;
                    }
                    Band band = bands[bandIndex];
                    if (band == null) {
                        band = new Band();
                        bands[bandIndex] = band;
                    }
                    // The single band of resolution 0 has the same bounds as the resolution.
                    if (resNo == 0) {
                        band.setBandNumber(0L);
                        band.setX0(IntMath.ceilDivPow2(tileComp.getX0(), level));
                        band.setY0(IntMath.ceilDivPow2(tileComp.getY0(), level));
                        band.setX1(IntMath.ceilDivPow2(tileComp.getX1(),
                                level));
                        band.setY1(IntMath.ceilDivPow2(tileComp.getY1(), level));
                    } else {
                        // Bands 1 to 3 use bit 0 of the band number for an x offset and bit 1 for
                        // a y offset. The bounds are (component coordinate - offset * 2^level)
                        // divided by 2^(level + 1) and rounded up. For example, at level 0, band 1
                        // with x 0 to 100 gives x1 = ceil(99 / 2) = 50.
                        band.setBandNumber((bandIndexLong & 0xffffffffL) + 1L & 0xffffffffL);
                        int bandX = (int) band.getBandNumber() & 1;
                        int bandY = (int) ((band.getBandNumber() & 0xffffffffL) >> 1);
                        int tileCompX0 = tileComp.getX0();
                        int levelSize = 1 << level;
                        int offsetX = bandX * levelSize;
                        int nextLevel = (int) ((levelNo & 0xffffffffL) + 1L);
                        band.setX0(IntMath.ceilDivPow2(tileCompX0 - offsetX, nextLevel));
                        int tileCompY0 = tileComp.getY0();
                        int offsetY = levelSize * bandY;
                        band.setY0(IntMath.ceilDivPow2(tileCompY0 - offsetY,
                                nextLevel));
                        band.setX1(IntMath.ceilDivPow2(tileComp.getX1()
                                - offsetX, nextLevel));
                        band.setY1(IntMath.ceilDivPow2(tileComp.getY1() - offsetY, nextLevel));
                    }
                    // The band's bit depth is precision plus the filter's gain for this band.
                    // stepSizeIndex counts bands across all resolutions, so resolution 0 uses
                    // entry 0, resolution 1 uses entries 1 to 3, and so on.
                    int bandGain = gain.getGain((int) band.getBandNumber());
                    int numBps = (int) ((imageComp.getPrecision() & 0xffffffffL) + bandGain);
                    // The mantissa is an 11-bit fraction, so the step is (1 + mantissa / 2048) *
                    // 2^(numBps - exponent), halved. For example, mantissa 0, exponent 8 and
                    // numBps 8 give 0.5.
                    band.setStepSize((float) ((stepSizes[stepSizeIndex].getMantissa() / 2048.0 + 1.0)
                            * MathHelper.pow(2.0,
                            numBps - stepSizes[stepSizeIndex].getExponent())) * 0.5F);
                    // The band's bit-plane count is exponent + guardBits - 1. For example,
                    // exponent 8 with 2 guard bits gives 9. readPacket subtracts the zero
                    // bit-planes from this count.
                    band.setNumBps(stepSizes[stepSizeIndex].getExponent() + (int) tccp.getGuardBits() - 1);
                    if (band.getPrecincts() == null) {
                        band.setPrecincts(new GenericList<>(Enumerables.fromArray(ArrayAllocator.policyFor(1)
                                .newArray(Precinct.class, numPrecincts & 0xffffffffL))));
                    } else {
                        long allocated = band.getPrecinctsSize() & 0xffffffffL;
                        long needed = numPrecincts & 0xffffffffL;
                        if (allocated < needed) {
                            band.getPrecincts()
                                    .addAll(Enumerables.fromArray(ArrayAllocator.policyFor(1)
                                    .newArray(Precinct.class, needed - (band.getPrecinctsSize() & 0xffffffffL) & 0xffffffffL)));
                        }
                    }
                    band.setPrecinctsSize(numPrecincts);
                    GenericList<Precinct> precincts = band.getPrecincts();
                    int precNo = 0;
                    while (true) {
                        long precNoLong = precNo;
                        if (precNoLong >= (numPrecincts & 0xffffffffL)) {
                            break;
                        }
                        // Precincts are numbered row by row over the pw-wide grid. For example, pw
                        // = 2 and precNo 3 give column 1, row 1. Each cell is then clipped to the
                        // band.
                        int precinctColumn = (int) (precNoLong % (res.getPw() & 0xffffffffL));
                        int precinctWidth = 1 << (int) precinctWidthExp;
                        int precinctX0 = precinctColumn * precinctWidth + precinctStartX;
                        int precinctRow = (int) (precNoLong / (res.getPw() & 0xffffffffL));
                        int precinctHeight = 1 << (int) precinctHeightExp;
                        int precinctY0 = precinctRow * precinctHeight + precinctStartY;
                        int precinctX1 = precinctWidth + precinctX0;
                        int precinctY1 = precinctHeight + precinctY0;
                        Precinct prc = precincts.get(precNo);
                        if (prc == null) {
                            prc = new Precinct();
                            precincts.set(precNo, prc);
                        }
                        prc.setX0(Comparables.max(precinctX0, band.getX0()).intValue());
                        prc.setY0(Comparables.max(precinctY0, band.getY0()).intValue());
                        prc.setX1(Comparables.min(precinctX1, band.getX1()).intValue());
                        prc.setY1(Comparables.min(precinctY1, band.getY1()).intValue());
                        int prcX0 = prc.getX0();
                        int blockShiftX = (int) codeBlockWidthExp;
                        // The code-block grid inside the precinct uses the same round-down and
                        // round-up scheme. cw and ch are the block counts across and down, for
                        // example 0 to 64 with exponent 5 gives cw = 2.
                        int blockStartX = prcX0 >> blockShiftX << blockShiftX;
                        int prcY0 = prc.getY0();
                        int blockShiftY = (int) codeBlockHeightExp;
                        int blockStartY = prcY0 >> blockShiftY << blockShiftY;
                        int blockEndX = IntMath.ceilDivPow2(prc.getX1(),
                                blockShiftX) << blockShiftX;
                        int blockEndY = IntMath.ceilDivPow2(prc.getY1(),
                                blockShiftY) << blockShiftY;
                        prc.setCw(blockEndX - blockStartX >> blockShiftX & 0xffffffffL);
                        prc.setCh(blockEndY - blockStartY >> blockShiftY & 0xffffffffL);
                        long numCodeBlocks = (prc.getCw() & 0xffffffffL) * (prc.getCh() & 0xffffffffL) & 0xffffffffL;
                        if (prc.getCodeBlocks() == null) {
                            prc.setCodeBlocks(new GenericList<>(ArrayAllocator.policyFor(1)
                                    .newArray(CodeBlock.class, numCodeBlocks & 0xffffffffL)));
                        } else {
                            long needed = numCodeBlocks & 0xffffffffL;
                            if (needed > (prc.getCodeBlocksSize() & 0xffffffffL)) {
                                prc.getCodeBlocks()
                                        .addRange(ArrayAllocator.policyFor(1)
                                        .newArray(CodeBlock.class, needed - (prc.getCodeBlocksSize() & 0xffffffffL) & 0xffffffffL));
                            }
                        }
                        prc.setCodeBlocksSize(numCodeBlocks);
                        // Each precinct has an inclusion tree and an MSB tree with one leaf per
                        // code-block. Existing trees are reinitialized, and both come back reset.
                        prc.setInclusionTree(prc.getInclusionTree() == null ? createTagTree(prc.getCw(), prc.getCh())
                                : initTagTree(prc.getInclusionTree(), prc.getCw(), prc.getCh()));
                        prc.setMsbTree(prc.getMsbTree() == null ? createTagTree(prc.getCw(), prc.getCh())
                                : initTagTree(prc.getMsbTree(), prc.getCw(), prc.getCh()));
                        GenericList<CodeBlock> codeBlocks = prc.getCodeBlocks();
                        int cblkNo = 0;
                        while (true) {
                            long cblkNoLong = cblkNo;
                            if (cblkNoLong >= (numCodeBlocks & 0xffffffffL)) {
                                break;
                            }
                            // Code-blocks are numbered row by row over the cw-wide grid and
                            // clipped to the precinct, so edge blocks can be smaller than
                            // 2^exponent.
                            int blockColumn = (int) (cblkNoLong % (prc.getCw() & 0xffffffffL));
                            int blockWidth = 1 << blockShiftX;
                            int blockX0 = blockColumn * blockWidth + blockStartX;
                            int blockRow = (int) (cblkNoLong / (prc.getCw() & 0xffffffffL));
                            int blockHeight = 1 << blockShiftY;
                            int blockY0 = blockRow * blockHeight + blockStartY;
                            int blockX1 = blockWidth + blockX0;
                            int blockY1 = blockHeight + blockY0;
                            CodeBlock cblk = codeBlocks.get(cblkNo);
                            if (cblk == null) {
                                cblk = new CodeBlock();
                                codeBlocks.set(cblkNo, cblk);
                            }
                            cblk.setX0(Comparables.max(blockX0, prc.getX0()).intValue());
                            cblk.setY0(Comparables.max(blockY0, prc.getY0()).intValue());
                            cblk.setX1(Comparables.min(blockX1, prc.getX1()).intValue());
                            cblk.setY1(Comparables.min(blockY1, prc.getY1()).intValue());
                            // Buffers and segment arrays are allocated only for blocks that have
                            // none, so reused blocks keep their capacity.
                            if (!allocateCodeBlockData(cblk)) {
                                return false;
                            }
                            cblkNo++;
                        }
                        precNo++;
                    }
                    stepSizeIndex++;
                    bandIndex++;
                }
                resNo++;
                levelNo -= 1L;
            }
        }
        return true;
    }

    /**
     * Reads one packet header and reports through {@code headerLength} how many bytes of the
     * source stream it occupied and through {@code hasData} whether a packet body follows.
     */
    private static boolean readPacket(Tier2Context[] tier2, Tile[] tiles, TileCodingParameters tcp,
            PacketIterator pi, boolean[] hasData, byte[] data, int offset, long[] headerLength, long maxLength,
            PacketListener listener) {
        byte[] source = data;
        // At the end of the data, nothing is read. The outputs keep whatever the caller preset,
        // which in decodeTile is no body and 0 header bytes.
        if (data.length == offset) {
            return true;
        }
        CodingParameters cp = tier2[0].getCodingParameters();
        Resolution res = tiles[0].getComponents()[(int) pi.getComponent()].getResolutions()
                .get((int) pi.getResolution());
        // The first layer of a precinct starts fresh: both tag trees of each non-empty band are
        // reset, and every code-block's segment counts go back to zero, so the first-inclusion
        // paths below run again.
        if ((pi.getLayer() & 0xffffffffL) == 0L) {
            Band band = res.getBands()[0];
            int bandIndex = 0;
            for (long bandNo = 0L; (bandNo & 0xffffffffL) < (res.getNumBands() & 0xffffffffL); bandNo += 1L) {
                if (band.getX1() - band.getX0() != 0 && band.getY1() - band.getY0() != 0) {
                    Precinct prc = band.getPrecincts().get((int) pi.getPrecinct());
                    TagTree[] tree = {prc.getInclusionTree()};
                    resetTagTree(tree);
                    prc.setInclusionTree(tree[0]);
                    tree[0] = prc.getMsbTree();
                    resetTagTree(tree);
                    prc.getMsbTree();
                    CodeBlock cblk;
                    // The code-block list can be empty. In that case cw times ch is 0 and the loop
                    // does not run.
                    if (prc.getCodeBlocks() != null && prc.getCodeBlocks().size() > 0) {
                        cblk = prc.getCodeBlocks().get(0);
                    } else {
                        cblk = null;
                    }
                    long numCodeBlocks = (prc.getCw() & 0xffffffffL) * (prc.getCh() & 0xffffffffL) & 0xffffffffL;
                    int cblkIndex = 0;
                    for (long cblkNo = 0L; (cblkNo & 0xffffffffL) < (numCodeBlocks & 0xffffffffL); cblkNo += 1L) {
                        cblk.setNumSegments(0L);
                        cblk.setRealNumSegments(0L);
                        cblkIndex++;
                        if (cblkIndex < prc.getCodeBlocks().size()) {
                            cblk = prc.getCodeBlocks().get(cblkIndex);
                        }
                    }
                }
                bandIndex++;
                if (bandIndex < res.getBands().length) {
                    band = res.getBands()[bandIndex];
                }
            }
        }
        // skip an SOP marker (0xFF91) in front of the packet
        int headerStart;
        // The SOP marker segment is six bytes long. It is skipped only when coding style bit 2 is
        // set, at least six bytes are allowed and the next two bytes match.
        if ((tcp.getCodingStyle() & 0xffffffffL & 2L & 0xffffffffL) == 2L && (maxLength & 0xffffffffL) >= 6L
                && data.length - offset >= 2 && (data[offset] & 0xff) == 255
                && (data[offset + 1] & 0xff) == 145) {
            headerStart = offset + 6;
        } else {
            headerStart = offset;
        }
        BitReader bio = new BitReader();
        cp.getPpmData();
        tcp.getPptData();
        int packedHeaders;
        // A header is packed when it comes from PPM or PPT data instead of the tile stream. Only
        // in-stream headers move headerStart and so count toward the packet length.
        if ((cp.getPpm() & 0xffffffffL) != 1L && (tcp.getPpt() & 0xffffffffL) != 1L) {
            packedHeaders = 0;
        } else {
            packedHeaders = 1;
        }
        long headerSize;
        int headerOffset;
        if ((cp.getPpm() & 0xffffffffL) == 1L) {
            headerOffset = (int) cp.getPpmDataOffset();
            headerSize = cp.getPpmLength();
        } else if ((tcp.getPpt() & 0xffffffffL) == 1L) {
            headerOffset = (int) cp.getPptDataOffset();
            headerSize = tcp.getPptLength();
        } else {
            // An in-stream header may use every allowed byte after any SOP. For example, offset
            // 100, maxLength 500 and a present SOP give headerStart 106 and a size of 494.
            headerSize = offset + (maxLength & 0xffffffffL) - headerStart & 0xffffffffL;
            headerOffset = headerStart;
        }
        if ((cp.getPpm() & 0xffffffffL) == 1L) {
            source = cp.getPpmData();
        } else if ((tcp.getPpt() & 0xffffffffL) == 1L) {
            source = tcp.getPptData();
        }
        // A missing header source or an offset outside it fails the packet. The size is then
        // clamped so the bit reader stays inside the source.
        if (source == null || headerOffset < 0 || headerOffset > source.length) {
            return false;
        }
        headerSize = Math.min(headerSize & 0xffffffffL, (long) (source.length - headerOffset));
        BitReader[] bioHolder = {bio};
        BitReaderOps.initDecoder(bioHolder, source, headerOffset, (int) headerSize);
        bioHolder[0] = bioHolder[0];
        // The first header bit says whether the packet has any code-block contributions. A 0 means
        // the packet is empty.
        int present = BitReaderOps.read(bioHolder, 1L);
        BitReader current = bioHolder[0];
        if (present == 0) {
            // empty packet
            bioHolder[0] = current;
            BitReaderOps.alignInput(bioHolder);
            // The aligned end is the byte after the header in the source. An EPH marker is skipped
            // only when coding style bit 4 is set and two bytes remain in the header range.
            int end = (int) BitReaderOps.getBytesRead(bioHolder[0]) + headerOffset;
            // skip an EPH marker (0xFF92) after the header
            long consumed = ((tcp.getCodingStyle() & 0xffffffffL & 4L & 0xffffffffL) == 4L && (maxLength & 0xffffffffL) >= 2L
                    && headerOffset + headerSize - end >= 2L
                    && (source[end] & 0xff) == 255 && (source[end + 1] & 0xff) == 146 ? end + 2 : end) - headerOffset & 0xffffffffL;
            // For example, in-stream with SOP at offset 100, a 3-byte header and EPH: consumed is
            // 5, headerStart goes from 106 to 111, and the header length reported is 11.
            if (packedHeaders == 0) {
                headerStart += (int) consumed;
            }
            // Packed headers move their own read offset, so the next packet's header starts right
            // after this one.
            if ((cp.getPpm() & 0xffffffffL) == 1L) {
                cp.setPpmDataOffset((cp.getPpmDataOffset() & 0xffffffffL) + (consumed & 0xffffffffL) & 0xffffffffL);
            } else if ((tcp.getPpt() & 0xffffffffL) == 1L) {
                cp.setPptDataOffset((cp.getPptDataOffset() & 0xffffffffL) + (consumed & 0xffffffffL) & 0xffffffffL);
            }
            if (listener != null) {
                throw null;
            }
            hasData[0] = false;
            headerLength[0] = headerStart - offset & 0xffffffffL;
            return true;
        }
        // Walks every code-block of this precinct in every non-empty band, in the same order as
        // decodeTile, reading inclusion, zero bit-planes, pass count and segment lengths.
        for (long bandNo = 0L; (bandNo & 0xffffffffL) < (res.getNumBands() & 0xffffffffL); bandNo += 1L) {
            Band band = res.getBands()[(int) bandNo];
            if (band.getX1() - band.getX0() != 0 && band.getY1() - band.getY0() != 0) {
                Precinct prc = band.getPrecincts().get((int) pi.getPrecinct());
                long numCodeBlocks = (prc.getCw() & 0xffffffffL) * (prc.getCh() & 0xffffffffL) & 0xffffffffL;
                for (long cblkNo = 0L; (cblkNo & 0xffffffffL) < (numCodeBlocks & 0xffffffffL); cblkNo += 1L) {
                    CodeBlock cblk = prc.getCodeBlocks().get((int) cblkNo);
                    int included;
                    // A block not yet included is tested with the inclusion tag tree at threshold
                    // layer + 1. A block already included needs only one bit.
                    if ((cblk.getNumSegments() & 0xffffffffL) == 0L) {
                        TagTree tree = prc.getInclusionTree();
                        bioHolder[0] = current;
                        TagTree[] treeHolder = {tree};
                        included = BitReaderOps.decodeTagTree(bioHolder, treeHolder, cblkNo,
                                (int) pi.getLayer() + 1);
                        current = bioHolder[0];
                        prc.setInclusionTree(treeHolder[0]);
                    } else {
                        bioHolder[0] = current;
                        included = BitReaderOps.read(bioHolder, 1L);
                        current = bioHolder[0];
                    }
                    // An excluded block gets no new passes, so decodeTile gives it no bytes for
                    // this packet.
                    if (included == 0) {
                        cblk.setNumNewPasses(0L);
                    } else {
                        if ((cblk.getNumSegments() & 0xffffffffL) == 0L) {
                            // first inclusion: decode the number of zero bit-planes
                            TagTree[] treeHolder = {prc.getMsbTree()};
                            long zeroBitPlanes;
                            // The threshold rises from 0 until the MSB tree decodes the leaf. That
                            // threshold is the number of zero bit-planes. For example, band numBps
                            // 9 with 2 zero bit-planes gives the block 9 + 1 - 2 = 8.
                            for (zeroBitPlanes = 0L; BitReaderOps.decodeTagTree(bioHolder, treeHolder, cblkNo,
                                    (int) zeroBitPlanes) == 0; zeroBitPlanes += 1L) {}
                            cblk.setNumBps(((band.getNumBps() & 0xffffffffL) + 1L & 0xffffffffL) - (zeroBitPlanes & 0xffffffffL) & 0xffffffffL);
                            // Every block's length bit count starts at 3 when it is first
                            // included. Comma codes in later headers only add to it.
                            cblk.setNumLengthBits(3L);
                        }
                        bioHolder[0] = current;
                        // The new pass count comes first, then a comma code whose value is added
                        // to numLengthBits before any segment length is read.
                        cblk.setNumNewPasses(BitReaderOps.readNumPasses(bioHolder) & 0xffffffffL);
                        bioHolder[0] = bioHolder[0];
                        long lengthBitsIncrement = BitReaderOps.readCommaCode(bioHolder);
                        current = bioHolder[0];
                        cblk.setNumLengthBits((cblk.getNumLengthBits() & 0xffffffffL) + (lengthBitsIncrement & 0xffffffffL) & 0xffffffffL);
                        long segNo;
                        // A newly included block starts segment 0 as the first segment. Otherwise
                        // the last segment is continued, or a new one is prepared when it already
                        // holds maxPasses passes.
                        if ((cblk.getNumSegments() & 0xffffffffL) == 0L) {
                            CodeBlock[] cblkHolder = {cblk};
                            initSegment(cblkHolder, 0L, tcp.getComponentParameters()[(int) pi.getComponent()].getCodeBlockStyle(), 1L);
                            cblk = cblkHolder[0];
                            segNo = 0L;
                        } else {
                            segNo = (cblk.getNumSegments() & 0xffffffffL) - 1L & 0xffffffffL;
                            Segment[] segs = cblk.getSegments();
                            int segIndex = (int) segNo;
                            if ((segs[segIndex].getNumPasses() & 0xffffffffL) == (cblk.getSegments()[segIndex].getMaxPasses() & 0xffffffffL)) {
                                segNo += 1L;
                                CodeBlock[] cblkHolder = {cblk};
                                initSegment(cblkHolder, segNo, tcp.getComponentParameters()[(int) pi.getComponent()].getCodeBlockStyle(), 0L);
                                cblk = cblkHolder[0];
                            }
                        }
                        // New passes are split across segments. Each segment takes at most its
                        // free room, maxPasses - numPasses. Its length field uses numLengthBits +
                        // floorLog2(passes) bits. For example, 5 passes into a segment with room 2
                        // and 3 length bits: first 2 passes with 4 bits, then 3 passes in a new
                        // segment, also with 4 bits.
                        int passesLeft = (int) cblk.getNumNewPasses();
                        do {
                            Segment[] segs = cblk.getSegments();
                            int segIndex = (int) segNo;
                            segs[segIndex].setNumNewPasses(MathHelper.min((int) ((cblk.getSegments()[segIndex]
                                    .getMaxPasses() & 0xffffffffL) - (cblk.getSegments()[segIndex].getNumPasses() & 0xffffffffL)), passesLeft)
                                    & 0xffffffffL);
                            bioHolder[0] = current;
                            cblk.getSegments()[segIndex]
                                    .setNewLength(BitReaderOps.read(bioHolder,
                                    (cblk.getNumLengthBits() & 0xffffffffL)
                                    + (IntMath.floorLog2(cblk.getSegments()[segIndex]
                                    .getNumNewPasses()) & 0xffffffffL) & 0xffffffffL) & 0xffffffffL);
                            current = bioHolder[0];
                            passesLeft -= (int) cblk.getSegments()[segIndex].getNumNewPasses();
                            if (passesLeft > 0) {
                                segNo += 1L;
                                CodeBlock[] cblkHolder = {cblk};
                                initSegment(cblkHolder, segNo, tcp.getComponentParameters()[(int) pi.getComponent()].getCodeBlockStyle(), 0L);
                                cblk = cblkHolder[0];
                            }
                        } while (passesLeft > 0);
                    }
                }
            }
        }
        bioHolder[0] = current;
        // The header ends at a byte boundary. If alignment fails, the packet fails.
        boolean alignFailed = !BitReaderOps.alignInput(bioHolder);
        BitReader aligned = bioHolder[0];
        if (alignFailed) {
            return false;
        }
        int bytesRead = (int) BitReaderOps.getBytesRead(aligned);
        int end = headerOffset + bytesRead;
        // Only in-stream headers add their bytes to headerStart. For packed headers, the reported
        // header length covers only an SOP in the tile stream.
        if (packedHeaders == 0) {
            headerStart += bytesRead;
        }
        // skip an EPH marker (0xFF92) after the header
        if ((tcp.getCodingStyle() & 0xffffffffL & 4L & 0xffffffffL) == 4L && (maxLength & 0xffffffffL) >= 2L
                && headerOffset + headerSize - end >= 2L && (source[end] & 0xff) == 255
                && (source[end + 1] & 0xff) == 146) {
            end += 2;
            if (packedHeaders == 0) {
                headerStart += 2;
            }
        }
        // consumed includes any EPH bytes, so the packed offset skips the marker as well.
        long consumed = end - headerOffset & 0xffffffffL;
        if ((cp.getPpm() & 0xffffffffL) == 1L) {
            cp.setPpmDataOffset((cp.getPpmDataOffset() & 0xffffffffL) + (consumed & 0xffffffffL) & 0xffffffffL);
        } else if ((tcp.getPpt() & 0xffffffffL) == 1L) {
            cp.setPptDataOffset((cp.getPptDataOffset() & 0xffffffffL) + (consumed & 0xffffffffL) & 0xffffffffL);
        }
        if (listener != null) {
            throw null;
        }
        hasData[0] = true;
        // hasData tells decodeTile to read body bytes. The header length counts SOP, header and
        // EPH bytes taken from the tile stream at offset.
        headerLength[0] = 0xffffffffL & headerStart - offset;
        return true;
    }

    /**
     * Prepares segment {@code index} of a code-block, growing the segment array when needed,
     * and sets its maximum number of passes from the code-block style.
     */
    private static boolean initSegment(CodeBlock[] cblk, long index, long codeBlockStyle, long first) {
        // The segment array grows by 10 whenever index + 1 exceeds maxSegments. New entries are
        // filled with fresh segments, and copyOf keeps the existing ones.
        long segNo = index & 0xffffffffL;
        long maxPasses = 1L;
        long maxSegments = cblk[0].getMaxSegments() & 0xffffffffL;
        if ((segNo + 1L & 0xffffffffL & 0xffffffffL) > maxSegments) {
            int i = (int) cblk[0].getMaxSegments();
            long newMaxSegments = maxSegments + 10L & 0xffffffffL;
            cblk[0].setMaxSegments(newMaxSegments);
            cblk[0].setSegments(ArrayUtils.copyOf(cblk[0].getSegments(), (int) newMaxSegments));
            Segment[] segs = cblk[0].getSegments();
            for (; i < newMaxSegments; i++) {
                segs[i] = new Segment();
            }
        }
        Segment[] segs = cblk[0].getSegments();
        Segment seg = cblk[0].getSegments()[(int) index];
        // reset is called before maxPasses is set, so no counts from an earlier use of this slot
        // survive.
        seg.reset();
        long style = codeBlockStyle & 0xffffffffL;
        // With style bit 4 set, every segment holds one pass. Without bit 1, one segment takes up
        // to 109 passes. With bit 1, the same bit that decodeCodeBlocks uses for raw passes, the
        // first segment holds 10 passes. After that, segment limits alternate between 2 and 1: 10,
        // 2, 1, 2, 1.
        if ((style & 4L & 0xffffffffL) != 4L) {
            if ((style & 1L & 0xffffffffL) != 1L) {
                seg.setMaxPasses(109L);
                return true;
            }
            if ((first & 0xffffffffL) != 0L) {
                seg.setMaxPasses(10L);
                return true;
            }
            int previous = (int) (segNo - 1L);
            if ((segs[previous].getMaxPasses() & 0xffffffffL) == 1L || (segs[previous].getMaxPasses() & 0xffffffffL) == 10L) {
                maxPasses = 2L;
            }
        }
        seg.setMaxPasses(maxPasses);
        return true;
    }

    /**
     * Decodes every code-block of the kept resolutions of one component and writes the results
     * into the component's sample buffer. Integer filters store halved values, and other filters
     * store values scaled by the band's step size. The shared Tier1Context in t1 holds the block
     * and flag buffers and the MQ and raw decoders. It returns false as soon as a segment's MQ
     * decoder cannot start.
     */
    private static boolean decodeCodeBlocks(Tier1Context[] t1, TileComponent tileComp,
            TileComponentCodingParameters tccp) {
        int tileWidth = tileComp.getX1() - tileComp.getX0();
        // Only resolutions below minimumNumResolutions are decoded. These are the same resolutions
        // whose packets decodeTile copied.
        for (int resNo = 0; resNo < (tileComp.getMinimumNumResolutions() & 0xffffffffL); resNo++) {
            Resolution res = tileComp.getResolutions().get(resNo);
            Band[] bands = res.getBands();
            for (int bandNo = 0; bandNo < (res.getNumBands() & 0xffffffffL); bandNo++) {
                Band band = bands[bandNo];
                float stepSize = band.getStepSize();
                GenericList<Precinct> precincts = band.getPrecincts();
                for (int precNo = 0; precNo
                        < ((res.getPw() & 0xffffffffL) * (res.getPh() & 0xffffffffL) & 0xffffffffL); precNo++) {
                    Precinct prc = precincts.get(precNo);
                    GenericList<CodeBlock> codeBlocks = prc.getCodeBlocks();
                    // The code-block list can be longer than cw * ch after reuse, so the count
                    // limits how many entries are decoded.
                    int blocksLeft = (int) ((prc.getCw() & 0xffffffffL) * (prc.getCh() & 0xffffffffL));
                    GenericList.Enumerator<CodeBlock> enumerator = codeBlocks.enumerator();
                    finished: {
                        failed: {
                            try {
                                while (enumerator.hasNext()) {
                                    CodeBlock cblk = enumerator.next();
                                    int blocksLeftAfter = blocksLeft - 1;
                                    if (blocksLeft == 0) {
                                        break;
                                    }
                                    Tier1Context context = t1[0];
                                    long orient = band.getBandNumber();
                                    long roiShift = tccp.getRoiShift();
                                    long codeBlockStyle = tccp.getCodeBlockStyle();
                                    RawDecoder rawDecoder = context.getRawDecoder();
                                    MqDecoder mqDecoder = context.getMqDecoder();
                                    Tier1Context[] contextHolder = {context};
                                    long width = cblk.getX1() - cblk.getX0() & 0xffffffffL;
                                    long height = cblk.getY1() - cblk.getY0() & 0xffffffffL;
                                    long widthValue = width & 0xffffffffL;
                                    long heightValue = height & 0xffffffffL;
                                    long dataSize = widthValue * heightValue & 0xffffffffL;
                                    long dataNeeded = dataSize & 0xffffffffL;
                                    // The block buffer grows only when a larger block arrives, and
                                    // it is cleared for width * height entries because decoding
                                    // builds on zeroed coefficients.
                                    if (dataNeeded > (contextHolder[0].getDataSize() & 0xffffffffL)) {
                                        contextHolder[0].setData((int[]) ArrayAllocator.policyFor(0)
                                                .newPrimitiveArray(int.class, dataNeeded));
                                        contextHolder[0].setDataSize(dataSize);
                                    }
                                    int[] blockData = contextHolder[0].getData();
                                    for (int k = 0; k < dataNeeded; k++) {
                                        blockData[k] = 0;
                                    }
                                    // The flag grid has a one-sample border on each side, so its
                                    // stride is width + 2. For example, a 64x64 block needs 66 *
                                    // 66 = 4356 flags, all cleared.
                                    contextHolder[0].setFlagsStride(widthValue + 2L & 0xffffffffL);
                                    long flagsSize = (contextHolder[0].getFlagsStride() & 0xffffffffL) * (heightValue + 2L & 0xffffffffL) & 0xffffffffL;
                                    long flagsNeeded = flagsSize & 0xffffffffL;
                                    if (flagsNeeded > (contextHolder[0].getFlagsSize() & 0xffffffffL)) {
                                        contextHolder[0].setFlags((short[]) ArrayAllocator.policyFor(1)
                                                .newPrimitiveArray(short.class, flagsNeeded));
                                        contextHolder[0].setFlagsSize(flagsSize);
                                    }
                                    short[] flags = contextHolder[0].getFlags();
                                    for (int k = 0; k < flagsNeeded; k++) {
                                        flags[k] = 0;
                                    }
                                    contextHolder[0].setWidth(width);
                                    contextHolder[0].setHeight(height);
                                    Tier1Context decoder = contextHolder[0];
                                    // Decoding starts at the top bit-plane, raised by the ROI
                                    // shift. The decoders receive bitPlane + 1.
                                    int bitPlane = (int) (((roiShift & 0xffffffffL) + (cblk.getNumBps() & 0xffffffffL)
                                            & 0xffffffffL) - 1L);
                                    // initial MQ states of the uniform, run-length and zero contexts
                                    mqDecoder.resetStates();
                                    mqDecoder.setState(18L, 0L, 46);
                                    mqDecoder.setState(17L, 0L, 3);
                                    mqDecoder.setState(0L, 0L, 4);
                                    ThreadFlag flag = ThreadFlag.getCurrent();
                                    long segNo = 0L;
                                    // 0 = significance, 1 = refinement, 2 = cleanup pass
                                    long passType = 2L;
                                    while (true) {
                                        int segmentsDecoded;
                                        segments: {
                                            if ((segNo & 0xffffffffL) < (cblk.getRealNumSegments() & 0xffffffffL)) {
                                                Segment seg = cblk.getSegments()[(int) segNo];
                                                // Raw mode is chosen once per segment. It needs
                                                // style bit 1, a non-cleanup pass, and a bit-plane
                                                // at least four below the top. For example, with
                                                // numBps 8 that means bitPlane 3 or lower.
                                                int bypass = bitPlane <= (int) cblk.getNumBps() - 1 - 4 && (passType & 0xffffffffL) < 2L
                                                        && (codeBlockStyle & 0xffffffffL & 1L & 0xffffffffL) > 0L ? 1 : 0;
                                                // A segment without data is skipped without moving
                                                // the pass type or the bit-plane.
                                                if (seg.getData() != null) {
                                                    int raw = bypass & 0xff;
                                                    if (raw == 1) {
                                                        rawDecoder.init(seg.getData(), seg.getDataIndex(), seg.getLength());
                                                    } else if (!mqDecoder.init(seg.getData(), seg.getDataIndex(), seg.getLength())) {
                                                        segmentsDecoded = 0;
                                                        break segments;
                                                    }
                                                    for (long passNo = 0L; (passNo & 0xffffffffL)
                                                            < (seg.getRealNumPasses() & 0xffffffffL); passNo += 1L) {
                                                        if (flag != null && flag.isInterrupted()) {
                                                            throw new OperationInterruptedException("The operation has been interrupted.");
                                                        }
                                                        int type = (int) passType;
                                                        if (type != 0) {
                                                            if (type != 1) {
                                                                if (type == 2) {
                                                                    decoder.decodeCleanupPass(bitPlane + 1, (int) orient, (int) codeBlockStyle);
                                                                }
                                                            } else if (raw == 1) {
                                                                decoder.decodeRefinementPassRaw(bitPlane + 1, (int) codeBlockStyle);
                                                            } else {
                                                                int plane = bitPlane + 1;
                                                                if ((codeBlockStyle & 0xffffffffL & 8L & 0xffffffffL) > 0L) {
                                                                    decoder.decodeRefinementPassVsc(plane);
                                                                } else {
                                                                    decoder.decodeRefinementPass(plane);
                                                                }
                                                            }
                                                        } else if (raw == 1) {
                                                            decoder.decodeSignificancePassRaw(bitPlane + 1, (int) orient, (int) codeBlockStyle);
                                                        } else {
                                                            int plane = bitPlane + 1;
                                                            int orientation = (int) orient;
                                                            if ((codeBlockStyle & 0xffffffffL & 8L & 0xffffffffL) > 0L) {
                                                                decoder.decodeSignificancePassVsc(plane, orientation);
                                                            } else {
                                                                decoder.decodeSignificancePass(plane, orientation);
                                                            }
                                                        }
                                                        // With style bit 2, the MQ contexts go back to their
                                                        // start states after every MQ-coded pass. Raw passes
                                                        // leave them as they are.
                                                        if ((codeBlockStyle & 0xffffffffL & 2L & 0xffffffffL) > 0L && raw == 0) {
                                                            mqDecoder.resetStates();
                                                            mqDecoder.setState(18L, 0L, 46);
                                                            mqDecoder.setState(17L, 0L, 3);
                                                            mqDecoder.setState(0L, 0L, 4);
                                                        }
                                                        // After a cleanup pass, the type wraps to
                                                        // significance and the bit-plane drops by one.
                                                        passType += 1L;
                                                        if ((passType & 0xffffffffL) == 3L) {
                                                            bitPlane--;
                                                            passType = 0L;
                                                        }
                                                    }
                                                }
                                                segNo += 1L;
                                                continue;
                                            }
                                            segmentsDecoded = 1;
                                        }
                                        if (segmentsDecoded == 0) {
                                            break failed;
                                        }
                                        // The block's place is its offset inside its band. Bands
                                        // with bit 0 sit to the right of the previous resolution
                                        // and bands with bit 1 sit below it. For example, a band 1
                                        // block at band x 0 lands at x 50 when the previous
                                        // resolution is 50 wide.
                                        int x = cblk.getX0() - band.getX0();
                                        int y = cblk.getY0() - band.getY0();
                                        if ((band.getBandNumber() & 0xffffffffL & 1L & 0xffffffffL) > 0L) {
                                            Resolution previous = tileComp.getResolutions().get(resNo - 1);
                                            x += previous.getX1() - previous.getX0();
                                        }
                                        if ((band.getBandNumber() & 0xffffffffL & 2L & 0xffffffffL) > 0L) {
                                            Resolution previous = tileComp.getResolutions().get(resNo - 1);
                                            y += previous.getY1() - previous.getY0();
                                        }
                                        int[] samples = t1[0].getData();
                                        long blockWidth = t1[0].getWidth();
                                        long blockHeight = t1[0].getHeight();
                                        // With an ROI shift, coefficients whose magnitude reaches
                                        // 2^shift are scaled down by the shift and keep their
                                        // sign. For example, shift 3 and -20 give -2. Smaller
                                        // values are left as they are.
                                        if ((tccp.getRoiShift() & 0xffffffffL) > 0L) {
                                            int threshold = 1 << (int) tccp.getRoiShift();
                                            int index = 0;
                                            for (int rowNo = 0; rowNo < (blockHeight & 0xffffffffL); rowNo++) {
                                                for (int columnNo = 0; columnNo < (blockWidth & 0xffffffffL); columnNo++) {
                                                    int value = samples[index];
                                                    int magnitude = MathHelper.abs(value);
                                                    if (magnitude >= threshold) {
                                                        int shifted = magnitude >> (int) tccp.getRoiShift();
                                                        if (value < 0) {
                                                            shifted = -shifted;
                                                        }
                                                        samples[index] = shifted;
                                                    }
                                                    index++;
                                                }
                                            }
                                        }
                                        // Filter 1 writes integers halved with Java division,
                                        // which truncates toward zero, so -3 becomes -1. Other
                                        // filters write floats multiplied by the band's step size.
                                        if ((tccp.getFilterId() & 0xffffffffL) == 1L) {
                                            if (tileComp.getIntData() == null) {
                                                // The component buffer is created on first use and
                                                // grown with copyOf when the tile has more samples.
                                                // Buffers of other types are left as they are.
                                                tileComp.setIntData((int[]) ArrayAllocator.policyFor(1)
                                                        .newPrimitiveArray(int.class, tileComp.getSampleCount() & 0xffffffffL));
                                            } else if (tileComp.getIntData().length < (tileComp.getSampleCount() & 0xffffffffL)) {
                                                tileComp.setIntData(ArrayUtils.copyOf(tileComp.getIntData(), (int) tileComp.getSampleCount()));
                                            }
                                            int[] target = tileComp.getIntData();
                                            // The target is row-major with the component width as
                                            // stride, so each block row moves down by tileWidth.
                                            int targetIndex = y * tileWidth + x;
                                            int index = 0;
                                            for (int rowNo = 0; rowNo < (blockHeight & 0xffffffffL); rowNo++) {
                                                int columnNo = 0;
                                                while (columnNo < (blockWidth & 0xffffffffL)) {
                                                    target[targetIndex + columnNo] = samples[index] / 2;
                                                    columnNo++;
                                                    index++;
                                                }
                                                targetIndex += tileWidth;
                                            }
                                        } else {
                                            if (tileComp.getFloatData() == null) {
                                                tileComp.setFloatData((float[]) ArrayAllocator.policyFor(1)
                                                        .newPrimitiveArray(float.class, tileComp.getSampleCount() & 0xffffffffL));
                                            } else if (tileComp.getFloatData().length < (tileComp.getSampleCount() & 0xffffffffL)) {
                                                tileComp.setFloatData(ArrayUtils.copyOf(tileComp.getFloatData(), (int) tileComp.getSampleCount()));
                                            }
                                            float[] target = tileComp.getFloatData();
                                            int rowStart = y * tileWidth + x;
                                            int index = 0;
                                            for (int rowNo = 0; rowNo < (blockHeight & 0xffffffffL); rowNo++) {
                                                int targetIndex = rowStart;
                                                // The float copy also stops at the end of the target
                                                // array.
                                                for (int columnNo = 0; columnNo < (blockWidth & 0xffffffffL) && targetIndex < target.length; columnNo++, targetIndex++) {
                                                    target[targetIndex] = samples[index] * stepSize;
                                                    index++;
                                                }
                                                rowStart += tileWidth;
                                            }
                                        }
                                        // One code-block is done. The break leaves the segment
                                        // loop and returns to the enumerator for the next block.
                                        blocksLeft = blocksLeftAfter;
                                        break;
                                    }
                                }
                                break finished;
                            } catch (Throwable e) {
                                if (enumerator instanceof Disposable) {
                                    enumerator.dispose();
                                }
                                throw e;
                            }
                        }
                        // Reached only when an MQ decoder fails to start. The enumerator is
                        // disposed and the whole component fails.
                        enumerator.dispose();
                        return false;
                    }
                    enumerator.dispose();
                }
            }
        }
        return true;
    }

    /**
     * Sets up a code-block's storage once, with an 8192-byte data buffer and 10 empty segments.
     * Blocks that already have data are left alone. decodeTile and initSegment grow these later as
     * needed. Every path shown returns true.
     */
    public static boolean allocateCodeBlockData(CodeBlock cblk) {
        if (cblk.getData() == null || cblk.getData().length == 0) {
            int i = 0;
            cblk.setData((byte[]) ArrayAllocator.policyFor(0)
                    .newPrimitiveArray(byte.class, 8192L));
            cblk.setDataMaxSize(8192L);
            Segment[] segs = ArrayAllocator.policyFor(1)
                    .newArray(Segment.class, 10L);
            for (; i < 10L; i++) {
                segs[i] = new Segment();
            }
            cblk.setSegments(segs);
            cblk.setMaxSegments(10L);
        }
        return true;
    }

    /**
     * Runs code-block decoding for every tile component and stops at the first failure.
     */
    public static boolean decodeTier1(TileCoder coder) {
        Tile[] tiles = coder.getTileImage().getTiles();
        TileComponent[] tileComps = tiles[0].getComponents();
        TileComponentCodingParameters[] tccps = coder.getCurrentTileParameters().getComponentParameters();
        // One context, with its MQ and raw decoders, serves all components. Its block and flag
        // buffers grow to the largest code-block and are reused.
        Tier1Context t1 = new Tier1Context();
        t1.setMqDecoder(new MqDecoder());
        t1.setRawDecoder(new RawDecoder());
        for (long compNo = 0L; (compNo & 0xffffffffL) < (0xffffffffL & tiles[0].getNumComponents()); compNo += 1L) {
            Tier1Context[] holder = {t1};
            int index = (int) compNo;
            boolean failed = !decodeCodeBlocks(holder, tileComps[index], tccps[index]);
            t1 = holder[0];
            if (failed) {
                return false;
            }
        }
        return true;
    }
}
