package app.pak.xml;

import app.array.StringUtil;
import app.array.SystemException2;

public class LocatedException extends SystemException2
{
    public LocatedException(String message, int line, int column)
    {
        super(StringUtil.format("{0}. At ({1},{2})", message, line, column));
        this.line = line;
        this.column = column;
    }

    private int line;
    private int column;
}
