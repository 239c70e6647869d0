package font.opentype.table;

import app.collections.dictionary.ObjectList;
import app.collect.ObjectUtil;

/**
 * TrueType font table format for kerning
 */
public class KernTable extends OffsetTable
{
  private ObjectList<Integer> leftClassMap = new ObjectList<Integer>();
  private ObjectList<Integer> leftClassSet;
  private ObjectList<Integer> rightClassSet;
  private ObjectList<GlyphIndexPair> pairs = new ObjectList<GlyphIndexPair>();

  /**
   * This is one more than the number of entries read into leftClassMap.
   */
  public int getClassCount()
  {
    return leftClassMap.size() + 1;
  }

  KernTable(long o) {
    super(o);
  }

  @Override
  void readBody(FontDataReader reader, Class<?> protoType)
  {
    // Read header
    reader.seek(ObjectUtil.castTo(offset, 10));

    // Parse first class set
    leftClassSet = OffsetTable.readIntList(reader);

    // Parse 1st class map
    int leftClassMapSize = reader.readUInt16();
    // The loop bound is the size word minus one.
    for (int i = 0; i < ObjectUtil.castTo(leftClassMapSize, 8) - 1; i++) {
      leftClassMap.append(reader.readUInt16());
    }

    // Parse second class set
    rightClassSet = OffsetTable.readIntList(reader);

    // Parse pairs
    int pairCount = ObjectUtil.castTo(reader.readUInt16(), 8);
    for (int i = 0; i < pairCount; i++) {
      int leftIndex = reader.readUInt16();
      int rightIndex = reader.readUInt16();
      pairs.add(new GlyphIndexPair(leftIndex, rightIndex));
    }

    // Indices are checked only after every pair has been read, against the class count.
    LookupRuleTable.checkRuleIndices(pairs, getClassCount());
  }
}
