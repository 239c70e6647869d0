package app.buffer.view;

import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.imaging.core.engine.internal.common.math.MathHelper;
import app.mapping.IntMap;
import app.mapping.KeyValue;
import java.util.Iterator;

/**
 * Defines helper functionality performing
 * nearest palette color search.
 */
public class PaletteQuantizer 
{
	/**
	 * Defines a color octree, each level indexed
	 * by one bit of every RGB channel.
	 */
	static final class ColorTree
	{
		/**
		 * Defines a tree node.
		 */
		static final class TreeNode
		{
			/**
			 * bitMasks[n] selects bit 7 - n, so depth 0 uses the top bit of each channel.
			 */
			private static final int bitMasks[] = { 0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01 };
			private final TreeNode children[] = new TreeNode[8];
			private final IntMap<Integer, Integer> entries = new IntMap<Integer, Integer>();
			
			/**
			 * Returns an octant index for the provided value.
			 * @param rgbValue The integer value to process.
			 * @param nibbleIndex The bit position.
			 */
			private static int octantOf(int rgbValue, int nibbleIndex)
			{
				int octantIndex = 0;
				// One bit per channel forms a 3-bit octant: red adds 4, green 2, blue 1. For
				// example, 0xFF0080 at nibbleIndex 0 gives 5.
				octantIndex |= ((rgbValue >> 16) & bitMasks[nibbleIndex]) == bitMasks[nibbleIndex] ? 4 : 0;
				octantIndex |= ((rgbValue >> 8) & bitMasks[nibbleIndex]) == bitMasks[nibbleIndex] ? 2 : 0;
				octantIndex |= (rgbValue & bitMasks[nibbleIndex]) == bitMasks[nibbleIndex] ? 1 : 0;
				return octantIndex;
			}
			
			/**
			 * Finds the entries of the deepest node on the path
			 * of the provided value.
			 * @param rgbValue The color value to search.
			 * @param nibbleIndex The position pointer.
			 * @return Palette colors keyed by their ordinals.
			 */
			public final IntMap<Integer, Integer> find(int rgbValue, int nibbleIndex)
			{
				// Descends while a child exists and returns the deepest node's entries. At depth 8
				// no bits remain, so the node's own entries are returned.
				IntMap<Integer, Integer> n = entries;
				if (nibbleIndex < 8)
				{
					final int octantIndex = octantOf(rgbValue, nibbleIndex);
					if (children[octantIndex] != null)
					{
						n = children[octantIndex].find(rgbValue, nibbleIndex + 1);
					}
				}
				
				return n;
			}
			
			/**
			 * Inserts new value into the tree.
			 * @param rgbValue A color value to insert.
			 * @param ix Color ordinal number.
			 * @param nibbleIndex The position pointer.
			 */
			public final void insert(int rgbValue, int ix, int nibbleIndex)
			{
				TreeNode n = this;
				while (true)
				{
					// Every node on the path records the color, so a node lists all colors beneath
					// it. Keys are ordinals, so equal colors at different ordinals are all kept.
					n.entries.put(ix, rgbValue);
					if (nibbleIndex >= 8) 
					{
						break;
					}
					
					final int octantIndex = octantOf(rgbValue, nibbleIndex);
					if (n.children[octantIndex] == null)
					{
						n.children[octantIndex] = new TreeNode();
					}
					
					n = n.children[octantIndex];
					nibbleIndex += 1;
				}
			}
		}
		
		private final TreeNode root = new TreeNode();
		
		/**
		 * Creates new empty tree.
		 */
		public ColorTree()
		{
		}
		
		/**
		 * Finds a color ordinal for the specified RGB value.
		 * @param rgbValue An RGB value to search.
		 * @return Palette index of the nearest color.
		 */
		public final int nearest(int rgbValue)
		{
			final int r = ((rgbValue >> 16) & 255);
			final int g = ((rgbValue >> 8) & 255);
			final int b = (rgbValue & 255);
			final IntMap<Integer, Integer> pixelColors = root.find(rgbValue, 0);
			final Iterator iterator = pixelColors.entryIterator();
			int nearestIx = -1;
			// 1024 exceeds the largest possible difference, 3 * 255 = 765, so any entry beats it.
			// Every node reached holds at least one color, so -1 needs an empty tree.
			int minDifference = 1024;

			while (iterator.hasNext())
			{
				final KeyValue pixel = (KeyValue) iterator.next();
				final int pixelColor = (Integer) pixel.getValue();
				// Manhattan distance over the three channels. Only colors in the deepest shared
				// node are compared, so closer colors in other branches are not considered.
				final int difference =
					MathHelper.abs(r - ((pixelColor >> 16) & 255)) +
					MathHelper.abs(g - ((pixelColor >> 8) & 255)) +
					MathHelper.abs(b - (pixelColor & 255));
				// Strict comparison keeps the first of equally close colors in iteration order.
				if (difference < minDifference)
				{
					nearestIx = (Integer) pixel.getKey();
					minDifference = difference;
				}
			}

			return nearestIx;
		}
		
		/**
		 * Inserts specified colors into the tree.
		 * @param entries A color set to insert.
		 */
		public final void insertAll(int entries[])
		{
			for (int i = 0; i < entries.length; i++)
			{
				// Each color's ordinal is its array index.
				root.insert(entries[i], i, 0);
			}
		}
	}
	
	private final ColorTree colorTree;
	
	/**
	 * Creates new color search engine instance by using specified RGB
	 * collection.
	 * @param entries An RGB set to process.
	 */
	public PaletteQuantizer(final int entries[])
	{
		super();
		
		if (entries == null)
		{
			throw new ArgumentNullException("entries");
		}
		
		// An empty palette would leave the tree empty and make every search return -1.
		if (entries.length == 0)
		{
			throw new ArgumentOutOfRangeException("entries", "At least one palette entry should be specified.");
		}
		
		colorTree = new ColorTree();
		colorTree.insertAll(entries);
	}
	
	/**
	 * Finds a color ordinal for the specified RGB value.
	 * @param rgbValue An RGB value to search.
	 * @return Palette index of the nearest color.
	 */
	public int nearestIndex(int rgbValue) 
	{
		return colorTree.nearest(rgbValue);
	}
}
