package lib.engine.core.impl.styling.css.selectors;

import app.css.query.CssSerializable;
import app.css.query.Evaluator;
import app.css.query.QueryConditionFactory;
import app.mapping.GenericList;
import lib.engine.core.impl.styling.css.expressions.CssArgument;

/**
 * Makes the conditions a selector can carry: attribute tests, ids, classes and pseudo-classes. A
 * null namespace means none was written.
 */
public abstract class ConditionFactory {

    public static ConditionFactory create() {
        return new QueryConditionFactory();
    }

    /** [name] */
    public abstract CssSerializable attribute(String namespace, String name);

    /** [name=value] */
    public abstract CssSerializable attributeEquals(String namespace, String name, String value);

    /** [name~=value] */
    public abstract CssSerializable attributeIncludes(String namespace, String name, String value);

    /** [name|=value] */
    public abstract CssSerializable attributeDashMatch(String namespace, String name, String value);

    /** [name^=value] */
    public abstract CssSerializable attributeStartsWith(String namespace, String name, String value);

    /** [name$=value] */
    public abstract CssSerializable attributeEndsWith(String namespace, String name, String value);

    /** [name*=value] */
    public abstract CssSerializable attributeContains(String namespace, String name, String value);

    /** #id */
    public abstract CssSerializable hash(String namespace, String id);

    /** .name */
    public abstract CssSerializable attributeArgument(String namespace, String className);

    public abstract CssSerializable firstChild();

    public abstract CssSerializable lastChild();

    public abstract CssSerializable onlyChild();

    public abstract CssSerializable firstOfType();

    public abstract CssSerializable lastOfType();

    public abstract CssSerializable onlyOfType();

    public abstract CssSerializable root();

    public abstract CssSerializable link();

    public abstract CssSerializable nthChild(CssArgument index);

    public abstract CssSerializable nthLastChild(CssArgument index);

    public abstract CssSerializable nthOfType(CssArgument index);

    public abstract CssSerializable nthLastOfType(CssArgument index);

    public abstract CssSerializable lang(GenericList<String> languages);

    public abstract CssSerializable not(Evaluator selector);

    public abstract CssSerializable enabled();

    public abstract CssSerializable disabled();

    public abstract CssSerializable checked();

    public abstract CssSerializable indeterminate();

    public abstract CssSerializable valid();

    public abstract CssSerializable invalid();

    public abstract CssSerializable required();

    public abstract CssSerializable optional();

    public abstract CssSerializable inRange();

    public abstract CssSerializable outOfRange();

    public abstract CssSerializable readOnly();

    public abstract CssSerializable readWrite();

    public abstract CssSerializable dir(String direction);

    public abstract CssSerializable empty();

}
