/*
 * Evaluates an equality-style comparison between two operand expressions, where the constructor
 * flag decides whether a pair counts as a match when it is equal (true) or when it differs
 * (false). evaluateBoolean first settles each operand's result type, then picks one rule by
 * precedence: node-set, then boolean, then string, then number. A node-set comparison is
 * existential: it returns true as soon as any node, or any pair of nodes, gives the expected
 * result. hasBooleanValue answers the same kind of question from constant operand values, without
 * an evaluation context.
 */
package xpath.expression;

import app.arrays.dynamic.SystemStrings;
import app.collections2.ObjectList;

abstract class AbstractBinaryComparison extends BooleanExpression {
    /**
     * Result a single equality test must produce to count as a match; EqualComparison passes true,
     * so its pairs match when equal.
     */
    private boolean expectedResult;

    public AbstractBinaryComparison(Expression2 lhs, Expression2 rhs, boolean expectedResult) {
        super(lhs, rhs);
        this.expectedResult = expectedResult;
    }

    @Override
    public final boolean evaluateBoolean(NodeIterator2 context) {
        int leftType = left.getResultType();
        int i = right.getResultType();
        // type 5 is only known once the operand has been evaluated
        if (leftType == 5) {
            leftType = Expression2.typeOf(left.evaluate(context));
        }
        if (i == 5) {
            i = Expression2.typeOf(right.evaluate(context));
        }
        // type 4 is compared like type 1
        if (leftType == 4) {
            leftType = 1;
        }
        if (i == 4) {
            i = 1;
        }
        // A type-3 operand on either side overrides every other rule, so a node set against a
        // boolean still takes this branch.
        if ((leftType == 3) || (i == 3)) {
            // lhs becomes the node-set operand, leftType the type of the other operand
            Expression2 lhs;
            Expression2 rhs;
            if (leftType != 3) {
                lhs = right;
                rhs = left;
            } else {
                leftType = i;
                rhs = right;
                lhs = left;
            }
            // Against a boolean, the node set is reduced to one boolean by evaluateBoolean rather
            // than compared node by node.
            if (leftType == 2) {
                return (lhs.evaluateBoolean(context) == rhs.evaluateBoolean(context)) == this.expectedResult;
            }
            NodeIterator2 nodes = lhs.evaluateNodeSet(context);
            // Each node's text is converted with toNumber and tested on its own; with
            // expectedResult false, nodes "1" and "2" against 1 give true because "2" differs.
            if (leftType == 0) {
                double number = rhs.evaluateNumber(context);
                while (nodes.moveNext()) {
                    if ((FunctionCall2.toNumber(nodes.current().getTextValue()) == number) == this.expectedResult) {
                        return true;
                    }
                }
            } else if (leftType == 1) {
                String string = rhs.evaluateString(context);
                while (nodes.moveNext()) {
                    if (SystemStrings.equalsString(nodes.current().getTextValue(), string) == this.expectedResult) {
                        return true;
                    }
                }
            } else if (leftType == 3) {
                NodeIterator2 otherNodes = rhs.evaluateNodeSet(context);
                // The first set's string values are gathered once so that each node of the second
                // set can be tested against all of them, which makes every cross pair a candidate.
                ObjectList objectList = new ObjectList();
                while (nodes.moveNext()) {
                    objectList.add(FunctionCall2.toStringValue(nodes.current().getTextValue()));
                }
                while (otherNodes.moveNext()) {
                    String value = FunctionCall2.toStringValue(otherNodes.current().getTextValue());
                    for (int i2 = 0; i2 < objectList.size(); i2++) {
                        if (SystemStrings.equalsString(value, (String) objectList.get(i2)) == this.expectedResult) {
                            return true;
                        }
                    }
                }
            }
            // Reached when no node matched, which includes an empty node set and an other-operand
            // type outside 0 to 3.
            return false;
        } else if ((leftType == 2) || (i == 2)) {
            return (left.evaluateBoolean(context) == right.evaluateBoolean(context)) == this.expectedResult;
        } else if ((leftType != 0) && (i != 0)) {
            return (SystemStrings.equalsString(left.evaluateString(context), right.evaluateString(context)) == this.expectedResult);
        } else {
            double leftNumber = left.evaluateNumber(context);
            double rightNumber = right.evaluateNumber(context);
            return (leftNumber == rightNumber) == this.expectedResult;
        }
    }

    @Override
    public final boolean hasBooleanValue() {
        // Non-constant comparisons always report false here, whatever their runtime result would
        // be.
        if (!isConstant()) {
            return false;
        }
        // The identity test applies only when both operands have type 4.
        if (((left.getType() == 4) || (right.getType() == 4)) && (left.getType() == right.getType())) {
            return left.getNodeSetValue().isSameNode(right.getNodeSetValue()) == this.expectedResult;
        }
        // The checks run in order of boolean, number, then string, so the first type found on
        // either side decides how both operands are read.
        if ((left.getType() == 2) | (right.getType() == 2)) {
            return (left.hasBooleanValue() == right.hasBooleanValue())
                    == this.expectedResult;
        }
        if ((left.getType() == 0) | (right.getType() == 0)) {
            return (left.getNumberValue() == right.getNumberValue())
                    == this.expectedResult;
        }
        if ((left.getType() == 1) | (right.getType() == 1)) {
            return SystemStrings.equalsString(left.getStringValue(),
                    right.getStringValue()) == this.expectedResult;
        }
        // For any other type, the values are compared with ==, which tests object identity.
        return (left.getValue() == right.getValue())
                == this.expectedResult;
    }
}
