package app.forms.widget.engine.content.parser.model.commands;

/**
 * Parser of content-stream commands; an operator list keeps one for its stream.
 */
public class CommandParser
{
}
