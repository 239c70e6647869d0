/*
 * Node that carries a single string name, used as its value, data and text; a null name at
 * construction becomes empty. Renaming through setName or setValue notifies the owner document
 * before and after the field changes. Each notification passes the parent node and the old and new
 * names.
 */
package xmlschema.model;

import app.array.StringUtil;

public abstract class NamedNode extends NavigableNode {

	private String name;
	
	protected NamedNode(String name, XmlDocument schema) {
		super(schema);
		this.name = (name != null) ? name : StringUtil.EMPTY;
	}

	// listeners are told about the rename before and after the field changes
	public void setName(String name) {
		String oldString = this.name;
		
		this.getOwnerDocument().fireReadOnlyChanged(this, this.getParentNode(), oldString, name);
		this.name = name;
		this.getOwnerDocument().fireNodeInsertedFromParent(this, this.getParentNode(), oldString, name);
	}
	
	@Override 
	public String getValue() 
	{
		return this.name;
	}

	public String getData() {
		return this.name;
	}
	
	/**
	 * Routes through setName so that a value change fires the same document notifications as a
	 * rename.
	 */
	@Override
	public void setValue(String name) {
		this.setName(name);
	}

	@Override
	int nodeKind() {
		return 4;
	}
	
	@Override 
	public String getText()
	{
		return this.name;
	}
}
