/*
 * Represents a compound property as a list of child entries, built either from an XmlName whose
 * language value carries a name array or qualifiers, or from an XML element in one of several
 * layouts. parseNode first checks the element with matches, then reads children from a subtype
 * child, a Resource-marked element, attributes, or nested empty elements, handing each built entry
 * to removeEntry. isValidEntry refuses a second entry with a qualified name already held, found
 * through findChild. getValue rebuilds its own XmlName from the children each time it is read, and
 * buildNode writes the children under a Description element.
 */
package app.stream.dict;

import app.forms.widget.Adapters;
import app.forms.widget.XmlName;
import app.forms.widget.XmpValue;
import app.array.ArgumentOutOfRangeException;
import app.array.InvalidOperationException;
import app.forms.widget.common.base.array.StringConverter;
import app.array.StringUtil;
import app.collections.dictionary.KeyValuePair;
import xmlschema.model.ElementNode;
import xmlschema.model.XmlAttribute;
import xmlschema.model.XmlElement;
import app.collect.ObjectUtil;

public class ResourceField extends EntryList implements  DictionaryEntry
	, EntryCollection {
	public ResourceField(XmlName property, DictionaryAccess dict, ArgumentException2 onError) {
		super(property, dict, onError);
		// Only a property of kind 0 is accepted; any other kind throws after the base constructor
		// has run.
		if(property.getKind() != 0) {
			throw new ArgumentOutOfRangeException("field has wrong type.");
		}/* if */
		// A ref-array language yields one child per contained name; otherwise each qualifier, if
		// there are any, yields one child.
		if(property.getLanguage().isRefArray()) {
			for(XmlName x :  Adapters.toNameArray(property.getLanguage())) {
				removeEntry(AbstractPropertyNode.createNode(x, dict, getDocument()));
			}/* for */
		}else {
			if(property.getLanguage().hasQualifiers()) {
				for(KeyValuePair<String, XmpValue> x : property.getLanguage().getQualifiers()) {
					// The key is split on ':' into prefix names[0] and local name names[1]; the
					// prefix is also resolved to a namespace URI through the namespace provider.
					String[] names = StringUtil.split(x.getKey(),':');
					removeEntry(AbstractPropertyNode.createNode(Adapters.createXmlName(names[0], names[1],
							getNamespaceProvider().resolveName(names[0]),StringConverter.getStringValue(x).asString())
							, getNamespaceProvider(), onError));
				}/* for */
			}/* if */
		}/* if */
	}/* ctor */
	
	public ResourceField(DictionaryAccess dict, ArgumentException2 onError) {
		super(dict, onError);
	}/* ctor */

	public ResourceField(XmlElement node, DictionaryAccess dict, ArgumentException2 onError) {
		super(node, dict, onError);
	}
	
	/**
	 * Linear scan comparing each child's qualified name with key through StringUtil.sameText;
	 * returns the first match, or null when nothing matches or the list is empty.
	 */
	public DictionaryEntry findChild(String key) {
		for(DictionaryEntry x : this) {
			if(StringUtil.sameText(x.getValue().getQualifiedName(), key)) {
				return x;
			}/* if */
		}/* for */
		return null;
	}/* findChild */
	
	@Override
	protected final boolean isValidEntry(DictionaryEntry x) {
		if(super.isValidEntry(x)) {
			// A child whose qualified name is already present is refused, so each qualified name
			// appears at most once.
			return findChild(x.getValue().getQualifiedName()) == null;
		}else{
			return false;
		}/* if */
	}/* isValidEntry */

	@Override
	public void parseNode(XmlElement node) {
		if(!matches(node)) {
			throw new ArgumentOutOfRangeException("Wrong format of array");
		}/* fi */
		// The element passed in is kept because normalizeNode may return a different element, and
		// the final name is taken from the one passed in.
		XmlElement original = node;
		node = normalizeNode(node);
		// Layout with a subtype child: its non-xmlns attributes become FrameFlags entries and its
		// child elements are converted, skipping any that convert to null.
		XmlElement child =  AbstractPropertyNode.findChild(node,getNamespaceProvider().getSubtype());
		if(child!=null) {
			for(XmlAttribute x : (Iterable<XmlAttribute>) child.getAttributes()) {
				if(!"xmlns".equals(x.getPrefix())) {
					XmlName name = Adapters.createXmlName(x.getPrefix()
							, x.getLocalName(), x.getNamespaceUri(), x.getValue());
					removeEntry(new FrameFlags(name, getNamespaceProvider(),getDocument()));
				}/* if */
			}/* for */
			for(XmlElement x : (Iterable<XmlElement>) child.getChildren()) {
				DictionaryEntry y = AbstractPropertyNode.createNodeFromXml(x, getNamespaceProvider(), getDocument());
				if(y!=null) {
					removeEntry(y);
				}/* if */
			}/* for */
		}else {
			// Element whose value-string attribute equals "Resource": each child element is
			// converted directly, skipping null results.
			if(node.getAttributes().findAttribute(getNamespaceProvider().getValueString())!=null &&
					"Resource".equals(node.getAttributes().findAttribute(getNamespaceProvider().getValueString()).getValue())) {
				for(XmlElement x : node.getChildren()) {
					DictionaryEntry y = AbstractPropertyNode.createNodeFromXml(x, getNamespaceProvider(), getDocument());
					if(y!=null) {
						removeEntry(y);
					}/* if */
				}/* for */
			}else if(node.getNodeType()==1 /* element */ && !node.isEmptyElement() &&
					node.getAttributes().size()>0 &&
					node.getAttributes().findAttribute(getNamespaceProvider().getLengthValue())==null) {
				// Non-empty element carrying attributes but no length attribute: each non-xmlns
				// attribute becomes a FrameFlags entry.
				for(XmlAttribute x : (Iterable<XmlAttribute>) node.getAttributes()) {
					if(!"xmlns".equals(x.getPrefix())) {
						XmlName name = Adapters.createXmlName(x.getPrefix()
								, x.getLocalName(), x.getNamespaceUri(), x.getValue());
						removeEntry(new FrameFlags(name, getNamespaceProvider(),getDocument()));
					} /* if */
				}/* for */
				
			}else{
				// Remaining layout: only empty element children that convert to a ResourceField
				// are used, and the child's XML name replaces the converted item's name.
				for(XmlElement x : (Iterable<XmlElement>) node.getChildren()) {
					if(x.getNodeType() == 1 /* element */) {
						ResourceField currentItem = null;
						if(x.isEmptyElement()) {
							currentItem = ObjectUtil.cast(AbstractPropertyNode.createNodeFromXml(x, getNamespaceProvider(), getDocument()),ResourceField.class);
							if(currentItem!=null) {
								currentItem.getValue().setPrefix(x.getPrefix());
								currentItem.getValue().setLocalName(x.getLocalName());
								currentItem.getValue().setNamespaceUri(x.getNamespaceUri());
								removeEntry(currentItem);
							}else {
								// A child that does not yield a ResourceField is skipped.
								continue;
							}/* if */
						}//if
						// currentItem is set only in the empty-element branch, so a non-empty
						// child adds nothing here.
						if(currentItem!=null) {
							for(XmlElement y : (Iterable<XmlElement>) x.getChildren()) {
								if(y.getNodeType() == 1 /* element */) {
									if(y.getFirstChild()!=null) {
										// A text first child becomes a FrameFlags qualifier, given
										// an xml:lang qualifier when the element has that
										// attribute; any other first child is converted as a node.
										if(y.getFirstChild().getNodeType() == 3 /* text */) {
											XmlName name = Adapters.createXmlName(y.getPrefix(), y.getLocalName(), 
													y.getNamespaceUri(), y.getValue());
											FrameFlags qualifier = new FrameFlags(name, getNamespaceProvider(),getDocument());
											XmlAttribute att = y.getAttributes().findAttribute(XmlName.xmlLang().getQualifiedName());
											if(att!=null) {
												qualifier.addQualifier(Adapters.withValue(
														XmlName.xmlLang(),new XmpValue(att.getValue())));
											} /* if */
											currentItem.removeEntry(qualifier);
										}else{
											currentItem.removeEntry(AbstractPropertyNode.createNodeFromXml(
													y.getFirstChild(), getNamespaceProvider(), getDocument()));
										} /* if */
									} /* if */
								} /* if */
							}/* for */
						} /* if */
					} /* if */
				}/* for */
			}/* if */
		}/* if */
		getValue().setPrefix(original.getPrefix());
		getValue().setLocalName(original.getLocalName());
		getValue().setNamespaceUri(original.getNamespaceUri());
	}/* parseNode */
	
	/**
	 * Reports 0, the same value the XmlName constructor requires of the property's kind.
	 */
	@Override
	public int getType() {return 0;}

	@Override
	public XmlElement buildNode() {
		// An unset name, equal to XmlName.noNamespace(), cannot produce an element, so building
		// stops with an exception.
		if(XmlName.sameName(getValue(), XmlName.noNamespace())) {
			throw new InvalidOperationException("Element is not initialized.");
		}/* fi */
		ElementNode node = getDocument().createElement(getValue().getPrefix(),
				getValue().getLocalName(),getValue().getNamespaceUri());
		XmlElement item = serializeCompound(node);
		// Children are built into a Description element in the provider's namespace, which is
		// appended to the element returned by serializeCompound.
		XmlElement description = getDocument().createElement(getNamespaceProvider().getPrefix(),
				"Description",getNamespaceProvider().getName());
		for(DictionaryEntry x : this) {
			description.addChild(x.buildNode());
		}/* for */
		item.addChild(description);
		return node;
	}/* buildNode */

	@Override
	public XmlName getValue() {
		// Runs under the base class lock while the count is read and the children are iterated.
		synchronized(super.getLock()) {
			KeyValuePair<String,XmpValue>[] items = new KeyValuePair[getCount()];
			int z = 0;
			for(DictionaryEntry x : this) {
				XmlName name = x.getValue();
				// Each child contributes its qualified name and language value in iteration order;
				// for example, two children give a two-element pair array.
				items[z] = new KeyValuePair<String,XmpValue>(name.getQualifiedName(),name.getLanguage());
				z++;
			}/* for */
			// The pair array is attached to this entry's own property before returning, so each
			// read replaces the previous value.
			setProperty(Adapters.attachValue(super.getValue(),new XmpValue(items)));
			return super.getValue();
		}
	}

	@Override
	public boolean matches(XmlElement node) {
		if(node==null) {
			return false;
		}/* fi */
		// A resource wrapper is judged by the value child of its first child, found by the
		// provider prefix plus ":value".
		if(isResourceNode(node)) {
			return matches(AbstractPropertyNode.findChild(node.getFirstChild(), StringUtil.concat(
					getNamespaceProvider().getPrefix(),":value")));
		}else if(node.getNodeType()==1 /* element */ && node.isEmptyElement() &&
				node.getChildren().size() == 1 &&
				AbstractPropertyNode.findChild(node, getNamespaceProvider().getSubtype())!=null) {
			// An empty element with exactly one child, where a subtype child is found, matches.
			return true;
		}else if(node.getNodeType()==1 /* element */ && 
				node.getAttributes().findAttribute(getNamespaceProvider().getValueString())!=null && 
				"Resource".equals(
						node.getAttributes().findAttribute(getNamespaceProvider().getValueString()).getValue())) {
			// An element marked "Resource" through the value-string attribute matches.
			return true;
		}else if(node.getNodeType()==1 /* element */ && !node.isEmptyElement() &&
				node.getAttributes().size()>0 &&
				node.getAttributes().findAttribute(getNamespaceProvider().getLengthValue())==null) {
			// A non-empty element with attributes but no length attribute matches, the same test
			// parseNode uses to read attributes.
			return true;
		}/* fi */
		// Otherwise, a match requires an empty element whose first child is itself an empty
		// element.
		return node.getNodeType() == 1 /* element */ && node.isEmptyElement() &&
				node.getFirstChild().getNodeType() == 1 /* element */ && node.getFirstChild().isEmptyElement();
	}/* matches */

}
