/*
 * Declares an empty class with no fields or methods.
 */
package lib.common.internal.core;

public class WmfHeaderException
{
    
}
