/*
 * Mutable cursor for a shaping pass, holding the current, previous and next characters plus a
 * level and a position, each read and written through package-level accessors.
 */
package text.bidi.shaping;

class ParseState {

    private char current;
    private char previous;
    private char next;
    private int level;
    private int position;

    public ParseState()
    {
        // Level starts at 1, while position starts at 0 and the three characters start at the zero
        // char, the Java defaults.
        level = 1;
    }

    final char getCurrent()
    {
        return current;
    }

    final char getPrevious()
    {
        return previous;
    }

    final char getNext()
    {
        return next;
    }

    final int getLevel()
    {
        return level;
    }

    final int getPosition()
    {
        return position;
    }

    final void setPrevious(char value)
    {
        previous = value;
    }

    final void setNext(char value)
    {
        next = value;
    }

    final void setLevel(int value)
    {
        level = value;
    }

    final void setPosition(int value)
    {
        position = value;
    }

    final void setCurrent(char value)
    {
        current = value;
    }
}
