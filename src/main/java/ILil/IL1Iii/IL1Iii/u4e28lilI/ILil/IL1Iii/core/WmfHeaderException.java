package ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.core;

/**
 * It has no members and extends no exception type, so it cannot be thrown.
 */
public class WmfHeaderException
{
    
}
