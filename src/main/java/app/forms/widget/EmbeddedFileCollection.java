package app.forms.widget;

import pdf.document.core.Document;
import app.number.value.IndirectReference;
import app.number.value.ListTag;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfObject;
import app.number.value.ReferenceHolder;
import document.pagetree.NameTree;
import document.pagetree.KeyValuePair;
import app.cache.objects.ObjectMap;
import app.collect.ObjectUtil;
import app.array.StringUtil;
import app.array.SystemArray;
import app.collections.ResettableIterator;
import app.collections.dictionary.ObjectList;
import names.tree.NamesNode;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * Represents the collection of files embedded in a document.
 */
public class EmbeddedFileCollection implements Iterable<AxisLabel>
{
	/**
	 * Stays null until getNameTree() first runs; after that the same tree is reused.
	 */
	private NamesNode nameTree;

	Document document;

	private Object lock = new Object();
	private static final Logger logger = Logger.getLogger(EmbeddedFileCollection.class.getName());

	static
	{
		// disables using parent handler
		logger.setUseParentHandlers(false);
	}

	EmbeddedFileCollection()
	{

	}

	EmbeddedFileCollection(DestinationContext ctx)
	{
		this.document = ctx.getDestination();
	}

	/**
	 * Returns the EmbeddedFiles name tree, creating it on first use.
	 */
	private NamesNode getNameTree()
	{

		// The tree is built once from the names dictionary and cached, so a later change to the
		// EmbeddedFiles entry is not seen here.
		if (this.nameTree == null)
		{

			this.nameTree = new NamesNode(this.document
					.getRootPage()
					.getNames()
					.asDictionary()
					.getChild("EmbeddedFiles"));
		}

		return this.nameTree;
	}

	/**
	 * Walks the name tree below the node and replaces direct values in the
	 * Names arrays by indirect references.
	 * 
	 * @param node
	 */
	private void collectNodes(PdfObject node)
	{

		if (node.asDictionary() != null)
		{

			if (node.asDictionary().containsKey("Kids"))
			{

				Iterator iterator = node.asDictionary().getChild("Kids").toArray().iterator();
				while (iterator.hasNext())
				{

					this.collectNodes((PdfObject) iterator.next());
				}
			}

			if (node.asDictionary().containsKey("Names"))
			{

				ListTag names = node.asDictionary().getChild("Names").toArray();

				// A Names array alternates key and value, so the values sit at odd indices: for
				// [k0, v0, k1, v1] this visits 1 and 3. A trailing key with no value is skipped.
				for (int j = 1; j < names.getCount(); j += 2)
				{

					PdfObject val = names.get(j);

					// Only direct values are wrapped; values that already have an indirect object
					// are left unchanged, so running this twice does not wrap them again.
					if (val.getIndirectObject() == null)
						names.set(j, new IndirectReference(ObjectUtil.cast(node, ReferenceHolder.class), ObjectUtil.cast(node, ReferenceHolder.class).getSourceRef().nextObjectNumber(), 0, val));
				}
			}
		}
	}

	/**
	 * Recursively walks the tree of EmbeddedFiles names dictionary, removing
	 * the file of each name entry of the given node and its kids.
	 * 
	 * @param node
	 */
	private void removeFiles(NameTree node)
	{

		if (node.getNames() != null)
		{

			KeyValuePair[] namesArray = node.getNames();
			for (int i = SystemArray.asVector(namesArray).getLength() - 1; i >= 0; i--)
			{

				// Each entry must hold an EF dictionary whose F value is an indirect object; the
				// chained calls have no null checks.
				PdfEncryptable fileSpecEntry = namesArray[i].getValueObject().asDictionary().getObject("EF").asDictionary().getObject("F").getIndirectObject();
				fileSpecEntry.getSourceRef().removeReference(fileSpecEntry);
			}
		}

		if (node.getKids() != null)
		{

			NameTree[] kids = node.getKids();
			for (NameTree subNode : kids)
			{

				this.removeFiles(subNode);
			}
		}
	}

	/**
	 * Removes all the files in the collection.
	 */
	public void delete()
	{

		// Without an EmbeddedFiles entry there is nothing to remove. The file streams are removed
		// first, because removeFiles reaches them through the entry that is dropped next.
		if (this.document.getRootPage().getNames().getEmbeddedFilesEntry() != null)
		{

			this.removeFiles(this.document.getRootPage().getNames().getEmbeddedFilesEntry());
			this.document.getRootPage().getNames().remove("EmbeddedFiles");
		}
	}

	/**
	 * Removes the file with the given name from the collection.
	 * 
	 * @param name
	 */
	public void delete(String name)
	{

		// Iterate over EmbeddedFiles name tree
		ObjectMap<String, PdfObject> dict = this.getNameTree().getEntryMap();
		Iterator iterator = dict.keys().resettableIterator();
		while (iterator.hasNext())
		{

			String key = (String) iterator.next();
			PdfObject val = dict.lookup(key);

			// Values that are not dictionaries have no F entry and are skipped.
			if (val.asDictionary() == null)
			{

				continue;
			}

			String fileName = val.asDictionary().getChild("F").getValue().toString();

			if (StringUtil.contains(fileName, name))
			{

				// Remove the entry under the matching key
				this.removeFile(key);
				// Only the first key whose F value matches is removed.
				break;
			}
		}

		// Remove the entry under the given name
		this.getNameTree().removeEntry(name);
	}

	/**
	 * Removes the entry with the given key from the EmbeddedFiles name tree.
	 * 
	 * @param embeddedFileDictionaryName
	 */
	public void removeFile(String embeddedFileDictionaryName)
	{

		this.getNameTree().removeEntry(embeddedFileDictionaryName);
	}

	@Override
	public ResettableIterator iterator()
	{

		PdfObject tree = this.document.getRootPage().getNames().getEmbeddedFilesEntry();

		ObjectList<PdfObject> leafs;
		// No EmbeddedFiles entry gives an empty iteration rather than an error.
		if (tree == null)
		{

			leafs = new ObjectList<PdfObject>();
		}
		else
		{

			ObjectUtil.cast(tree.getValue(), PdfDictionary.class);
			leafs = this.getNameTree().getLeafMap();
		}

		return new EmbeddedFileIterator(this, leafs);
	}

	final void loadNames()
	{

		// Callers must make sure the EmbeddedFiles entry exists; there is no null check here,
		// unlike iterator().
		this.collectNodes(ObjectUtil.cast(document.getRootPage().getNames().getEmbeddedFilesEntry().getValue(), PdfDictionary.class));
	}

	/**
	 * Returns a count of all embedded files.
	 * 
	 * @return
	 */
	public int size()
	{

		return this.getNameTree().count();
	}

	/**
	 * EmbeddedFileIterator class
	 */
	static final class EmbeddedFileIterator
		extends ObjectList.ListEnumerator
	{

		private int index = 0;

		private EmbeddedFileCollection owner;

		private ObjectList.ListEnumerator<PdfObject> entries;

		public EmbeddedFileIterator(EmbeddedFileCollection owner, ObjectList<PdfObject> _entries)
		{

			this.owner = owner;
			this.entries = _entries.resettableIterator();
		}

		@Override
		public final boolean hasNext()
		{

			// Each call moves index forward, so the limit counts hasNext calls, not returned
			// items. The first item is checked as index 1.
			if (PdfDocumentBase.isLimitReached(this.owner.document.getRootPage(), (this.index + 1)))
				return false;

			this.index++;
			return this.entries.hasNext();
		}

		@Override
		public final Object next()
		{

			PdfDocumentBase.checkLimitFor(this.owner.document.getRootPage(), this.index);

			return new AxisLabel(ObjectUtil.cast(this.entries.next(), PdfObject.class));
		}

		@Override
		public final void remove()
		{

			throw new UnsupportedOperationException();
		}

		@Override
		public final void reset()
		{

			// Sets the limit count back to zero and restarts the underlying entries.
			this.index = 0;
			this.entries.reset();
		}
	}
}
