/*
 * Models an XML Schema union simple type in three stages. read parses a union element's attributes
 * and children. checkType validates the anonymous types and memberTypes names. checkReference
 * resolves every member into baseTypes and resolvedBaseTypes, with member names first and
 * anonymous types after them, then adds typeEntry to the schema. setParent keeps the anonymous
 * types parented to the union.
 */
package xpath.expression;

import app.collections2.ObjectList;
import app.exceptions.ManagedException;
import app.collect.ObjectUtil;
import app.arrays.dynamic.SystemStrings;

public class SimpleTypeUnion
   extends TypeContent
{
   /**
    * If the reader is not on an XSD union element, reports it, skips the element and returns null;
    * otherwise the union is returned even when attributes or children produced errors.
    */
   static SimpleTypeUnion read(XmlReader r, ChildrenNode h)
   {
      SimpleTypeUnion stu = new SimpleTypeUnion();
      r.moveToContent();

      String ns = r.getNamespaceUri();
      if (!"http://www.w3.org/2001/XMLSchema".equals(ns)
         || !"union".equals(r.getLocalName()))
      {
         ErrorReporter.report(h, SystemStrings.concatAll(
            "Should not happen :1: XmlSchemaSimpleTypeUnion.Read, name=",
            r.getName()), null);
         r.skipToEnd();
         return null;
      }

      stu.setLineNumber(r.getLineNumber());
      stu.setLinePosition(r.getLinePosition());
      stu.setSourceUri(r.getBaseUri());
      // id sets the name and memberTypes is parsed. Unqualified attributes other than xmlns, and
      // any XSD-namespace attribute, are reported as invalid; remaining foreign attributes go to
      // parseAttribute.
      while (r.moveNextAttribute())
      {
         String name = r.getName();
         if ("id".equals(name))
            stu.setName(r.getValue());
         else if ("memberTypes".equals(name))
         {
            ManagedException e = null;
            String[] list = AttributeParser.parseList(r.getValue());
            stu.memberTypes = new QualifiedName[list.length];
            for (int i = 0; i < list.length; i++)
            {
               // parseMember returns its error through a one-element array seeded with the
               // previous e; a non-null result is reported against that list entry, and the parsed
               // name is stored either way.
               ManagedException[] array = new ManagedException[] { e };
               stu.memberTypes[i] = AttributeParser.parseMember(r, list[i], array);
               e = array[0];
               if (e != null)
                  ErrorReporter.report(h, SystemStrings.concatAll("'", list[i],
                     "' is not a valid memberType"), e);
            }
         }
         else if (("".equals(r.getNamespaceUri()) && !"xmlns".equals(r.getName()))
            || "http://www.w3.org/2001/XMLSchema".equals(r.getNamespaceUri()))
            ErrorReporter.report(h, SystemStrings.concatAll(r.getName(),
               " is not a valid attribute for union"), null);
         else
            AttributeParser.parseAttribute(r, stu);
      }

      r.moveToContent();
      // An empty element has no children, so the union returns with only its attributes set.
      if (r.isEmptyElement())
         return stu;

      // read simpleType, annotation
      int state = 1;
      // While state is 1 an annotation is still accepted. After an annotation or any simpleType it
      // becomes 2, so a later annotation is skipped while further simpleTypes are still read.
      while (r.readNext())
      {
         // 15: end element
         if (r.getNodeType() == 15)
         {
            // The first end element ends the loop; a name other than union is reported but still
            // stops reading.
            if (!"union".equals(r.getLocalName()))
               ErrorReporter.report(h, SystemStrings.concatAll(
                  "Should not happen :2: XmlSchemaSimpleTypeUnion.Read, name=",
                  r.getName()), null);
            break;
         }

         if (state <= 1 && "annotation".equals(r.getLocalName()))
         {
            SchemaAnnotation a = SchemaAnnotation.read(r, h);
            if (a != null)
               stu.setLocator(a);
            state = 2;
         }
         else if (state <= 2 && "simpleType".equals(r.getLocalName()))
         {
            SimpleType s = SimpleType.read(r, h);
            // A child that fails to read comes back null and is dropped.
            if (s != null)
               stu.simpleTypes.add(s);
            state = 2;
         }
         else
            r.skipNode();
      }

      return stu;
   }

   /// <summary>
   /// Gets the list of names of the XML Schema datatypes of memberTypes specified for the union.
   /// </summary>
   public QualifiedName[] getMemberTypes()
   {
      return memberTypes;
   }

   /// <summary>
   /// Gets a collection of types for a union defined as anonymous.
   /// </summary>
   public ParticleList getSimpleTypes()
   {
      return simpleTypes;
   }

   /// Validates the anonymous simple types and the member types of the union.
   /// <returns>The number of errors during the check.</returns>
   @Override
   final int checkType(ChildrenNode h, SchemaContext2 context)
   {
      // Returns 0 without checking when ObjectUtil.isSameType reports currentType and the
      // context's current type as the same.
      if (ObjectUtil.isSameType(currentType, context.currentType))
         return 0;

      errorCount = 0;
      // itemCount starts at the number of anonymous entries, including ones that are not
      // SimpleType; it stays 0 only when there are none and every member name is null.
      int itemCount = getSimpleTypes().size();

      for (ErrorReporter simpleType : getSimpleTypes())
         if (simpleType != null && simpleType instanceof SimpleType)
         {
            SimpleType simpleType1 = (SimpleType)simpleType;
            errorCount += simpleType1.checkType(h, context);
         }
         else
            reportError(h, "baseTypes can't have objects other than a simpletype");

      if (memberTypes != null)
         for (int i = 0; i < memberTypes.length; i++)
            if (memberTypes[i] == null)
            {
               // A null member name is reported and replaced by QualifiedName.UNKNOWN, so
               // checkReference can read a namespace from every entry.
               reportError(h, "Invalid membertype");
               memberTypes[i] = QualifiedName.UNKNOWN;
            }
            else
            {
               getMemberTypes();
               AttributeParser.reset();
               itemCount += getMemberTypes().length;
            }

      if (itemCount == 0)
         reportError(h, "Atleast one simpletype or membertype must be present");

      AttributeParser.finishValidation(getName(), this, context.getTargetNamespace(), h);
      // context.currentType must be non-null here, since its target namespace becomes this
      // union's.
      setTargetNamespace(context.currentType.getTargetNamespace());

      return errorCount;
   }

   /// <summary>
   /// Type derivation base type and union member type information.
   /// </summary>
   final Object[] getBaseTypesArray()
   {
      return baseTypes;
   }


   @Override
   final void setParent(ErrorReporter val)
   {
      super.setParent(val);
      // Anonymous member types are parented to this union, not to val.
      for (ErrorReporter item : getSimpleTypes())
         item.setParent(this);
   }


   @Override
   final int checkReference(ChildrenNode h, SchemaContext2 context)
   {
      // Returns the current error count without resolving when isNamespaceDeclared holds for the
      // schema's target namespace.
      if (isNamespaceDeclared(context.schema.getTargetNamespace()))
         return this.errorCount;

      ObjectList totalBaseTypes = new ObjectList();

      QualifiedName[] memberTypes = getMemberTypes();
      if (memberTypes != null)
         for (QualifiedName name : memberTypes)
         {
            XmlSchemaType type1 = context.resolveType(name);
            Object type = null;
            SimpleType simpleType = null;

            if (type1 instanceof SimpleType)
            {
               simpleType = (SimpleType)type1;
               type = simpleType;
            }

            // A name that resolves to a SimpleType is checked recursively. Otherwise anyType gives
            // the any simple type, names in the XSD or XPath datatypes namespaces map to built-in
            // datatypes, names in a namespace the context knows stay unresolved, and all others
            // are reported.
            if (type != null)
               errorCount += simpleType.checkReference(h, context);
            else
            {
               if (QualifiedName.matches(name, GlyphTable.ANY_TYPE))
                  type = SimpleType.getAnySimpleType();
               else if ("http://www.w3.org/2001/XMLSchema".equals(name.getNamespace())
                  || "http://www.w3.org/2003/11/xpath-datatypes".equals(name.getNamespace()))
               {
                  type = Datatype.fromQName(name);
                  if (type == null)
                     reportError(h, "Invalid schema type name was specified: " +
                        name);
               }
               else if (context.hasNamespace(name.getNamespace()))
                  ;
               else
                  reportError(h, SystemStrings.concatObjects(
                     "Referenced base schema type ", name,
                     " was not found in the corresponding schema."));
            }

            // type is added even when null, so baseTypes[i] lines up with memberTypes[i]; two
            // member names and one anonymous type give three entries, the anonymous one last.
            totalBaseTypes.add(type);
         }

      if (getSimpleTypes() != null)
         for (SimpleType item : getSimpleTypes())
         {
            item.checkReference(h, context);
            totalBaseTypes.add(item);
         }

      baseTypes = totalBaseTypes.toArray();
      if (baseTypes != null)
      {
         resolvedBaseTypes = new SimpleType[baseTypes.length];
         for (int i1 = 0; i1 < baseTypes.length; i1++)
         {
            // SimpleType entries are kept, and any other non-null entry is taken as a Datatype and
            // mapped through its type code; null stays null.
            SimpleType simpleType = baseTypes[i1] instanceof SimpleType
               ? (SimpleType)baseTypes[i1] : null;

            // Built-in types are resolved from their type code.
            if (simpleType == null
               && baseTypes[i1] != null)
               simpleType = XmlSchemaType.typeByCode((
                  (Datatype)baseTypes[i1]).
                  getTypeCode());

            resolvedBaseTypes[i1] = simpleType;
         }
      }

      // typeEntry is added to the schema on every call that passes the early return.
      context.schema.addType(typeEntry);

      return this.errorCount;
   }

   /// <summary>
   /// Type derivation base simple types.
   /// </summary>
   private SimpleType[] resolvedBaseTypes;

   /// <summary>
   /// Type derivation base type.
   /// </summary>
   private Object[] baseTypes;

   private QualifiedName[] memberTypes;
   private ParticleList simpleTypes = new ParticleList();
}
