/*
 * Base class for the nodes of an XML-style tree. Each node holds its owner document and its
 * parent, and a ContainerNode keeps its children in a circular singly linked list reached through
 * its last child. insertNode and removeChildInternal change that list. They check node types,
 * read-only state and ownership, raise the document's inserting/inserted and removing/removed
 * notifications around the link changes, and keep parent pointers in step. Text content,
 * xml:space, xml:lang, base URI and in-scope namespaces are worked out by walking the parent chain
 * or the children recursively, and XPath selection compiles an expression on a navigator for the
 * node and caches the matches.
 */
package xpath.expression;

import app.arrays.dynamic.Copyable;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.collections2.ObjectList;
import app.collections2.TypedIterable;
import app.collections2.TypedIterator;
import app.dex.util.access.StringIndex;
import app.exceptions.ArgumentRangeException;
import app.exceptions.InvalidOperationException;
import app.exceptions.NullReferenceException;
import xml.schema.errors.XmlSchemaPositionException;
import app.io.StringTextWriter;
import encoding.charset.TextBuilder;

import java.util.Iterator;

public abstract class ConfigEntry implements Copyable, TypedIterable, SvgAttribute {
   /**
    * Shared by every node that is not a ContainerNode, so such nodes report no children without
    * allocating a list.
    */
   private static EmptyNodeList emptyList = new EmptyNodeList();
   /**
    * Only indexes 0 and 1 are read, by getXmlSpacePolicy; a value found at any other index, or not
    * found, is ignored there.
    */
   private static final StringIndex xmlSpaceValues = new StringIndex("preserve", "default", "xml", "xmlns", "http://www.w3.org/XML/1998/namespace", "http://www.w3.org/2000/xmlns/");
   private FontMetricsWriter ownerDocument;
   private ConfigEntry parentNode;
   /**
    * Created on the first call to getChildNodes and reused afterwards.
    */
   private CircularList childNodes;

   ConfigEntry(FontMetricsWriter doc) {
      this.ownerDocument = doc;
   }

   /**
    * Walks the parent chain from this node's parent upward; insertNode uses it to refuse inserting
    * a node beneath one of its own descendants, which would create a cycle.
    */
   private boolean hasAncestor(ConfigEntry node) {
      ConfigEntry currentAncestor = this.getParentNode();

      while(currentAncestor != null) {
         if (currentAncestor == node) {
            return true;
         }

         currentAncestor = currentAncestor.getParentNode();
      }

      return false;
   }

   /**
    * Depth-first and in sibling order, appends the values of descendants of type 3, 4, 13 or 14.
    * The one-slot array lets every recursive call share one builder, created only when the first
    * such value appears, so a null slot means no text was found. Example: children Text "a" and an
    * element holding Text "b" give "ab".
    */
   private void collectText(TextBuilder[] sb) {
      for(ConfigEntry node = this.getFirstChild(); node != null; node = node.getNextSibling()) {
         int type = node.getNodeType();
         if (type == 3 || type == 4 || type == 13 || type == 14) {
            if (sb[0] == null) {
               sb[0] = new TextBuilder();
            }

            sb[0].appendString(node.getNodeValue());
         }

         node.collectText(sb);
      }
   }

   private ConfigEntry removeChildInternal(ConfigEntry oldChild, boolean checkErrors) {
      if (oldChild == null) {
         throw new NullReferenceException();
      } else {
         FontMetricsWriter doc;
         // A node of type 9 is itself the document, so it is cast rather than asked for its owner
         // document.
         if (this.getNodeType() == 9) {
            doc = (FontMetricsWriter)this;
         } else {
            doc = this.getOwnerDocument();
         }

         if (oldChild.getParentNode() != this) {
            throw new ArgumentRangeException("The node to be removed is not a child of this node.");
         } else {
            if (checkErrors) {
               // The removing notification is raised before the type and read-only checks below,
               // so a handler sees the attempt even when it then fails.
               doc.onNodeRemoving(oldChild, oldChild.getParentNode());
            }

            if (checkErrors) {
               if (this.getNodeType() != 2 && this.getNodeType() != 1 && this.getNodeType() != 9 && this.getNodeType() != 11) {
                  throw new ArgumentRangeException(SystemStrings.format("This {0} node cannot remove its child.", this.getNodeType()));
               }

               if (this.isReadOnly()) {
                  throw new ArgumentRangeException(SystemStrings.format("This {0} node is read only.", this.getNodeType()));
               }
            }

            // Children form a circular linked list; the container keeps the last node, whose next is the first.
            ContainerNode n = (ContainerNode)this;
            AbstractNode old = (AbstractNode)oldChild;
            // The list has a single node and it is the one being removed, so the list becomes
            // empty.
            if (ObjectChecks.areEqual(n.getLastNode(), n.getLastNode().nextNode) && ObjectChecks.areEqual(n.getLastNode(), old)) {
               n.setLastNode((AbstractNode)null);
            } else {
               // Starting at the last node, whose next is the first, walks until prev is the node
               // before old or the walk has come round to the last node. Example: children A, B, C
               // with last C, removing B: prev moves C to A and stops, then A.next becomes C.
               AbstractNode prev = n.getLastNode();
               AbstractNode oldFirst = (AbstractNode)this.getFirstChild();

               while(!ObjectChecks.areEqual(prev.nextNode, n.getLastNode()) && !ObjectChecks.areEqual(prev.nextNode, old)) {
                  prev = prev.nextNode;
               }

               if (!(!ObjectChecks.areEqual(prev.nextNode, old))) {
                  prev.nextNode = old.nextNode;
                  // If old was the last node, its next is the first node; prev then becomes the
                  // new last.
                  if (old.nextNode == oldFirst) {
                     n.setLastNode(prev);
                  }

                  old.nextNode = null;
               } else {
                  // The walk came round without meeting old in the list.
                  throw new ArgumentRangeException();
               }
            }

            if (checkErrors) {
               // Raised while oldChild still points at this node, so the handler receives the
               // former parent.
               doc.onNodeRemoved(oldChild, oldChild.getParentNode());
            }

            oldChild.parentNode = null;
            return oldChild;
         }
      }
   }

   /**
    * Follows the owner element for a type 2 node and the parent otherwise. It returns true as soon
    * as any node on the way has type 5 or 6, and false when the chain ends.
    */
   public boolean isReadOnly() {
      ConfigEntry p = this;

      while(p != null) {
         switch(p.getNodeType()) {
         case 2:
            p = ((AttributeNode)p).getOwnerElement();
            break;
         case 5:
         case 6:
            return true;
         default:
            p = p.getParentNode();
         }
      }

      return false;
   }

   public void setNodeValue(String value) {
      throw new InvalidOperationException("This node does not have a value");
   }

   public String getNodeValue() {
      return null;
   }

   public abstract void writeTo(AbstractXmlHandler handler);

   public abstract void writeContent(AbstractXmlHandler handler);

   public AttributeMap getAttributes() {
      return null;
   }

   /**
    * Unchecked cast: a parent that is not a SchemaElementImpl gives a ClassCastException.
    */
   final SchemaElementImpl getParentElement() {
      return (SchemaElementImpl)this.parentNode;
   }

   /**
    * Preorder: appends descendants of type 1, never this node, to result. It descends only through
    * type 1 children. With matchAll set, the name is not compared.
    */
   final void collectElementsByName(String name, boolean matchAll, ObjectList result) {
      for(ConfigEntry node = this.getFirstChild(); node != null; node = node.getNextSibling()) {
         if (node.getNodeType() == 1) {
            if (matchAll || SystemStrings.equalsString(node.getName(), name)) {
               result.add(node);
            }

            node.collectElementsByName(name, matchAll, result);
         }
      }
   }

   /**
    * Non-containers get the shared empty list; a container gets its own cached CircularList.
    */
   public NodeList2 getChildNodes() {
      if (!(this instanceof ContainerNode)) {
         return emptyList;
      } else {
         if (this.childNodes == null) {
            this.childNodes = new CircularList((ContainerNode)this);
         }

         return this.childNodes;
      }
   }

   public ConfigEntry appendChild(ConfigEntry newChild) {
      return this.insertBefore(newChild, (ConfigEntry)null);
   }

   /**
    * Starts from the nearest element: this node if it is a SchemaElementImpl, the owner element
    * for a type 2 node, otherwise the parent if that is an element. Declarations are then gathered
    * innermost element first.
    */
   final NamespaceSupport getInScopeNamespaces() {
      FontMetricsWriter doc;
      if (this instanceof FontMetricsWriter) {
         doc = (FontMetricsWriter)this;
      } else {
         doc = this.getOwnerDocument();
      }

      NamespaceSupport namespaceSupport = new NamespaceSupport(doc.getNameTable());
      SchemaElementImpl element;
      switch(this.getNodeType()) {
      case 1:
         if (this instanceof SchemaElementImpl) {
            element = (SchemaElementImpl)this;
         } else {
            element = null;
         }
         break;
      case 2:
         AttributeNode attribute = (AttributeNode)this;
         element = attribute.getOwnerElement();
         break;
      default:
         ConfigEntry holder = this.getParentNode();
         if (holder instanceof SchemaElementImpl) {
            element = (SchemaElementImpl)holder;
         } else {
            element = null;
         }
      }

      while(element != null) {
         for(int i = 0; i < element.getAttributes().size(); ++i) {
            AttributeNode attr = element.getAttributes().getItem(i);
            String uri;
            String prefix;
            // Attributes with the "xmlns" prefix declare a prefix. A plain "xmlns" attribute
            // declares the default namespace.
            if ("xmlns".equals(attr.getPrefix())) {
               uri = namespaceSupport.getUri(attr.getLocalPart());
               // Skipped when the prefix already resolves to the same URI.
               if (SystemStrings.equalsString(uri, attr.getNodeValue())) {
                  continue;
               }

               prefix = attr.getLocalPart();
            } else {
               // Attributes neither carrying the xmlns prefix nor named exactly "xmlns" declare
               // nothing.
               if (!"xmlns".equals(attr.getName())) {
                  continue;
               }

               uri = namespaceSupport.getUri(SystemStrings.EMPTY);
               if (SystemStrings.equalsString(uri, attr.getNodeValue())) {
                  continue;
               }

               prefix = SystemStrings.EMPTY;
            }

            namespaceSupport.declarePrefix(prefix, attr.getNodeValue());
         }

         // The walk stops at the first ancestor that is not a SchemaElementImpl.
         ConfigEntry node = element.getParentNode();
         if (node instanceof SchemaElementImpl) {
            element = (SchemaElementImpl)node;
         } else {
            element = null;
         }
      }

      return namespaceSupport;
   }

   /**
    * Appends at the end with no type, ownership or read-only checks, but still raises the
    * inserting and inserted notifications.
    */
   final ConfigEntry attachChild(ConfigEntry newChild, boolean deep) {
      return this.insertNode(newChild, (ConfigEntry)null, false, true);
   }

   public abstract ConfigEntry cloneNode(boolean deep);

   /**
    * A deep copy of this node.
    */
   @Override
   public Object copy() {
      return this.cloneNode(true);
   }

   /**
    * Returns 2 for "preserve" and 1 for "default"; only the first xml:space attribute on a node is
    * looked at. Any other value ends the search on this node and falls through to the ancestors,
    * and the topmost node asks the owner document. Example: an element with xml:space="preserve"
    * gives 2, and a child without the attribute inherits 2.
    */
   int getXmlSpacePolicy() {
      if (this.getAttributes() != null) {
         for(int i = 0; i < this.getAttributes().size(); ++i) {
            AttributeNode a = this.getAttributes().getItem(i);
            if ("xml:space".equals(a.getName())) {
               // index 0 is "preserve", 1 is "default"
               int index = xmlSpaceValues.indexOf(a.getNodeValue());
               if (index == 0) {
                  return 2;
               }

               if (index == 1) {
                  return 1;
               }

               break;
            }
         }
      }

      if (this.getParentNode() != null) {
         return this.getParentNode().getXmlSpacePolicy();
      } else {
         return this.getOwnerDocument().getXmlSpacePolicy();
      }
   }

   /**
    * The prefix of the node's name; "" for a node whose name takes none.
    */
   public String getPrefix() {
      return SystemStrings.EMPTY;
   }

   public String getNamespaceUri() {
      return SystemStrings.EMPTY;
   }

   /**
    * getBaseUri of a child asks its parent for this value, so by default the base URI is taken
    * from the ancestors, and a node with no parent gives "".
    */
   String getEffectiveBaseUri() {
      return this.getBaseUri();
   }

   /**
    * The last node is null exactly when the child list is empty.
    */
   public boolean hasChildNodes() {
      return this.getLastChild() != null;
   }

   public ConfigEntry getNextSibling() {
      return null;
   }

   public String getTextContent() {
      switch(this.getNodeType()) {
      case 3:
      case 4:
      case 13:
      case 14:
         return this.getNodeValue();
      default:
         if (this.getFirstChild() == null) {
            return SystemStrings.EMPTY;
         } else if (this.getFirstChild() == this.getLastChild()) {
            // A lone child of type 8 contributes nothing, matching collectText, which also skips
            // that type.
            return this.getFirstChild().getNodeType() == 8 ? SystemStrings.EMPTY : this.getFirstChild().getTextContent();
         } else {
            // Several children are gathered by collectText; if none carry text the result is "".
            TextBuilder[] sb = new TextBuilder[1];
            this.collectText(sb);
            return sb[0] == null ? SystemStrings.EMPTY : sb[0].toString();
         }
      }
   }

   public String getBaseUri() {
      return this.getParentNode() != null ? this.getParentNode().getEffectiveBaseUri() : SystemStrings.EMPTY;
   }

   @Override
   public TypedIterator typedIterator() {
      return this.getChildNodes().typedIterator();
   }

   @Override
   public Iterator iterator() {
      return this.typedIterator();
   }

   /**
    * Because the list is circular, the last node's next is the first. With one child it links to
    * itself, so first and last are the same node.
    */
   public ConfigEntry getFirstChild() {
      AbstractNode n = this instanceof ContainerNode ? ((ContainerNode)this).getLastNode() : null;
      return n != null ? n.nextNode : null;
   }

   /**
    * The local name of the node, as getLocalName gives it.
    */
   public String getLocalPart() {
      return this.getLocalName();
   }

   /**
    * With doc_error_check set, validates before any change; fire_event controls the inserting and
    * inserted notifications. The method returns newChild, or for a fragment the first child it
    * moved.
    */
   final ConfigEntry insertNode(ConfigEntry newChild, ConfigEntry refChild, boolean doc_error_check, boolean fire_event) {
      FontMetricsWriter doc;
      if (doc_error_check) {
         if (this.getNodeType() == 9) {
            doc = (FontMetricsWriter)this;
         } else {
            doc = this.getOwnerDocument();
         }

         // Only nodes of type 1, 2, 9 or 11 accept children.
         if (this.getNodeType() != 1 && this.getNodeType() != 2 && this.getNodeType() != 9 && this.getNodeType() != 11) {
            throw new InvalidOperationException(SystemStrings.format("Node cannot be appended to current node {0}.", this.getNodeType()));
         }

         switch(this.getNodeType()) {
         case 1:
            if (newChild.getNodeType() == 2 || newChild.getNodeType() == 6 || newChild.getNodeType() == 12 || newChild.getNodeType() == 17 || newChild.getNodeType() == 9 || newChild.getNodeType() == 10) {
               throw new InvalidOperationException("Cannot insert specified type of node as a child of this node.");
            }
            break;
         case 2:
            // A type 2 node takes only children of type 3 or 5.
            if (newChild.getNodeType() != 3 && newChild.getNodeType() != 5) {
               throw new InvalidOperationException(SystemStrings.format("Cannot insert specified type of node {0} as a child of this node {1}.", newChild.getNodeType(), this.getNodeType()));
            }
         }

         if (this.isReadOnly()) {
            throw new InvalidOperationException("The node is readonly.");
         }

         if (newChild.getOwnerDocument() != doc) {
            throw new ArgumentRangeException("Can't append a node created by another document.");
         }

         if (refChild != null && refChild.getParentNode() != this) {
            throw new ArgumentRangeException("The reference node is not a child of this node.");
         }

         // The document may hold one SchemaElementImpl as its document element; inserting that
         // same element again is allowed.
         if (this == doc && doc.getDocumentElement() != null && newChild instanceof SchemaElementImpl && newChild != doc.getDocumentElement()) {
            throw new XmlSchemaPositionException("multiple document element not allowed.");
         }

         if (newChild == this || this.hasAncestor(newChild)) {
            throw new ArgumentRangeException("Cannot insert a node or any ancestor of that node as a child of itself.");
         }
      }

      // Inserting a node before itself changes nothing, and no notifications are raised.
      if (newChild == refChild) {
         return newChild;
      } else {
         ContainerNode n = (ContainerNode)this;
         if (this.getNodeType() == 9) {
            doc = (FontMetricsWriter)this;
         } else {
            doc = this.getOwnerDocument();
         }

         if (fire_event) {
            doc.onNodeInserting(newChild, this);
         }

         // Detaching from the current parent, even when that is this node, happens first, so the
         // previous-sibling lookup below sees the list without newChild. The removal checks and
         // notifications follow doc_error_check.
         if (newChild.getParentNode() != null) {
            newChild.getParentNode().removeChildInternal(newChild, doc_error_check);
         }

         ConfigEntry result;
         if (newChild.getNodeType() == 11) {
            // A fragment moves its children one by one; each insertion detaches it from the fragment.
            result = null;

            // Each pass moves the fragment's current first child with full checks and
            // notifications. The fragment itself gets onNodeInserting but no onNodeInserted. An
            // empty fragment returns null.
            while(newChild.getFirstChild() != null) {
               ConfigEntry r = this.insertBefore(newChild.getFirstChild(), refChild);
               if (result == null) {
                  result = r;
               }
            }

            return result;
         } else {
            AbstractNode next = null;
            AbstractNode prev = null;
            AbstractNode node = (AbstractNode)newChild;
            ((ConfigEntry)node).parentNode = this;
            if (refChild == null) {
               // Appending to children A, B with last B: next is A, B.next becomes the new node C,
               // C becomes last, and the assignment after this branch sets C.next to A.
               if (n.getLastNode() != null) {
                  next = (AbstractNode)this.getFirstChild();
                  result = next;
                  n.getLastNode().nextNode = node;
                  n.setLastNode(node);
               } else {
                  // Into an empty list: the node becomes last and next is the node itself, so it
                  // links to itself below.
                  n.setLastNode(node);
                  AbstractNode last = n.getLastNode();
                  next = node;
                  result = next;
                  node = last;
               }
            } else {
               // The node goes after refChild's previous sibling; if refChild is first, after the
               // last node, which makes the new node first. The last node is unchanged here.
               ConfigEntry _prev = refChild.getPreviousSibling();
               prev = _prev instanceof AbstractNode ? (AbstractNode)_prev : null;
               (prev == null ? n.getLastNode() : prev).nextNode = node;
               next = refChild instanceof AbstractNode ? (AbstractNode)refChild : null;
               result = next;
            }

            node.nextNode = next;
            if (newChild.getNodeType() == 5) {
               ((EntityReference)newChild).loadChildren();
            }

            if (fire_event) {
               doc.onNodeInserted(newChild, newChild.getParentNode());
            }

            return newChild;
         }
      }
   }

   int getXPathNodeType() {
      // Throws for every node, naming its runtime class, unless a subclass overrides the method.
      throw new InvalidOperationException(SystemStrings.concat("Can not get XPath node type from ", ObjectChecks.classOf(this).toString()));
   }

   /**
    * Serialises through writeContent into an in-memory writer and returns the collected string.
    */
   public String toXmlString() {
      StringTextWriter sb = new StringTextWriter();
      this.writeContent(new XmlTextHandler(sb));
      return sb.getBuilder().toString();
   }

   public ConfigEntry removeChild(ConfigEntry oldChild) {
      return this.removeChildInternal(oldChild, true);
   }

   public abstract String getName();

   public FontMetricsWriter getOwnerDocument() {
      return this.ownerDocument;
   }

   public NodeCursor getNodePointer() {
      this.getOwnerDocument();
      // The navigator comes from the static FontMetricsWriter.createNavigator for this node.
      return FontMetricsWriter.createNavigator(this);
   }

   /**
    * Returns the first xml:lang attribute's value, even an empty one; otherwise the parent's
    * value; a node with no parent gives "".
    */
   String getLang() {
      if (this.getAttributes() != null) {
         for(int i = 0; i < this.getAttributes().size(); ++i) {
            AttributeNode a = this.getAttributes().getItem(i);
            if ("xml:lang".equals(a.getName())) {
               return a.getNodeValue();
            }
         }
      }

      if (this.getParentNode() != null) {
         return this.getParentNode().getLang();
      } else {
         this.getOwnerDocument();
         return SystemStrings.EMPTY;
      }
   }

   public ConfigEntry getLastChild() {
      ContainerNode n = this instanceof ContainerNode ? (ContainerNode)this : null;
      return n == null ? null : n.getLastNode();
   }

   public String getLocalName() {
      return SystemStrings.EMPTY;
   }

   /**
    * Attributes are cleared first. Each child's next sibling is read before removeChild, because
    * removal clears the removed node's link into the list. Every removal goes through full checks
    * and notifications.
    */
   public void removeAllChildren() {
      if (this.getAttributes() != null) {
         this.getAttributes().removeAll();
      }

      ConfigEntry n = this.getFirstChild();

      while(n != null) {
         ConfigEntry next = n.getNextSibling();
         this.removeChild(n);
         n = next;
      }

   }

   final void setParentElement(SchemaElementImpl parentElementField) {
      // Sets only the parent pointer; no child list is changed.
      this.parentNode = parentElementField;
   }

   public ConfigEntry getParentNode() {
      return this.parentNode;
   }

   /**
    * The nodes that the XPath expression selects from this node, with no namespace resolver.
    */
   public NodeList2 selectNodes(String xpathExpression) {
      return this.createNodeWithName(xpathExpression, (NamespaceSupport)null);
   }

   /**
    * The optional resolver is handed to the compiled expression before selection. The matches are
    * wrapped in a CachedNodeSet tied to the document, which is this node itself when it is the
    * document.
    */
   public NodeList2 createNodeWithName(String xpathExpression, NamespaceSupport namespaceResolver) {
      NodeCursor navigator = this.getNodePointer();
      Expression expression = navigator.compile(xpathExpression);
      if (namespaceResolver != null) {
         expression.write(namespaceResolver);
      }

      NodeIterator nodeIterator = navigator.selectNodes(expression);
      FontMetricsWriter doc = this instanceof FontMetricsWriter ? (FontMetricsWriter)this : this.ownerDocument;
      return new CachedNodeSet(doc, nodeIterator);
   }

   public ConfigEntry getPreviousSibling() {
      return null;
   }

   public ConfigEntry insertBefore(ConfigEntry newChild, ConfigEntry refChild) {
      // Full checks and notifications; a null refChild appends at the end.
      return this.insertNode(newChild, refChild, true, true);
   }

   public abstract int getNodeType();

   /**
    * Reports size 0 and null for any index, and hands every caller the same iterator over an empty
    * array, built once in the static initialiser below.
    */
   static final class EmptyNodeList extends NodeList2 {
      private static TypedIterator emptyIterator;

      private EmptyNodeList() {
      }

      @Override
      public TypedIterator typedIterator() {
         return emptyIterator;
      }

      @Override
      public Iterator iterator() {
         return this.typedIterator();
      }

      @Override
      public int size3() {
         return 0;
      }

      @Override
      public ConfigEntry itemAt(int i) {
         return null;
      }

      static {
         emptyIterator = DynamicArray.fromArray(new Object[0]).typedIterator();
      }
   }
}
