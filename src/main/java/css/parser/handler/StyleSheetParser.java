/*
 * Builds a style sheet out of a CSS token tree and sends most malformed input to the context's
 * error handler instead of stopping. Control runs from parseStyleSheet, which wraps the input in
 * reader layers and takes the resulting tree, to parseDocument. parseDocument opens the sheet on
 * the builder, hands each top-level child to parseStatement, then closes the sheet. Statements
 * build selectors through parseSelectorList and parseSelector, which fold each part onto the
 * selector built so far. They build property values through parseDeclarations and the recursive
 * parseTerm, which chains each new term onto the one before it.
 */
package css.parser.handler;

import app.mapping.GenericList;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;
import lib.engine.core.system.html.dom.css.CounterStyleRule;
import lib.engine.core.system.html.dom.css.StyleSheet;
import lib.engine.core.system.html.dom.css.StyleSheet2;
import lib.engine.core.system.html.dom.css.ValueFactory;
import app.exceptions.ManagedException;
import lib.engine.core.impl.styling.css.expressions.CssArgument;
import css.escape.ChecksumException;
import css.escape.FrameFlags;
import font.table.GlyphTable;
import css.escape.IpAddress;
import css.escape.ArgumentNullException;
import css.escape.BitPackingWriter;
import css.escape.CssIdentifier;
import css.media.condition.Describable;
import app.model2.Lookup;
import app.model2.Measured;
import app.model2.NamedRef;
import app.model2.Named;
import app.model2.Payload;
import app.model2.Resolver;
import app.pdf.model.VendorPrefixes;
import app.pdf.model.ZoneType;
import dom.exception.DocumentHolder;
import lib.engine.core.impl.styling.css.selectors.BitmapInfo;
import lib.engine.core.impl.styling.css.selectors.ConditionFactory;
import app.css.query.CssFragment;
import app.css.query.CssSerializable;
import app.css.query.Evaluator;
import app.css.query.NotEvaluator;
import lib.engine.core.impl.styling.css.selectors.SelectorFactory;
import encoding.charset.TextBuilder;
import app.tree.Redirect;
import app.tree.TreeNode;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;

import java.util.Iterator;

/**
 * Turns a parsed token tree into a style sheet by driving a StyleSheetBuilder. Tree nodes are told
 * apart by getType(). Declarations go to activeHandler, which differs from the builder only while
 * a counter-style block is being read.
 */
public class StyleSheetParser implements FactoryProvider
{
    /**
     * Makes every selector value built here: names, combinators, compounds, the universal base and
     * pseudo functions.
     */
    private SelectorFactory selectorFactory = SelectorFactory.create();
    /**
     * Makes the condition parts that parseSelector attaches to a selector, such as attribute tests
     * and pseudo-class tests.
     */
    private ConditionFactory conditionFactory = ConditionFactory.create();
    /**
     * Only handed out through getFactory. The builder gets this parser as its FactoryProvider in
     * the constructor, so it can reach this factory.
     */
    private ValueFactory ruleFactory = ValueFactory.create();
    /**
     * Receives every setProperty call from parseDeclarations. Outside the counter-style branch of
     * parseStatement it is the same object as handler.
     */
    private PropertyHandler activeHandler;

    /**
     * parseSelector uses the position of a lower-cased pseudo name in this list as its switch key,
     * so the order matters. For example "lang(" sits at 12 and "not(" at 13, and "target" onward
     * (28 and up) have no case, so they fall to the default. Inserting an entry shifts every later
     * case.
     */
    private static final StringIndex PSEUDO_CLASSES = new StringIndex("first-child", "last-child", "only-child", "first-of-type", "last-of-type", "only-of-type", "root", "link", "nth-child(", "nth-last-child(", "nth-of-type(", "nth-last-of-type(", "lang(", "not(", "enabled", "disabled", "checked", "indeterminate", "valid", "invalid", "required", "optional", "in-range", "out-of-range", "read-only", "read-write", "dir(", "empty", "target", "selection", "hover", "focus", "first-line", "first-letter", "before", "after");


    /**
     * Builds a parser with no resource resolver.
     */
    public StyleSheetParser(StyleSheet context)
    {
        this(context, null);
    }

    /**
     * The error handler is read from the context once, here. The builder is created with this
     * parser, the context and the resolver. activeHandler starts as that builder.
     */
    public StyleSheetParser(StyleSheet context, DocumentHolder resourceResolver)
    {
        errorHandler = context.getErrorHandler();
        this.context = context;
        this.resourceResolver = resourceResolver;
        handler = new StyleSheetBuilderImpl(this, context, resourceResolver);
        activeHandler = handler;
    }

    /**
     * Taken from the context at construction. All reportError and reportException calls go through
     * it.
     */
    private ErrorHandler           errorHandler;
    private StyleSheet context;
    private DocumentHolder resourceResolver;

    /**
     * The builder that collects the sheet. parseDocument casts it to StyleSheetBuilderImpl to read
     * the result, so it must always be that type.
     */
    private StyleSheetBuilder handler;

    /**
     * Unlike reportError, this reports a warning and keeps the original throwable as the cause.
     */
    private void reportException(Throwable ex)
    {
        errorHandler.reportWarning(new CssException(ex.getMessage(), ex));
    }

    /**
     * Wraps the stream in the FrameFlags, BitPackingWriter, IpAddress and ArgumentNullException
     * layers, and parses the tree that the outermost one returns. Any throwable, from reading or
     * from parsing, is reported as a warning. The caller then gets an empty sheet instead of an
     * exception.
     */
    public Lookup parseStyleSheet(AsyncStream in)
    {
        try
        {
            return parseDocument(new ArgumentNullException(new IpAddress(new BitPackingWriter(new FrameFlags(in)))).getTree());
        }
        catch (Throwable ex)
        {
            reportException(ex);
            // The fallback sheet comes from the resolver's document token, resolved with an empty
            // name and "all". It is then bound to this parser's context and resolver, so it looks
            // like a normally parsed sheet.
            StyleSheet2 result = (StyleSheet2) ((Resolver) resourceResolver.getDocument().getToken()).resolve(SystemStrings.EMPTY, "all");
            result.initParser(context, resourceResolver);
            return result;
        }
    }

    /**
     * Same flow as the stream overload. The source here is a location string wrapped in
     * ChecksumException rather than a stream.
     */
    public Lookup parseStyleSheet(String location)
    {
        try
        {
            return parseDocument(new ArgumentNullException(new IpAddress(new BitPackingWriter(new ChecksumException(location)))).getTree());
        }
        catch (Throwable ex)
        {
            reportException(ex);
            StyleSheet2 result = (StyleSheet2) ((Resolver) resourceResolver.getDocument().getToken()).resolve(SystemStrings.EMPTY, "all");
            result.initParser(context, resourceResolver);
            return result;
        }
    }

    /**
     * The sheet is always begun and ended on the builder, even when the root is an error node. In
     * that case no children are read and the result is an empty sheet. A CssParseException from
     * one statement is reported and the loop moves on, so later statements still parse.
     */
    private Lookup parseDocument(TreeNode node)
    {
        handler.beginStyleSheet();
        // A root of type 57 is reported as an invalid character, using the node's text.
        boolean isErrorNode = node.getType() == 57;
        if (isErrorNode)
        {
            String token = node.getText();
            this.errorHandler.reportError(new CssException(SystemStrings.formatString("The character '{0}' is not valid in the current state.", token)));
        }

        if (!isErrorNode)
        {
            for (int i = 0, n = node.childCount(); i < n; i++)
            {
                try
                {
                    TreeNode statement = node.childAt(i);
                    parseStatement(statement);
                }
                catch (CssParseException ex)
                {
                    reportError(ex);
                }
            }
        }

        // The sheet must be ended before it is read back. getStyleSheet is only reached through
        // the concrete builder type.
        handler.endStyleSheet();
        return ((StyleSheetBuilderImpl) handler).getStyleSheet();
    }

    /**
     * Dispatches on the statement's token type. Each rule-producing case opens a rule through a
     * builder call and closes it with endRule. Some branches report an error and return early; a
     * selector-rule error is thrown as DescriptorException to the caller.
     */
    private void parseStatement(TreeNode statement)
    {
        switch (statement.getType())
        {
            // Type 0 is reported with its raw text as the message and produces nothing.
            case 0:
            {
                String token = statement.getText();
                reportError(token);
                break;
            }
            // With no children the node's own text is the identifier; otherwise the texts of all
            // children are joined with no separator. The identifier is added and its rule closed
            // straight away.
            case 10:
            {
                TextBuilder builder = new TextBuilder();
                if (statement.childCount() == 0)
                {
                    builder.appendString(statement.getText());
                } else
                {
                    for (int i = 0, n = statement.childCount(); i < n; i++)
                    {
                        TreeNode token = statement.childAt(i);
                        builder.appendString(token.getText());
                    }
                }

                handler.addIdent(builder.toString());
                handler.endRule();
                break;
            }
            case 18:
            {
                // Takes a slice of the statement text with arguments 10 and length minus 12. For a
                // 30-character text that is substring(text, 10, 18).
                String value = SystemStrings.substring(statement.getText(), 10, statement.getText().length() - 12);
                handler.addProperty(value);
                handler.endRule();
                break;
            }
            // Needs a name node and a declaration block. A mismatch in either type is reported,
            // but processing still goes on with the nodes found. No children means no rule at all.
            case 25:
            {
                if (statement.childCount() != 0)
                {

                    TreeNode fontFaceName = statement.childAt(0);
                    if (fontFaceName.getType() != 45)
                    {
                        String e2 = "Unexpected token type '{0}'.";
                        reportError(SystemStrings.formatString(e2, ArgumentNullException.tokenTypeNames()[statement.getType()]));
                    }

                    String ruleName = fontFaceName.getText();
                    TreeNode fontFaceDeclarations = statement.childAt(1);
                    if (fontFaceDeclarations.getType() != 101)
                    {
                        String e3 = "Unexpected token type '{0}'.";
                        reportError(SystemStrings.formatString(e3, ArgumentNullException.tokenTypeNames()[statement.getType()]));
                    }

                    try
                    {
                        // appendString must run first: the CounterStyleRule read back by
                        // currentNode is the node that this call leaves current in the builder.
                        handler.appendString(ruleName);
                        CounterStyleRule counter = (CounterStyleRule) ((StyleSheetBuilderImpl) handler).currentNode();
                        // For the duration of parseDeclarations, setProperty calls go to the
                        // counter-style rule instead of the sheet builder. endRule still goes to
                        // handler.
                        activeHandler = new CounterStyleDescriptorHandler(counter);
                        parseDeclarations(fontFaceDeclarations);
                        handler.endRule();
                    }
                    finally
                    {
                        // Runs even when parsing the block throws. This keeps later declarations
                        // from being routed into a rule that has already ended.
                        if (!ObjectChecks.isSame(activeHandler, handler))
                        {
                            activeHandler = handler;
                        }
                    }
                }
                break;
            }
            // Opens the rule with beginValue before checking for children. An empty statement
            // still yields an opened and closed rule. Only the first child is read as the
            // declaration block.
            case 41:
            {
                handler.beginValue();
                if (statement.childCount() != 0)
                {

                    TreeNode fontFaceDeclarations = statement.childAt(0);
                    if (fontFaceDeclarations.getType() != 101)
                    {
                        String e3 = "Unexpected token type '{0}'.";
                        reportError(SystemStrings.formatString(e3, ArgumentNullException.tokenTypeNames()[statement.getType()]));
                    }
                    parseDeclarations(fontFaceDeclarations);
                }

                handler.endRule();
                break;
            }
            // Gathers media descriptors and a sheet name from the children, checks that the import
            // comes early enough, registers it, then loads and parses the target. A type 0 child
            // or a misplaced import stops the case before anything is added to the builder.
            case 47:
            {
                GenericList<Describable> media = new GenericList<Describable>();
                String stylesheetName = null;

                // Only children that the matcher over types 22, 98 and 100 lets through reach the
                // switch. Types with no case are skipped.
                FilteredValueIterator iterator = new FilteredValueIterator(statement, new TokenMatcher.IntSetMatcher(22, 98, 100));
                while (iterator.hasNext())
                {
                    TreeNode current = iterator.current();
                    switch (current.getType())
                    {
                        case 0:
                        {
                            String token = statement.getText();
                            reportError(CssErrors.create(token));
                            return;
                        }
                        case 68:
                        {
                            ValueParser parser = new ValueParser();
                            // Each media child is parsed with its own ValueParser and added
                            // whatever it returns.
                            media.addItem(parser.parse(current));
                            break;
                        }
                        case 105:
                        {
                            // A quoted string and a url() both set the same name. If both appear,
                            // the later one wins.
                            LexicalValue v = AbstractTerm.quoted(null, current.getText());
                            stylesheetName = v.getStringValue();
                            break;
                        }
                        case 113:
                        {
                            // url(...) is parsed with no previous term. Only its string value is
                            // kept as the sheet name.
                            LexicalValue v = AbstractTerm.parseUrl(null, current);
                            stylesheetName = v.getStringValue();
                            break;
                        }
                    }
                }

                // @import is only allowed before all rules other than rule types 2 and 3
                Measured rules = ((StyleSheet2) ((StyleSheetBuilderImpl) handler).getStyleSheet()).find();
                // Walks the rules already in the sheet. The first one whose getIndex() is neither
                // 2 nor 3 makes the import invalid, so the error is reported with the statement's
                // line. The import is then dropped.
                if (rules.getSize() != 0)
                {
                    Iterator ruleIterator = rules.iterator();
                    while (ruleIterator.hasNext())
                    {
                        Named rule = (Named) ruleIterator.next();
                        switch (rule.getIndex())
                        {
                            case 2:
                            case 3:
                                continue;
                            default:
                                String e4 = "Invalid @import position at line {0}.";
                                reportError(CssErrors.create(SystemStrings.formatString(e4, statement.getLine())));
                                return;
                        }
                    }
                }

                // The import rule is registered before loading. It stays in the sheet even when
                // the load returns no bytes.
                handler.addSelectorList(stylesheetName, media);

                // The loader is reached through the context's CSS model and given the sheet name
                // wrapped in a NamedRef.
                Payload payload = context.asCssModel().getLoader().load(context, new NamedRef(stylesheetName));

                // A null or empty byte array skips nested parsing. The import rule is still closed
                // below.
                if (payload.getBytes() != null && payload.getBytes().length != 0)
                {
                    AsyncStream in = new ByteBuffer2(payload.getBytes());
                    try
                    {
                        // Each import gets a fresh parser with its own builder and activeHandler;
                        // only context and resourceResolver are shared.
                        StyleSheetParser parser = new StyleSheetParser(context, resourceResolver);
                        // Nested failures do not escape: parseStyleSheet turns them into a warning
                        // and an empty sheet. That sheet is still given the href and attached.
                        StyleSheet2 sheet = (StyleSheet2) parser.parseStyleSheet(in);
                        sheet.setHref(stylesheetName);
                        handler.addStyleRule(sheet);
                    }
                    finally
                    {
                        // The byte stream is disposed even if attaching the nested sheet throws.
                        in.dispose();
                    }
                }

                handler.endRule();
                break;
            }
            // Both token types are reported with their raw text and produce no rule.
            case 53:
            case 56:
            {
                String token = statement.getText();
                reportError(token);
                break;
            }
            // One child means the prefix is empty and that child holds the URI. Two children mean
            // prefix then URI. A URI node of type 113 goes through url() parsing; any other type
            // is read as a quoted string. No rule is opened, so no endRule follows.
            case 74:
            {
                String namespacePrefix;
                String namespaceUri;

                if (statement.childCount() == 1)
                {
                    namespacePrefix = SystemStrings.EMPTY;
                    TreeNode namespaceNode = statement.childAt(0);

                    LexicalValue v;
                    if (namespaceNode.getType() != 113)
                    {
                        v = AbstractTerm.quoted(null, namespaceNode.getText());
                    } else
                    {
                        v = AbstractTerm.parseUrl(null, namespaceNode);
                    }
                    namespaceUri = v.getStringValue();
                } else
                {
                    namespacePrefix = statement.childAt(0).getText();
                    TreeNode namespaceNode = statement.childAt(1);

                    LexicalValue v;
                    if (namespaceNode.getType() != 113)
                    {
                        v = AbstractTerm.quoted(null, namespaceNode.getText());
                    } else
                    {
                        v = AbstractTerm.parseUrl(null, namespaceNode);
                    }
                    namespaceUri = v.getStringValue();
                }

                handler.addNamespace(namespacePrefix, namespaceUri);
                break;
            }
            // Media children come first and are read until the first type 97 child. The media list
            // is registered, then every remaining type 97 child is parsed as a nested statement
            // before endRule. A CssException is reported and skips endRule.
            case 67:
            {
                try
                {
                    GenericList<Describable> media = new GenericList<Describable>();
                    int i;
                    for (i = 0; i < statement.childCount(); i++)
                    {
                        TreeNode mediaQueryTokens = statement.childAt(i);
                        if (mediaQueryTokens.getType() == 68)
                        {
                            ValueParser parser = new ValueParser();
                            Describable mediaItem = parser.parse(mediaQueryTokens);
                            // Null results from ValueParser are dropped here. This differs from
                            // the import case, which adds whatever parse returns.
                            if (mediaItem != null) media.addItem(mediaItem);
                        } else if (mediaQueryTokens.getType() == 97)
                        {
                            // i is left at the first nested rule, so the second loop starts there
                            // instead of rescanning the media children.
                            break;
                        }
                    }
                    handler.addTerms(media);

                    for (; i < statement.childCount(); i++)
                    {
                        TreeNode token = statement.childAt(i);
                        // Only type 97 children are parsed as nested statements; any other child
                        // after the first is ignored.
                        if (token.getType() == 97) parseStatement(token);
                    }
                    handler.endRule();
                }
                catch (CssException ex)
                {
                    reportError(ex);
                }
                break;
            }
            // Opened with beginComponent. Selector-like children are folded into one condition,
            // and declaration blocks are parsed as they come. The condition is handed over only
            // after all children are read, so declarations reach the builder before it.
            case 84:
            {
                handler.beginComponent();

                Evaluator condition = null;
                for (int i = 0; i < statement.childCount(); i++)
                {
                    TreeNode token = statement.childAt(i);
                    switch (token.getType())
                    {
                        // Each part is chained onto the condition built so far, so two consecutive
                        // parts become one compound.
                        case 45:
                        case 90:
                        {
                            condition = parseSelector(token, condition);
                            continue;
                        }
                        case 101:
                        {
                            parseDeclarations(token);
                            continue;
                        }
                        // Other child types are reported. The error text uses the statement's type
                        // name, and the loop continues.
                        default:
                        {
                            String e1 = "Unexpected token type '{0}'.";
                            reportError(SystemStrings.formatString(e1, ArgumentNullException.tokenTypeNames()[statement.getType()]));
                        }
                    }
                }

                // With no selector parts nothing is added, but the rule is still closed.
                if (condition != null)
                {
                    handler.addValues(new CssFragment[]{condition});
                }

                handler.endRule();
                break;
            }
            // Child 0 is the first selector. Later children are combinators, further selectors or
            // the declaration block. Trace for [sel, 5, sel, 101]: i=1 takes the type 5 and the
            // next selector and builds a descendant, i becomes 3; i=3 finds the block, i becomes
            // 4; the rule is then emitted.
            case 97:
            {
                GenericList<CssFragment> selectorList = new GenericList<CssFragment>();

                TreeNode selectors;
                Evaluator nameCondition = parseSelectorList(statement.childAt(0));

                TreeNode fontFaceDeclarations = null;
                boolean hasFontFaceDeclarations = false;

                for (int i = 1; ; )
                {
                    TreeNode selector = statement.childAt(i);
                    switch (selector.getType())
                    {
                        // A type 99 child closes the selector built so far into the list and
                        // starts a new one.
                        case 99:
                        {
                            selectorList.addItem(nameCondition);
                            nameCondition = parseSelectorList(selector);
                            break;
                        }
                        // The four combinator cases each consume two children: the combinator
                        // itself and, via ++i, the selector after it. That selector becomes the
                        // right side of the pairing with the selector built so far.
                        case 5:
                        {
                            selectors = statement.childAt(++i);
                            nameCondition = selectorFactory.descendant(nameCondition, parseSelectorList(selectors));
                            break;
                        }
                        case 89:
                        {
                            selectors = statement.childAt(++i);
                            nameCondition = selectorFactory.adjacentSibling(nameCondition, parseSelectorList(selectors));
                            break;
                        }
                        case 19:
                        {
                            selectors = statement.childAt(++i);
                            nameCondition = selectorFactory.sibling(nameCondition, parseSelectorList(selectors));
                            break;
                        }
                        case 30:
                        {
                            selectors = statement.childAt(++i);
                            nameCondition = selectorFactory.child(nameCondition, parseSelectorList(selectors));
                            break;
                        }
                        // Marks the block so that the check below emits the rule right after this
                        // child, even if more children follow.
                        case 101:
                        {
                            hasFontFaceDeclarations = true;
                            fontFaceDeclarations = selector;
                            break;
                        }
                        // These token types end the rule by throwing DescriptorException to the
                        // caller. Nothing has been opened on the builder at this point.
                        case 56:
                        case 0:
                        {
                            throw new DescriptorException(selector.getText());
                        }
                    }

                    // the rule ends at its declaration block or at the last child
                    i++;
                    if (i < statement.childCount() && !hasFontFaceDeclarations) continue;
                    // beginRule, addValues, declarations, then endRule: the selectors are
                    // registered before any property of the block.
                    handler.beginRule();
                    selectorList.addItem(nameCondition);
                    handler.addValues(selectorList.toArray(new CssFragment[0]));
                    if (fontFaceDeclarations != null) parseDeclarations(fontFaceDeclarations);
                    handler.endRule();
                    return;
                }
            }
        }
    }

    /**
     * A type 0 node is thrown as CssParseException with its text. Otherwise child 0 starts the
     * selector and each later child is folded onto it through parseSelector.
     */
    private Evaluator parseSelectorList(TreeNode statement)
    {
        if (statement.getType() == 0)
        {
            String token = statement.getText();
            throw new CssParseException(token);
        }

        Evaluator selector = parseSelector(statement.childAt(0), null);
        int n;
        // A single child returns without entering the loop; the loop below gives the same result.
        if ((n = statement.childCount()) == 1) return selector;

        for (int i = 1; i < n; i++)
        {
            TreeNode current = statement.childAt(i);
            selector = parseSelector(current, selector);
        }

        return selector;
    }

    /**
     * Turns one selector part into either a name or a condition. A name is joined to left as a
     * compound; a condition is attached to left, or to a universal selector when left is null. A
     * part that yields neither returns left unchanged, so unknown node types are skipped silently.
     */
    private Evaluator parseSelector(TreeNode statement, Evaluator left)
    {
        Evaluator name = null;
        CssSerializable condition = null;

        switch (statement.getType())
        {
            case 33:
            {
                int index = 0;
                TreeNode namespace = statement.childAt(0);
                String stylesheetName = null;
                // A leading type 78 child gives the namespace. With no children the empty string
                // is passed; otherwise its child's text is passed. Without it the namespace stays
                // null, so null and empty reach the factory as different values.
                if (namespace.getType() == 78)
                {
                    if (namespace.childCount() == 0)
                    {
                        stylesheetName = SystemStrings.EMPTY;
                    } else
                    {
                        stylesheetName = CssIdentifier.getText(namespace.childAt(0));
                    }
                    namespace = statement.childAt(++index);
                }

                // A type 8 node yields typeSelector with just the namespace. Any other node is
                // read as a name.
                if (namespace.getType() == 8)
                {
                    name = selectorFactory.typeSelector(stylesheetName);
                } else
                {
                    name = selectorFactory.namedSelector(stylesheetName, CssIdentifier.getText(namespace));
                }
                break;
            }
            // The attribute name sits at index 0, or at 1 after a namespace child. The child count
            // then picks the form. Only the name means a presence test. Name, operator, value
            // means a comparison; for example [ns, name, op, value] has four children and index 1
            // equals 4 minus 3. Any other count throws DescriptorException.
            case 11:
            {
                int index = 0;
                String namespace;

                if (statement.childAt(0).getType() == 78)
                {
                    if (statement.childAt(0).childCount() == 0)
                    {
                        namespace = SystemStrings.EMPTY;
                    } else
                    {
                        namespace = statement.childAt(0).childAt(0).getText();
                    }

                    index = 1;
                } else namespace = null;

                TreeNode attributeNameNode = statement.childAt(index);
                String name1 = attributeNameNode.getText();

                if (index == statement.childCount() - 1)
                {
                    condition = conditionFactory.attribute(namespace, name1);
                } else if (index == statement.childCount() - 3)
                {
                    // The value is read at index + 2 before ++index moves to the operator. The
                    // default branch therefore reports the operator node.
                    String value = AbstractTerm.quoted(null, statement.childAt(index + 2).getText()).getStringValue();
                    TreeNode comparisonOperator = statement.childAt(++index);
                    switch (comparisonOperator.getType())
                    {
                        case 104:
                        {
                            condition = conditionFactory.attributeDashMatch(namespace, name1, value);
                            break;
                        }
                        case 34:
                        {
                            condition = conditionFactory.attributeIncludes(namespace, name1, value);
                            break;
                        }
                        case 24:
                        {
                            condition = conditionFactory.attributeEquals(namespace, name1, value);
                            break;
                        }
                        case 28:
                        {
                            condition = conditionFactory.attributeStartsWith(namespace, name1, value);
                            break;
                        }
                        case 35:
                        {
                            condition = conditionFactory.attributeEndsWith(namespace, name1, value);
                            break;
                        }
                        case 49:
                        {
                            condition = conditionFactory.attributeContains(namespace, name1, value);
                            break;
                        }
                        default:
                        {
                            throw CssErrors.unexpectedToken(statement.childAt(index));
                        }
                    }
                } else
                {
                    throw new DescriptorException(statement.getText());
                }
                break;
            }
            // Uses identifierSuffix of the node as the value, with no namespace.
            case 44:
            {
                condition = conditionFactory.hash(null, CssIdentifier.identifierSuffix(statement));
                break;
            }
            // A bare name becomes namedSelector with a null namespace, unlike type 33, which can
            // carry one.
            case 45:
            {
                name = selectorFactory.namedSelector(null, CssIdentifier.getText(statement));
                break;
            }
            // Uses identifierTail of the node as the argument, with no namespace.
            case 20:
            {
                condition = conditionFactory.attributeArgument(null, CssIdentifier.identifierTail(statement));
                break;
            }
            case 90:
            {
                if (statement.childCount() == 0)
                {
                    // move the following siblings under this node as its arguments
                    int i = statement.getChildIndex() + 1;
                    TreeNode parent = statement.getParent();
                    // i is not advanced. Each pass removes the sibling at i so the next one takes
                    // its place, and the loop runs until the parent has nothing after this node.
                    while (i < parent.childCount())
                    {
                        TreeNode child = parent.childAt(i);
                        parent.deleteChild(i);
                        statement.addChild(child);
                    }
                }

                int index = 0;
                // A leading type 117 child is skipped so that the name is read from the next
                // child.
                if (statement.childAt(index).getType() == 117) index = 1;

                String name1 = statement.childAt(index).getText();
                ZoneType[] v = {ZoneType.PAGE};
                String[] r = {null};
                // When matchVendorPrefix succeeds it fills r[0], and that replaces the name used
                // for the lookup below.
                if (VendorPrefixes.matchVendorPrefix(name1, v, r))
                {
                    name1 = r[0];
                }

                // one colon for a pseudo-class, two for a pseudo-element
                int pseudoElementCount = statement.getStopIndex() - statement.getIndex();
                // Only 1 and 2 are kept; any other difference, such as 0, 3 or a negative, is
                // treated as 1.
                if (pseudoElementCount > 2 || pseudoElementCount <= 0)
                {
                    pseudoElementCount = 1;
                }
                if (pseudoElementCount == 1)
                {
                    // The name is lower-cased before the lookup, so ":HOVER" and ":hover" take the
                    // same path. Every index without a case goes to default and becomes a pseudo
                    // function.
                    switch (PSEUDO_CLASSES.indexOf(SystemStrings.toLowerInvariantCulture(name1)))
                    {
                        case 0:
                        {
                            condition = conditionFactory.firstChild();
                            break;
                        }
                        case 1:
                        {
                            condition = conditionFactory.lastChild();
                            break;
                        }
                        case 2:
                        {
                            condition = conditionFactory.onlyChild();
                            break;
                        }
                        case 3:
                        {
                            condition = conditionFactory.firstOfType();
                            break;
                        }
                        case 4:
                        {
                            condition = conditionFactory.lastOfType();
                            break;
                        }
                        case 5:
                        {
                            condition = conditionFactory.onlyOfType();
                            break;
                        }
                        case 6:
                        {
                            condition = conditionFactory.root();
                            break;
                        }
                        case 7:
                        {
                            condition = conditionFactory.link();
                            break;
                        }
                        case 8:
                        {
                            // The four nth cases read their argument from the children after child
                            // 0 through parseArgument.
                            condition = conditionFactory.nthChild(parseArgument(statement));
                            break;
                        }
                        case 9:
                        {
                            condition = conditionFactory.nthLastChild(parseArgument(statement));
                            break;
                        }
                        case 10:
                        {
                            condition = conditionFactory.nthOfType(parseArgument(statement));
                            break;
                        }
                        case 11:
                        {
                            condition = conditionFactory.nthLastOfType(parseArgument(statement));
                            break;
                        }
                        // Starts at child 1 whatever the index, and skips type 22 children, which
                        // parseTerm treats as commas. For [name, en, 22, fr] the list is ["en",
                        // "fr"].
                        case 12:
                        {
                            GenericList<String> array = new GenericList<String>();
                            int i = 1;
                            while (i < statement.childCount())
                            {
                                TreeNode child = statement.childAt(i++);
                                if (child.getType() != 22) array.addItem(child.getText());
                            }
                            condition = conditionFactory.lang(array);
                            break;
                        }
                        case 13:
                        {
                            // The argument is the first child after the name, with every later
                            // child folded onto it as one selector.
                            Evaluator arg1 = parseSelector(statement.childAt(index + 1), null);
                            int i = index + 2;
                            while (i < statement.childCount())
                            {
                                arg1 = parseSelector(statement.childAt(i++), arg1);
                            }

                            condition = conditionFactory.not(arg1);
                            // The condition is built first so that its CSS text can serve as the
                            // message. An argument with cost() 9, or with cost() 0 whose
                            // BitmapInfo value is a NotEvaluator, is rejected by throwing.
                            if (arg1.cost() == 9) throw new CssParseException(condition.toCssString());
                            if (arg1.cost() == 0 && TypeUtil.isInstance(((BitmapInfo) arg1).getValue(), NotEvaluator.class))
                                throw new CssParseException(condition.toCssString());
                            break;
                        }
                        case 14:
                        {
                            condition = conditionFactory.enabled();
                            break;
                        }
                        case 15:
                        {
                            condition = conditionFactory.disabled();
                            break;
                        }
                        case 16:
                        {
                            condition = conditionFactory.checked();
                            break;
                        }
                        case 17:
                        {
                            condition = conditionFactory.indeterminate();
                            break;
                        }
                        case 18:
                        {
                            condition = conditionFactory.valid();
                            break;
                        }
                        case 19:
                        {
                            condition = conditionFactory.invalid();
                            break;
                        }
                        case 20:
                        {
                            condition = conditionFactory.required();
                            break;
                        }
                        case 21:
                        {
                            condition = conditionFactory.optional();
                            break;
                        }
                        case 22:
                        {
                            condition = conditionFactory.inRange();
                            break;
                        }
                        case 23:
                        {
                            condition = conditionFactory.outOfRange();
                            break;
                        }
                        case 24:
                        {
                            condition = conditionFactory.readOnly();
                            break;
                        }
                        case 25:
                        {
                            condition = conditionFactory.readWrite();
                            break;
                        }
                        case 26:
                        {
                            // Only the single child after the name is read as the direction.
                            condition = conditionFactory.dir(statement.childAt(index + 1).getText());
                            break;
                        }
                        case 27:
                        {
                            condition = conditionFactory.empty();
                            break;
                        }
                        default:
                        {
                            name = selectorFactory.pseudoFunction(null, name1);
                            break;
                        }
                    }
                } else if (pseudoElementCount == 2)
                {
                    // In the two-colon form a name at index 12 is thrown. Every other name, listed
                    // or not, becomes a pseudo function.
                    if (PSEUDO_CLASSES.indexOf(SystemStrings.toLowerInvariantCulture(name1)) == 12)
                    {
                        throw new CssParseException(name1);
                    }
                    name = selectorFactory.pseudoFunction(null, name1);
                }
                break;
            }
        }

        // A name takes priority: if both were set only the name would be used. None of the shown
        // cases sets both.
        if (name != null)
        {
            Evaluator root;
            if (left == null)
            {
                root = name;
            } else root = selectorFactory.compound(left, name);

            return root;
        } else if (condition != null)
        {
            if (left == null)
            {
                left = selectorFactory.universal();
            }
            return selectorFactory.withCondition(left, condition);
        }
        return left;
    }

    /**
     * With exactly two children the second one's text is the argument. Otherwise every child from
     * index 1 is appended by its object form and joined, so a split argument becomes one string
     * before CssArgument.of.
     */
    private static CssArgument parseArgument(TreeNode statement)
    {
        String value;
        if (statement.childCount() == 2)
        {
            value = statement.childAt(1).getText();
        } else
        {
            TextBuilder b = new TextBuilder();
            int i = 1;
            while (i < statement.childCount())
            {
                b.appendObject(statement.childAt(i++));
            }
            value = b.toString();
        }

        return CssArgument.of(value);
    }

    /**
     * Each type 29 child is one declaration. Its children are read in order: an optional 117 node,
     * an optional 39 node whose child must be "important", the type 45 name, then the type 116
     * value list. A declaration with a bad part is reported and skipped, but a type 0 child ends
     * the whole block.
     */
    private void parseDeclarations(TreeNode statement)
    {
        int i = 0;
        for (int n = statement.childCount(); i < n; i++)
        {
            TreeNode current = statement.childAt(i);

            switch (current.getType())
            {
                case 0:
                {
                    String token = current.getText();
                    String e1 = "Unexpected token type '{0}'.";
                    reportError(SystemStrings.formatString(e1, token));
                    // Returns rather than breaks, so every declaration after a type 0 child is
                    // dropped.
                    return;
                }
                case 29:
                {
                    // A declaration needs at least a name and a value list, so one child or none
                    // is reported.
                    if (current.childCount() <= 1)
                    {
                        String e1 = "Invalid property declaration.";
                        reportError(e1);
                        break;
                    }

                    int propertyNameNodeIndex = 0;

                    TreeNode propertyNameNode = current.childAt(propertyNameNodeIndex);

                    if (propertyNameNode.getType() == 117)
                    {
                        propertyNameNode = current.childAt(++propertyNameNodeIndex);
                    }

                    boolean important = false;
                    if (propertyNameNode.getType() == 39)
                    {
                        // The keyword is compared lower-cased, so "IMPORTANT" is accepted too. Any
                        // other word is reported and the declaration skipped.
                        if ("important".equals(SystemStrings.toLowerInvariantCulture(propertyNameNode.childAt(0).getText())))
                        {
                            propertyNameNode = current.childAt(++propertyNameNodeIndex);
                            important = true;
                        } else
                        {
                            String e1 = "Undefined rule !'{0}'";
                            reportError(SystemStrings.formatString(e1, propertyNameNode.childAt(0).getText()));
                            break;
                        }
                    }

                    if (propertyNameNode.getType() != 45)
                    {
                        String e1 = "Unexpected token type '{0}'.";
                        reportError(SystemStrings.formatString(e1, ArgumentNullException.tokenTypeNames()[propertyNameNode.getType()]));
                        break;
                    }

                    // The name node's token must be a CssIdentifier. The unescaped form is used,
                    // so escaped characters in the name are resolved.
                    CssIdentifier aux = (CssIdentifier) ((Redirect) propertyNameNode).getToken();
                    String propertyName = aux.getUnescaped();
                    // The value list must come directly after the name. Its absence is reported
                    // using the declaration's type name.
                    propertyNameNode = current.childAt(++propertyNameNodeIndex);

                    if (propertyNameNode.getType() != 116)
                    {
                        String e2 = "Unexpected token type '{0}'.";
                        reportError(SystemStrings.formatString(e2, ArgumentNullException.tokenTypeNames()[current.getType()]));
                        break;
                    }

                    try
                    {
                        LexicalValue term = null;
                        // Each child is parsed with the previous result as its left neighbour,
                        // building a chain of terms.
                        for (int k = 0, z = propertyNameNode.childCount(); k < z; k++)
                        {
                            TreeNode child = propertyNameNode.childAt(k);
                            term = parseTerm(child, term);
                        }

                        // A chain of more than one term is replaced by what getParent returns. A
                        // single term is passed as is, and no terms passes null.
                        if (term != null && term.getPrevious() != null) term = term.getParent();

                        ZoneType type = ZoneType.PAGE;
                        ZoneType[] v = {type};
                        String name;
                        String[] r = {null};
                        // Same vendor-prefix handling as for pseudo names: on a match, r[0]
                        // replaces the property name.
                        if (VendorPrefixes.matchVendorPrefix(propertyName, v, r))
                        {
                            name = r[0];
                        } else name = propertyName;

                        activeHandler.setProperty(name, term, important);
                    }
                    catch (DescriptorException ex)
                    {
                        // DescriptorException is passed on to the caller instead of being
                        // reported, so it ends the block. Any other CssException is reported and
                        // only this declaration is lost.
                        throw ex;
                    }
                    catch (CssException ex)
                    {
                        reportError(ex);
                    }
                    break;
                }
                default:
                {
                    reportError(SystemStrings.formatString("Unexpected token type '{0}'.", ArgumentNullException.tokenTypeNames()[current.getType()]));
                    break;
                }
            }
        }
    }

    /**
     * Builds one value term and links it to left. The token must carry a GlyphTable; otherwise an
     * invalid-token error is thrown. Unknown types throw, type 0 as DescriptorException and the
     * rest through CssErrors.invalidToken.
     */
    private LexicalValue parseTerm(TreeNode term, LexicalValue left)
    {
        GlyphTable sub = ((Redirect) term).getToken();
        if (sub == null)
        {
            throw CssErrors.invalidToken(term.getType(), term.getText());
        }

        // propertyName is computed for every type, but only some cases use it, such as the raw,
        // ident and quoted ones.
        CssIdentifier aux = TypeUtil.asInstance(sub, CssIdentifier.class);
        String propertyName;
        // Identifiers use their unescaped text; other tokens use getName().
        if (aux != null)
        {
            propertyName = aux.getUnescaped();
        } else
        {

            propertyName = sub.getName();
        }

        LexicalValue result;
        switch (term.getType())
        {
            // The comma becomes a raw term with kind 0 and the text ",".
            case 22:
            {
                result = AbstractTerm.raw(left, (short) 0, ",");
                break;
            }
            // A function's first child must be a type 116 list. Its children are chained into
            // parameters, and a non-empty chain is replaced by getParent before use. Unlike in
            // parseDeclarations, this happens even for a single parameter.
            case 42:
            {
                LexicalValue parameters = null;
                String functionName = term.getText();

                if (term.childCount() != 0)
                {
                    TreeNode aux1 = term.childAt(0);
                    if (aux1.getType() != 116)
                    {
                        throw CssErrors.invalidToken(aux1.getType(), aux1.getText());
                    }

                    for (int i = 0; i < aux1.childCount(); i++)
                    {
                        parameters = parseTerm(aux1.childAt(i), parameters);
                    }

                    if (parameters != null)
                    {
                        parameters = parameters.getParent();
                    }
                }

                // Only names starting with r or R are looked at further. Everything else becomes a
                // generic name/parameter pair.
                char h = functionName.charAt(0);
                if (h != 'r' && h != 'R')
                {
                    result = AbstractTerm.pair(left, functionName, parameters);
                } else
                {
                    // The second character narrows the check. "repeat(" has 'e', so it is compared
                    // with "rect("; a name with any other second letter goes straight to the pair
                    // form.
                    h = functionName.charAt(1);
                    switch (h)
                    {
                        case 'g':
                        case 'G':
                        {

                            // A match gives a function term of kind 27. Any other "rg…" name is
                            // kept as a generic pair.
                            if (SystemStrings.equalsNullSafe(functionName, "rgb(", (short) 3))
                            {
                                result = AbstractTerm.function(left, (short) 27, parameters);
                            } else
                            {
                                result = AbstractTerm.pair(left, functionName, parameters);
                            }
                            break;
                        }
                        case 'e':
                        case 'E':
                        {
                            // A match gives a function term of kind 38. Other "re…" names are kept
                            // as pairs.
                            if (SystemStrings.equalsNullSafe(functionName, "rect(", (short) 3))
                            {
                                result = AbstractTerm.function(left, (short) 38, parameters);
                            } else
                            {
                                result = AbstractTerm.pair(left, functionName, parameters);
                            }
                            break;
                        }
                        default:
                        {
                            result = AbstractTerm.pair(left, functionName, parameters);
                            break;
                        }
                    }
                }
                break;
            }
            // These raw cases differ only in the kind passed: 4 here, 1 and 2 below. Each takes
            // the token's unescaped or named text.
            case 103:
            {
                result = AbstractTerm.raw(left, (short) 4, propertyName);
                break;
            }
            // All three token types are handed whole to the numeric builder, which reads the value
            // from the node.
            case 87:
            case 79:
            case 31:
            {
                result = AbstractTerm.numeric(left, term);
                break;
            }
            case 88:
            {
                result = AbstractTerm.raw(left, (short) 1, propertyName);
                break;
            }
            case 45:
            {
                // Both the raw text length and the unescaped text must match. An escaped spelling
                // whose raw text is longer than seven characters therefore stays an ordinary
                // identifier.
                if (term.getText().length() == 7 && "inherit".equals(propertyName))
                {
                    result = AbstractTerm.raw(left, (short) 12, "inherit");
                } else
                {
                    result = AbstractTerm.ident(left, propertyName);
                }
                break;
            }
            case 105:
            {
                result = AbstractTerm.quoted(left, propertyName);
                break;
            }
            // The whole node is passed on, not just its text.
            case 63:
            {
                result = AbstractTerm.spaceSeparated(left, term);
                break;
            }
            case 69:
            {
                result = AbstractTerm.raw(left, (short) 2, propertyName);
                break;
            }
            case 113:
            {
                result = AbstractTerm.parseUrl(left, term);
                break;
            }
            case 44:
            {
                result = AbstractTerm.hexColor(left, term);
                break;
            }
            default:
            {
                if (term.getType() == 0)
                {
                    throw new DescriptorException(term.getText());
                } else
                {
                    throw CssErrors.invalidToken(term.getType(), term.getText());
                }
            }
        }
        return result;
    }

    /**
     * Returns the same ValueFactory for the parser's whole lifetime.
     */
    @Override
    public ValueFactory getFactory()
    {
        return ruleFactory;
    }


    /**
     * Only the message is carried over; the original exception is not kept as a cause, unlike
     * reportException.
     */
    private void reportError(ManagedException ex)
    {
        errorHandler.reportError(new CssException(ex.getMessage()));
    }

    /**
     * Reports an error with a plain message and no cause.
     */
    private void reportError(String msg)
    {
        errorHandler.reportError(new CssException(msg));
    }
}
