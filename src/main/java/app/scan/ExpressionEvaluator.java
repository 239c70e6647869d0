/*
 * Evaluates an infix arithmetic expression string to a double in two passes. First, evaluate
 * tokenizes the text and uses an operator stack to reorder numbers, +, -, *, /, unary signs and
 * parentheses into reverse Polish order. Then evaluateRpn computes the result with a value stack.
 * Identifiers are turned into values during the first pass: a bare name goes to elementRegistry,
 * and a name followed by parentheses goes to functionResolver after each of its arguments has been
 * evaluated recursively through evaluate. Parse errors are thrown as ColumnParseException carrying
 * the column of the offending character, and all parse state is local, so recursive calls leave
 * the outer one undisturbed.
 */
package app.scan;

import flags.ItemList;
import flags.Option;
import app.mapping.GenericList;
import app.parse.ColumnParseException;
import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;
import app.collections3.ArrayStack;
import app.arrays.dynamic.CharUnicodeUtil;
import app.arrays.dynamic.DoubleUtils;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.ConsoleLog;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.FloatMath;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

public class ExpressionEvaluator {
    /**
     * Contract used by evaluate: read the name from getLabel and the evaluated arguments from
     * getDoubleHolder, then write the value with setWeight and a status with setCount. Status 0
     * (preset) means found, 1 means undefined function and 2 means wrong number of parameters.
     */
    public abstract static class FunctionResolver extends Option {
        public abstract void resolveFunction(Object sender, TagData args);
    }
    /**
     * Contract used by evaluate: read getName and write the value with setValue. Calling
     * setIndex(1) reports an undefined symbol, while leaving the preset 0 means found.
     */
    public abstract static class VariableResolver extends Option {
        public abstract void resolveVariable(Object sender, VariableContext args);
    }

    /**
     * Has no initializer, so the CompositeFunctionResolver that FunctionResolverList's constructor
     * stores here, while the functionResolvers initializer below runs, is kept.
     */
    FunctionResolver functionResolver;
    /**
     * When null, every bare identifier is reported as an undefined symbol.
     */
    VariableResolver elementRegistry;
    
    public final ItemList<ExpressionEvaluator.VariableResolver> elementsById = new CompositeNode(this);
    public final ItemList<ExpressionEvaluator.FunctionResolver> functionResolvers = new FunctionResolverList(this);
    
    public static final CultureInfo culture = new CultureInfo("en-Us");
    /**
     * Only this character and digits are accepted inside a numeric literal.
     */
    private final char decimalSeparator = Converter.parseChar(culture.getNumberFormat().getNumberDecimalSeparator());
    private static String errClosingParenExpected = "Closing parenthesis expected";
    private static String errUnmatchedParen = "Closing parenthesis without matching open parenthesis";
    private static String errOperandExpected = "Operand expected";
    private static String errOperatorExpected = "Operator expected";
    /**
     * The {0} placeholders are filled with the function name, symbol name or character through
     * SystemStrings.formatString.
     */
    private static String errUndefinedFunction = "Undefined function \"{0}\"";
    private static String errUndefinedSymbol = "Undefined symbol \"{0}\"";
    private static String errMultipleDecimals = "Operand contains multiple decimal points";
    private static String errInvalidOperand = "Invalid operand";
    private static String errUnexpectedChar = "Unexpected character encountered \"{0}\"";
    /**
     * The position in this table selects the precedence in precedence(); the last entry is the
     * same text as negateOperator.
     */
    private final static StringIndex operators = new StringIndex("+","-","*","/","^", "\u0080");
    
    // Evaluates one function argument; parse errors are reported at their column in the whole expression.
    private double evaluateArgument(StringScanner tokenText, int argStart){
    	String currentArg = SystemStrings.EMPTY;
    	try {
        // The argument runs from argStart up to, but not including, the scanner's current
        // character, which is the ',' or ')' that ends it.
        currentArg = tokenText.substring(argStart,tokenText.getPosition());
        return evaluate(currentArg);
    	}catch(ColumnParseException e){
    		ConsoleLog.writeLine(currentArg);
    		// The argument was parsed as its own string, so its column is shifted by argStart. In
    		// "pow(2,3x)" the argument "3x" fails at column 1, which is reported as 7.
    		e.setColumn(e.getColumn()+argStart);
    		throw e;
    	}
    }
    /**
     * Writes the parsed value into result[0]; evaluateRpn uses the return value to tell number
     * tokens from operator tokens.
     */
    public static boolean tryParseDouble(String text, double[] result){
    	return DoubleUtils.tryParseDouble(text, 164, culture, result);
    }
    
    
    public double evaluate(String strExpr) {
    	try {
        // Output queue in reverse Polish order; numbers are kept as text and operators as their
        // one-character strings.
        GenericList<String> rpn = new GenericList<String>();
        ArrayStack<String> stack;
        stack = new ArrayStack<String>();
        final StringScanner tokenText = new StringScanner(strExpr);
        int expectation = 0; // 0 = start, 1 = operator or closing parenthesis expected, 2 = operand expected after a binary operator, 3 = operand expected after a sign
        // Counts open parentheses not yet closed: a ')' seen while it is 0 is unmatched, and a
        // nonzero count at the end is an error.
        int nest = 0;
        int argStart;
        while (!(tokenText.isAtEnd())) {
            if (CharUnicodeUtil.isWhiteSpace(tokenText.current())) {
                // Whitespace is skipped by the next() call at the bottom of the loop.
                ;
            }
            else if (tokenText.current() == '(') {
                // An opening parenthesis right after an operand, as in "2(3)", is an error; there
                // is no implicit multiplication.
                if (expectation == 1) {
                    throw new ColumnParseException(errOperatorExpected, tokenText.getPosition());
                }
                // After a sign the parenthesis starts the operand, and switching to 2 lets a sign
                // follow inside it: "-(-3)" is accepted, while "--3" is not.
                if (expectation == 3) {
                    expectation = 2;
                }
                stack.push(CharUnicodeUtil.toStringWith(tokenText.current(), culture));
                nest++;
            } else if (tokenText.current() == ')') {
                // Rejects "()" and "(1+)", where no operand precedes the parenthesis.
                if (expectation != 1) {
                    throw new ColumnParseException(errOperandExpected, tokenText.getPosition());
                }
                if (nest == 0) {
                    throw new ColumnParseException(errUnmatchedParen, tokenText.getPosition());
                }
                // Moves operators to the output until the matching "(", which is dropped; nest > 0
                // guarantees one is on the stack. Expectation stays 1, so the closed group counts
                // as an operand.
                while (true) {
                    String ot = stack.pop();
                    if ("(".equals(ot)) {
                        break;
                    }
                    rpn.add(ot);
                }
                nest--;
            } else if (SystemStrings.contains("+-*/", CharUnicodeUtil.charToString(tokenText.current()))) {
                if (expectation == 1) {
                    final int leftPrecedence;
                    // A + B
                    // Handle like A B +
                    String currentOperator = CharUnicodeUtil.toStringWith(tokenText.current(), culture);
                    leftPrecedence = precedence(currentOperator);
                    // Operators of equal or higher precedence are popped first, which makes them
                    // left-associative: "8-3-2" becomes 8 3 - 2 -, which is 3. An open parenthesis
                    // has precedence 0 and stops the loop, while a pending negation (10) is always
                    // popped.
                    while (stack.size() > 0 && precedence(stack.peek()) >= leftPrecedence) {
                        rpn.add(stack.pop());
                    }
                    stack.push(CharUnicodeUtil.toStringWith(tokenText.current(), culture));
                    expectation = 2;
                } else if (expectation == 3) {
                    // A sign directly after another sign, as in "--3" or "-+3", is rejected.
                    throw new ColumnParseException(errOperandExpected, tokenText.getPosition());
                }
                else
                {
                    // a * or / without a left operand is ignored
                    if (tokenText.current() == '-') {
                        //unary minus
                        stack.push(negateOperator);
                        // For "-3*2" the negation waits on the stack and is popped when '*'
                        // arrives; the output 3 neg 2 * yields -6. A unary '+' adds no token.
                        expectation = 3;
                    } else if (tokenText.current() == '+') {
                        expectation = 3;
                    }
                }
            } else if (CharUnicodeUtil.isDigit(tokenText.current()) || tokenText.current() == decimalSeparator) {
                if (expectation == 1) {
                    throw new ColumnParseException(errOperatorExpected, tokenText.getPosition());
                }
                int start = tokenText.getPosition();
                boolean seen = false;
                while (CharUnicodeUtil.isDigit(tokenText.current()) || tokenText.current() == decimalSeparator) {
                    if (tokenText.current() == decimalSeparator) {
                        if (seen) {
                            // Reports the column of the second decimal separator in the same
                            // literal.
                            throw new ColumnParseException(errMultipleDecimals, tokenText.getPosition());
                        }
                        seen = true;
                    }
                    tokenText.next();
                }
                String operand = tokenText.substring(start, tokenText.getPosition());
                // A lone "." operand is rejected, with the column pointing at it.
                if (".".equals(operand)) {
                    throw new ColumnParseException(errInvalidOperand, tokenText.getPosition() - 1);
                }
                rpn.add(operand);
                // the scanner already stands on the next character
                expectation = 1;
                continue;
            } else if (CharUnicodeUtil.isLetter(tokenText.current()) || tokenText.current() == '_') {
                if (expectation == 1) {
                    throw new ColumnParseException(errOperatorExpected, tokenText.getPosition());
                }

                // Column of the identifier's first character, used for undefined-name and
                // parameter-count errors.
                int ttIndex = tokenText.getPosition();
                int fnStart = tokenText.getPosition();
                while (CharUnicodeUtil.isLetterOrDigit(tokenText.current()) || tokenText.current() == '_') {

                    tokenText.next();
                }
                String fnName = tokenText.substring(fnStart, tokenText.getPosition());
                // Whitespace is allowed between a function name and its "(", as in "pow (2,3)".
                tokenText.skipWhitespace();
                double result = 0.0;
                if (tokenText.current() == '(') {
                    tokenText.next();
                    final GenericList<Double> args = new GenericList<Double>();
                    // Stays 1 (undefined) when no function resolver is set.
                    int resultCode = 1;

                    tokenText.skipWhitespace();
                    // For "f()" the argument list stays empty.
                    if (tokenText.current() != ')') {
                        argStart = tokenText.getPosition();
                        // Tracks nested parentheses so that only commas at depth 1 split
                        // arguments. In "pow(pow(1,2),3)" the inner comma belongs to the first
                        // argument.
                        int depth = 1;
                        while (!(tokenText.isAtEnd())) {
                            if (tokenText.current() == ',' && depth == 1) {
                                args.add(evaluateArgument(tokenText,argStart));
                                // The scanner still stands on the comma, so the next argument
                                // begins one past it.
                                argStart = tokenText.getPosition() + 1;
                            }
                            if (tokenText.current() == ')') {
                                depth--;
                                if (depth == 0) {
                                    // The last argument ends at the closing parenthesis, and break
                                    // leaves the scanner on it. An empty argument, as in
                                    // "pow(2,)", evaluates to 0.
                                    args.add(evaluateArgument(tokenText,argStart));
                                    break;
                                }
                            } else if (tokenText.current() == '(') {
                                depth++;
                            }
                            tokenText.next();
                        }
                    }
                    if (tokenText.current() != ')') {
                        // Reached when the text ends before the parentheses balance, as in
                        // "abs(1".
                        throw new ColumnParseException(errClosingParenExpected, tokenText.getPosition());
                    }
                    tokenText.next();
                    if (this.functionResolver != null) {
                        // Count is preset to 0, so a resolver that only sets the weight reports
                        // success.
                        TagData call = new TagData();
                        call.setLabel(fnName);
                        call.setDoubleHolder(args);
                        call.setWeight(0.0);
                        call.setCount(0);
                        this.functionResolver.resolveFunction(this, call);
                        result = call.getWeight();
                        resultCode = call.getCount();
                    }
                    // Status 1 means no resolver recognised the name and status 2 means a wrong
                    // argument count; any other value accepts the weight.
                    if (resultCode == 1) {
                        throw new ColumnParseException(SystemStrings.formatString(errUndefinedFunction, fnName), ttIndex);
                    }
                    if (resultCode == 2) {
                        throw new ColumnParseException("Wrong number of function parameters", ttIndex);
                    }

                } else {
                    int resultCode = 1;
                    // Same status protocol, with index in place of count; only 1 is an error here.
                    if (this.elementRegistry != null) {
                        VariableContext call = new VariableContext();
                        call.setName(fnName);
                        call.setValue(0.0);
                        call.setIndex(0);
                        this.elementRegistry.resolveVariable(this, call);
                        result = call.getValue();
                        resultCode = call.getIndex();
                    }
                    if (resultCode == 1) {
                        throw new ColumnParseException(SystemStrings.formatString(errUndefinedSymbol, fnName), ttIndex);
                    }
                }
                // A negative value is emitted as its absolute value plus a pending negation on the
                // operator stack. If f() returns -2, "f()*3" becomes 2 neg 3 *, which is -6.
                if (result < 0) {
                    stack.push(negateOperator);
                    result = Maths.absDouble(result);
                }
                // The value goes through Maths.roundTo with 10 and is written as text with up to
                // 20 fractional digits in the evaluator's culture, to be parsed back by
                // evaluateRpn.
                rpn.add(DoubleUtils.formatDoubleUsing(Maths.roundTo(result, 10), SystemStrings.concatAll("0.", SystemStrings.repeatChar('#', 20)), culture));
                // the scanner already stands on the next character
                expectation = 1;
                continue;
            } else {
                if (expectation == 1) {
                    throw new ColumnParseException(errOperatorExpected, tokenText.getPosition());
                }
                String unexpectedChar = SystemStrings.formatString(errUnexpectedChar, tokenText.current());
                throw new ColumnParseException(unexpectedChar, tokenText.getPosition());
            }

            tokenText.next();
        }
        // Input that ends after an operator or sign, as in "1+", lacks an operand, and unclosed
        // groups, as in "(1+2", lack a ')'. Empty input passes both checks.
        if (expectation == 2 || expectation == 3) {
            throw new ColumnParseException(errOperandExpected, tokenText.getPosition());
        } else if (nest > 0) {
            throw new ColumnParseException(errClosingParenExpected, tokenText.getPosition());
        }

        // Remaining operators are flushed in stack order, top first.
        while (stack.size() > 0) {
            rpn.add(stack.pop());
        }

        return evaluateRpn(rpn);
    	}
    	catch(RuntimeException e) {
    		// Logs the expression text, then rethrows the same exception.
    		ConsoleLog.logLine(strExpr);
    		throw e;
    	}
    }
    /**
     * Computes the reverse Polish tokens with a value stack: numbers are pushed, each operator
     * pops its operands and pushes its result, and the top of the stack is the answer.
     */
    private double evaluateRpn(GenericList<String> itemList) {
        ArrayStack<Double> evaluationStack = new ArrayStack<Double>();
        int i = 0;
        Double result;
        double temp;

        GenericList.ListCursor<String> cursor = itemList.iterator_2();
        try {
        while (cursor.hasNext()) {
            String item = cursor.next();
            {
                while (i < item.length()) {
                    {
                        if (CharUnicodeUtil.isDigit(item.charAt(i))) {
                            ;
                        }
                        i++;
                    }
                }
                i = 0;
                double[] tempParse = new double[1];
                // Tokens are tried as numbers first; only tokens that fail to parse are matched
                // against the operators.
                boolean succ = tryParseDouble(item, tempParse);
                temp = tempParse[0];
                if (succ) {
                    result = temp;
                } else if ("+".equals(item)) {
                    result = evaluationStack.pop() + evaluationStack.pop();
                } else if ("-".equals(item)) {
                    // The right operand is popped first, so for 8 2 / temp is 2 and the result is
                    // 4; + and * do not depend on this order.
                    temp = evaluationStack.pop();
                    result = evaluationStack.pop() - temp;
                } else if ("*".equals(item)) {
                    result = evaluationStack.pop() * evaluationStack.pop();
                } else if ("/".equals(item)) {
                    temp = evaluationStack.pop();
                    result = evaluationStack.pop() / temp;
                } else if (negateOperator.equals(item)) {
                    // Negation takes a single operand.
                    result = -1 * evaluationStack.pop();
                } else {
                    // Any other token pushes nothing.
                    continue;
                }
                evaluationStack.push(result);
            }
        }
        }finally {
        	// Disposes the cursor when it supports it, even if evaluation throws.
        	if (TypeUtil.isInstanceOf(cursor, Disposable2.class)) {
        	cursor.dispose();}
        }
        // An empty token list, coming from empty input or an empty argument, yields 0.
        if (evaluationStack.size() > 0) {
            return evaluationStack.pop();
        }
        return 0d;
    }

    
    /**
     * Float counterpart of tryParseDouble, writing into result[0].
     */
    public static boolean tryParseFloat(String text, float[] result){
    	return FloatMath.tryParseFloatAt(text, 164, culture, result);
    }
    /**
     * Maps operators to binding strength: + and - get 1, * and / get 2, ^ gets 3 and negation gets
     * 10. Any other string, including "(", gets 0.
     */
    private static int precedence( String op ){
        int idx = operators.indexOf( op );
        switch( idx ){
            case 0 : case 1 : return 1;
            case 2 : case 3 : return 2;
            case 4 : return 3;
            case 5 : return 10;
            default : return 0;
        }
    }
    /**
     * Internal token for unary minus and for negative resolver results. It is pushed on the
     * operator stack and differs from the four operator characters accepted from the input.
     */
    private static final String negateOperator = "\u0080";

}
