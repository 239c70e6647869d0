package lib.common.geometry;

public interface Region
{
    ImageFactory getImageFactory();
    
    boolean accepts(AbstractImageOptions options);
}
