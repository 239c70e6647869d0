/*
 * Converts a ListBox of Container2 nodes into one ImageWarp. Each top-level child is converted
 * recursively by convertNode and unioned into a root that starts empty. Leaf opcodes wrap a point
 * set or a converted path. Opcodes 1 to 5 convert two children and combine them into the left
 * result, so recursion depth follows the tree depth.
 */
package emf.plus.convert;

import app.crypto.model.Container2;
import app.crypto.model.Holder;
import app.crypto.model.LinkBox;
import app.crypto.model.ListBox;
import app.crypto.model.PairBox;
import app.crypto.model.Shape3;
import app.graphics.geometry.ImageWarp;
import geometry.points.PointConverter;

/**
 * Flattens a ListBox tree of Container2 nodes into a single ImageWarp.
 */
public class TreeBuilder {

    public static ImageWarp buildTree(ListBox tree) {

        ImageWarp root = new ImageWarp();

        Container2[] nodes = tree.getChildren();
        // An empty children array returns the empty root unchanged.
        for (Container2 node : nodes) {
            root.union(convertNode(node));
        }

        return root;
    }

    private static ImageWarp convertNode(Container2 node) {
        int op = node.getCount();
        Shape3 data = node.getChild();

        // The node's count field serves as the opcode that selects how the child shape is read.
        switch (op) {
            case 0x1000_0000: {
                Holder pal = (Holder) data;
                return new ImageWarp(PointConverter.fromSource(pal.getPalette()));
            }
            case 0x1000_0001: {
                LinkBox pa = (LinkBox) data;
                return new ImageWarp(PathConverter.convertPath(pa.getTarget()));
            }
            case 0x1000_0002: {
                ImageWarp r = new ImageWarp();
                r.normalize();
                return r;
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                // Convert both child nodes, left first
                PairBox nori = (PairBox) data;
                Container2 left = nori.getFirst();
                Container2 right = nori.getSecond();
                // The left result is modified in place and returned, while the right result is
                // only read. For example, opcode 3 yields left minus right, so the order of the
                // two children matters.
                ImageWarp first = convertNode(left);
                ImageWarp other = convertNode(right);

                // Combine the two results according to the node type
                switch (op) {
                    case 1:
                        // COMPOSE
                        first.compose(other);
                        break;
                    case 2:
                        // UNION
                        first.union(other);
                        break;
                    case 3:
                        // SUBTRACT
                        first.subtract(other);
                        break;
                    case 4:
                        // INTERSECT
                        first.intersect(other);
                        break;
                    case 5:
                        // EXCLUDE
                        first.exclude(other);
                        break;
                }
                return first;
            }
            // An unknown opcode gives an empty ImageWarp rather than throwing, so it adds nothing
            // when unioned at the top level.
            default: {
                return new ImageWarp();
            }
        }
    }
}
