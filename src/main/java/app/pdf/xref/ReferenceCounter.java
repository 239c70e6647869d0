package app.pdf.xref;

import pdf.document.core.PdfDocument;
import app.number.value.ListTag;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfObject;
import document.pagetree.PageBase;
import app.collections.OpenHashTable;

import java.util.Iterator;

/**
 * Counts how often objects are referenced from the pages of a document.
 */
public final class ReferenceCounter {

  /**
   * Stores reference counters.
   */
  private OpenHashTable counts = new OpenHashTable();

  /**
   * Counts are built once, on the first getReferenceCount call. Later page changes are not picked
   * up. resetCount drops an entry without clearing this flag, so that object then reads 0.
   */
  private boolean counted = false;

  /**
   * Initializes an instance of the class.
   */
  public ReferenceCounter(PdfDocument document) {
    this.document = document;
  }

  /**
   * Register the reference to the given <see cref="PdfEncryptable"/> object.
   * @param ref The referenced object.
   */
  private void countReference(PdfEncryptable ref) {
    // Null references are ignored. The first sighting of an object id stores 1, and each later one
    // adds 1.
    if (ref != null) {
      if (!this.counts.containsKey(ref.getObjectId())) {
        this.counts.put(ref.getObjectId(), 1);
      } else {
        int count = (Integer) this.counts.get(ref.getObjectId());
        this.counts.set(ref.getObjectId(), count + 1);
      }
    }
  }

  /**
   * The document whose references are counted.
   */
  private PdfDocument document = null;

  /**
   * Gets the number of references to the given object.
   * @param position Object number.
   * @return The number of the references.
   */
  public final int getReferenceCount(int position) {

    if (!this.counted) {
      int count = this.document.getFieldCollection().getCount().getIntValue();

      // Pages are addressed 1-based, up to and including count.
      for (int i = 1; i <= count; i++) {
        int current = i;

        // count references from the page contents
        PageBase page = this.document.getFieldCollection().getElementAt(current);
        PdfObject contents = page.getPageInfo().getDictionary();

        if (contents != null) {
          PdfEncryptable iref = null;

          // Resolves an indirect contents entry so that an array of streams can be inspected. The
          // reference itself is kept for the single-stream case.
          if (contents.isReference()) {
            iref = contents.getIndirectObject();
            contents = iref.resolveTarget();
          }

          // For an array, only elements that are references are counted. A single stream is
          // counted only when it was reached through a reference.
          if (contents.isArray()) {
            ListTag cas = contents.toArray();

            for (int j = 0; j < cas.getCount(); j++) {
              PdfObject obj = cas.get(j);

              if (obj.isReference()) {
                PdfEncryptable ref = obj.getIndirectObject();
                this.countReference(ref);
              }
            }
          } else if (iref != null) {
            this.countReference(iref);
          }
        }

        PdfDictionary resources = page.getPageInfo().getResources();
        Iterator resourceIterator = resources.getParentRef().iterator();

        // Only resource values that are references are counted. Direct values are skipped.
        while (resourceIterator.hasNext()) {
          String key = (String) resourceIterator.next();
          PdfObject obj2 =
              resources.getObject(key);

          if (obj2 != null && obj2.isReference()) {
            PdfEncryptable iref2 =
                obj2.getIndirectObject();
            this.countReference(iref2);
          }
        }
      }

      this.counted = true;
    }
    // Objects never seen on any page report 0.
    if (this.counts.containsKey(position)) {
      return (Integer) this.counts.get(position);
    }

    return 0;
  }

  public final void resetCount(int position) {
    if (this.counts.containsKey(position)) {
      this.counts.removeEntry(position);
    }
  }

}
