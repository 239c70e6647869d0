/*
 * Declares an empty public class with no fields or methods.
 */
package imaging.jpeg.thumbnail;

public class JfifConstants
{
}
