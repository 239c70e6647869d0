package keys;

import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import org.junit.Test;

public class CacheKeyTest {

  /** Two keys made for the same array are equal, so a hash set holding one finds the other. */
  @Test
  public void equalKeysForSameArrayAreFoundInHashSet() {
    byte[] data = new byte[4];
    HashSet<CacheKey> set = new HashSet<CacheKey>(Collections.singleton(CacheKey.of(data)));

    assertTrue(set.contains(CacheKey.of(data)));
  }
}
