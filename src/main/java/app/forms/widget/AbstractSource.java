/*
 * An abstract type with no members, fields or behavior of its own.
 */
package app.forms.widget;

public abstract class AbstractSource
{
}
