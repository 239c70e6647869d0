package app.css.query;

import app.mapping.GenericList;
import lib.engine.core.impl.styling.css.expressions.CssArgument;
import lib.engine.core.impl.styling.css.selectors.ConditionFactory;

/**
 * Makes the conditions of this package for the style sheet parser. Attribute conditions keep the
 * namespace beside the attribute name.
 */
public final class QueryConditionFactory extends ConditionFactory {

    @Override
    public CssSerializable attribute(String namespace, String name) {
        return new AttributeEvaluator(name, namespace, null);
    }

    @Override
    public CssSerializable attributeEquals(String namespace, String name, String value) {
        return new AttributeEqualsEvaluator(name, namespace, value);
    }

    @Override
    public CssSerializable attributeIncludes(String namespace, String name, String value) {
        return new AttributeWordEvaluator(name, namespace, value);
    }

    @Override
    public CssSerializable attributeDashMatch(String namespace, String name, String value) {
        return new AttributeDashMatchEvaluator(name, namespace, value);
    }

    @Override
    public CssSerializable attributeStartsWith(String namespace, String name, String value) {
        return new AttributeStartsWithEvaluator(name, namespace, value);
    }

    @Override
    public CssSerializable attributeEndsWith(String namespace, String name, String value) {
        return new AttributeEndsWithEvaluator(name, namespace, value);
    }

    @Override
    public CssSerializable attributeContains(String namespace, String name, String value) {
        return new AttributeContainsEvaluator(name, namespace, value);
    }

    @Override
    public CssSerializable hash(String namespace, String id) {
        return new IdEvaluator("id", namespace, id);
    }

    @Override
    public CssSerializable attributeArgument(String namespace, String className) {
        return new ClassEvaluator("class", namespace, className);
    }

    @Override
    public CssSerializable firstChild() {
        return new FirstChildEvaluator();
    }

    @Override
    public CssSerializable lastChild() {
        return new LastChildEvaluator();
    }

    @Override
    public CssSerializable onlyChild() {
        return new OnlyChildEvaluator();
    }

    @Override
    public CssSerializable firstOfType() {
        return new FirstOfTypeEvaluator();
    }

    @Override
    public CssSerializable lastOfType() {
        return new LastOfTypeEvaluator();
    }

    @Override
    public CssSerializable onlyOfType() {
        return new OnlyOfTypeEvaluator();
    }

    @Override
    public CssSerializable root() {
        return new RootEvaluator();
    }

    @Override
    public CssSerializable link() {
        return new LinkEvaluator();
    }

    @Override
    public CssSerializable nthChild(CssArgument index) {
        return new NthChildEvaluator(index);
    }

    @Override
    public CssSerializable nthLastChild(CssArgument index) {
        return new NthLastChildEvaluator(index);
    }

    @Override
    public CssSerializable nthOfType(CssArgument index) {
        return new NthOfTypeEvaluator(index);
    }

    @Override
    public CssSerializable nthLastOfType(CssArgument index) {
        return new NthLastOfTypeEvaluator(index);
    }

    @Override
    public CssSerializable lang(GenericList<String> languages) {
        return new LangEvaluator(languages);
    }

    @Override
    public CssSerializable not(Evaluator selector) {
        return new NotEvaluator(selector);
    }

    @Override
    public CssSerializable enabled() {
        return new EnabledEvaluator();
    }

    @Override
    public CssSerializable disabled() {
        return new DisabledEvaluator();
    }

    @Override
    public CssSerializable checked() {
        return new CheckedEvaluator();
    }

    @Override
    public CssSerializable indeterminate() {
        return new IndeterminateEvaluator();
    }

    @Override
    public CssSerializable valid() {
        return new ValidEvaluator();
    }

    @Override
    public CssSerializable invalid() {
        return new InvalidEvaluator();
    }

    @Override
    public CssSerializable required() {
        return new RequiredEvaluator();
    }

    @Override
    public CssSerializable optional() {
        return new OptionalEvaluator();
    }

    @Override
    public CssSerializable inRange() {
        return new InRangeEvaluator();
    }

    @Override
    public CssSerializable outOfRange() {
        return new OutOfRangeEvaluator();
    }

    @Override
    public CssSerializable readOnly() {
        return new ReadOnlyEvaluator();
    }

    @Override
    public CssSerializable readWrite() {
        return new ReadWriteEvaluator();
    }

    @Override
    public CssSerializable dir(String direction) {
        return new DirectionEvaluator(direction);
    }

    @Override
    public CssSerializable empty() {
        return new EmptyEvaluator();
    }

}
