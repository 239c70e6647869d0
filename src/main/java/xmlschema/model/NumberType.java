package xmlschema.model;

final class NumberType extends TokenizerBase
{   
    NumberType()
    {   super();
        mode = 2;
    }
    @Override
    public final int typeCode() 
    {
        return 12;
    }
    @Override
    final int precedence()
    {   
        return MAX_DEPTH;
    }
    @Override
    public final int priority()
    {   
         return 26;
    }
    @Override
    public final Object parseValue(String source, RowInfo position, NamespaceResolver nr)
    {   
        return IpAddress.createAttributeOverridden(toBytes(source));
    }
    @Override
    final int measure(String source)
    {   
        // Half the source length, rounded up: 5 characters give 3 and 4 give 2. The value is 0
        // only for an empty source.
        return (source.length()/2) + (source.length()%2);
    }	
}
