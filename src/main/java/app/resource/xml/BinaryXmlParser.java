/*
 * Reads a resource document from a stream in two passes over the same bytes. The first pass runs
 * only when the handler is also a ResourceHandler: it finds the Resources section under an Aps
 * element and hands each Resource's Id and Base64-decoded text to writeResource. The stream is
 * then rewound, and a second reader replays the document as handler callbacks. Text nodes call
 * setName, element starts go through handleEvent and end nodes through handleRoot. setHandler must
 * be called before parse.
 */
package app.resource.xml;

import app.arrays.dynamic.Converter;
import app.arrays.dynamic.NumericStrings;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;
import xpath.expression.AbstractXmlReader;
import xpath.expression.ChunkReader;

final class BinaryXmlParser {
	
	private Handler2 handler;

    private ParseListener listener;
	
	/**
	 * Called for end nodes and after an element that has a following sibling. An Aps name makes
	 * the handler capture its root, and any other name closes the current element.
	 */
	private void handleRoot(ChunkReader reader) {
        String qname = reader.getQualifiedName();
        if("Aps".equals(qname)) {
            handler.open();
        } else {
            handler.close();
        }
    }
	
	/**
	 * An Aps start clears the handler's captured node, so only a later Aps end sets it again;
	 * other starts become elements. When no sibling follows, a Resources element is skipped, so
	 * its Resource entries are not built into the tree.
	 */
	private void handleEvent(ChunkReader reader) {
		String name = reader.getQualifiedName();
		if("Aps".equals(name)){
			handler.reset();
        } else {
            handler.readElement(reader);
        }
        
        if(reader.hasNextSibling()) {
			handleRoot(reader);
        } else if("Resources".equals(name)) {
            reader.skipElement();
        }
    }

    public final void setHandler(Handler2 handler) {
        this.handler = handler;
    }
	
	public BinaryXmlParser() {

    }

    public final void parse(AsyncStream stream) {
		// Saved so the second pass can reread the same bytes.
		long position = stream.getPosition();

        AbstractXmlReader resourceReader = new ChunkReader(stream);

        // The first pass runs only when w is non-null; NodeBuilder implements ResourceHandler, so
        // XmlCodec.readNode gets both passes.
        var w = TypeUtil.<ResourceHandler>cast(handler, ResourceHandler.class);

        // first pass: hand the Base64 content of each Resource element to the handler
        if(w != null) {
            try {
				// -1 marks "no usable Id"; a Resource with a missing or unparsable Id resets it,
				// so that Resource's content is never written.
				int id = -1;
                
				byte[] bytes = null;

                scan:
                while(resourceReader.advanceToNext()) {
                	int nodeType = resourceReader.getNodeType();
                	
                	switch(nodeType) {
						case 3:
							// Each text node replaces bytes with its decoded content, so only the
							// last text before the end tag is written.
							bytes = Converter.decodeBase64(resourceReader.getEncoding());
							break;
						case 1: {
                            String localName = resourceReader.getQualifiedName();
                            if("Aps".equals(localName)) {
                                if(resourceReader.advanceToNext()) {
                                    // If no Resources element follows Aps, the whole first pass
                                    // stops; otherwise the reader is narrowed to that subtree.
                                    if(!resourceReader.skipToElement("Resources")) {
                                        break scan;
                                    }
                                    resourceReader = resourceReader.readSubtree();
                                }
                            } else {
                                if("Resource".equals(localName)) {
                                       if(resourceReader.hasAttributeNamed("Id")) {
                                           int[] num = new int[] { id };
                                           if(NumericStrings.tryParseIntDefault(resourceReader.getEncoding(), num)) {
                                        	   id = num[0];
                                               // Clearing bytes on a valid Id keeps text read
                                               // before this Resource from being written under its
                                               // Id.
                                               bytes = null;
                                           } else {
                                               id = -1;
                                           }
                                       } else {
                                    	   id = -1;
                                       }
                                }
                            }
						} break;
						case 15: {
                            if("Resource".equals(resourceReader.getQualifiedName())) {
                                // Example: a Resource with Id 7 followed by one text node calls
                                // writeResource(7, decoded) at its end tag; with no text, bytes
                                // stays null and nothing is written.
                                if(id != -1 && bytes != null) {
									w.writeResource(id, bytes);
                                }
							}
                            }
                            break;
                	}
                }
            } catch(RuntimeException ex) {
                if(listener != null) {
                    ex.getMessage();
                }
                throw ex;
            }
        }

        // The first reader shares this stream and left it wherever its scan stopped, so it is
        // rewound first.
        stream.setPosition(position);

        // second pass: build the node tree
        try {
            ChunkReader reader = new ChunkReader(stream);
            while(reader.advanceToNext()) {
				int nodeType = reader.getNodeType();
            	
                switch(nodeType) {
					case 3:
                        handler.setName(reader.getEncoding());
                        nodeType = reader.getNodeType();
                        if(nodeType == 1) {
                            handleEvent(reader);
                        } else if(nodeType == 15) {
                            handleRoot(reader);
                        }
                        break;
					case 1:
					    handleEvent(reader);
					    break;
                    case 13:
                        handler.setName(reader.getEncoding());
						break;
                    case 15:
                        handleRoot(reader);
						break;
                }
            }
        } catch(RuntimeException ex) {
            if(listener != null) {
                ex.getMessage();
            }
        	throw ex;
        }
    }
	
}
