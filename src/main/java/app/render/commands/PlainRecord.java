/*
 * Subclass of BaseRecord that adds no members of its own.
 */
package app.render.commands;

public class PlainRecord extends BaseRecord  {
}
