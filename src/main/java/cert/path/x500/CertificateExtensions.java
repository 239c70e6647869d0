/*
 * Keeps an ordered list of Extension2 objects for one certificate, filled either by parsing a DER
 * SEQUENCE of extensions or by reading a Java X509Certificate. Lookups by OID scan the list in
 * order and return the first match. Collections parsed from DER are marked read-only, so add
 * rejects later additions, while collections built by fromCertificate stay writable.
 */
package cert.path.x500;

import app.array.DecimalRounder;
import app.array.NullArgumentException;
import app.array.StringUtil;
import app.array.SystemException;
import app.collections.ObjectCollectionBase;
import app.collections.ResettableIterable;
import app.collections.ResettableIterator;
import app.pak.logging.LogBridge;
import crypto.digest.asn1.DerValue;

import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import crypto.digest.asn1.DerValue;

public final class CertificateExtensions extends ObjectCollectionBase implements ResettableIterable
{
   // ** properties

   @Override
   public final Iterator iterator()
   {
      return this.resettableIterator();
   }

   // ** fields
   private boolean readOnly;

   // ** public methods

   public CertificateExtensions()
   {
   }

   public CertificateExtensions(DerValue value)
   {
      this();
      this.readOnly = true;

      // A null value yields an empty collection that is already marked read-only.
      if (value == null)
         return;

      // 48 = SEQUENCE
      if (value.getTag() != 48)
         throw new SystemException("Invalid extensions format");

      for (int i = 0; i < value.elementCount(); i++)
      {
         Extension2 extension = new Extension2(value.getElement(i));
         // Entries go straight into innerList, so the read-only flag set above does not block this
         // loop; only add checks it.
         this.innerList().add4(extension);
      }
   }

   public static CertificateExtensions fromCertificate(X509Certificate certificate)
   {
      CertificateExtensions result = new CertificateExtensions();

      // Critical and non-critical OIDs are merged into one set, so each OID is visited once.
      Set<String> extOids = certificate.getCriticalExtensionOIDs();

      // certificates without any extensions report null here
      if (extOids == null)
         extOids = new HashSet<String>();

      Set<String> nonCriticalOids = certificate.getNonCriticalExtensionOIDs();

      if (nonCriticalOids != null)
         extOids.addAll(nonCriticalOids);

      if (!extOids.isEmpty())
      {
         for (String oid : extOids)
            try
            {
               // getExtensionValue returns the value still wrapped in a DER OCTET STRING; its
               // inner value is what gets passed on, matching what fromExtension takes.
               byte[] value = certificate.getExtensionValue(oid);

               // The critical flag is worked out per OID from the certificate's critical set. The
               // result was built with the no-argument constructor, so it is writable and add
               // succeeds.
               if (value != null)
                  result.add(Extension2.fromExtension(oid, certificate.getCriticalExtensionOIDs() != null
                     && certificate.getCriticalExtensionOIDs().contains(oid), new DerValue(value).getValue()));
            }
            catch (Exception ex)
            {
               // A failing extension is logged at debug level and skipped, and the remaining OIDs
               // are still read.
               LogBridge.debug(ex.toString(), ex);
            }
      }

      return result;
   }

   @Override
   public final Extension2 get4(int index)
   {
      return (Extension2) this.innerList().get4(index);
   }

   public final void insert(int index, Extension2 extension)
   {
      if (extension == null)
         throw new NullArgumentException("extension");

      this.innerList().insert2(index, extension);
   }

   @Override
   public final ResettableIterator resettableIterator()
   {
      return this.innerList().resettableIterator();
   }

   /**
    * Returns the index of the first entry whose id equals oid, or -1 if none does; a null oid
    * throws.
    */
   public final int indexOf5(String oid)
   {
      if (oid == null)
         throw new NullArgumentException("oid");

      for (int i = 0; i < this.innerList().size(); i++)
         if (StringUtil.equalStrings(((Extension2) this.innerList().get4(i)).getExtensionId(), oid) == true)
            return i;

      return -1;
   }

   public final int add(Extension2 ext)
   {
      if (ext == null)
         throw new NullArgumentException("extension");

      if (this.readOnly)
         throw new DecimalRounder("Extensions are read only");

      return this.innerList().add4(ext);
   }

   /**
    * An OID that is not present gives null, not an exception.
    */
   public final Extension2 getExtension(String oid)
   {
      int index = this.indexOf5(oid);

      if (index == -1)
         return null;

      return (Extension2) this.innerList().get4(index);
   }
}
