package font.maps;

public class IntMap<T> extends DefaultMap<Integer, T> 
{

} /* class IntMap<T> */
