/*
 * Declares an empty public class that holds no state or behavior.
 */
package imaging.jpeg.thumbnail;

public class ThumbnailImage
{
}
