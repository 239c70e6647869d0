/*
 * Reads an OpenDocument drawing package and turns its pages and styles into node trees. load must
 * run first: it opens the archive, converts the page size, collects draw:page nodes from
 * content.xml and style entries from styles.xml then content.xml, and builds a preview text style
 * from the textbody chain. Later calls read that shared state. Page and shape builders hand each
 * XML node to ChunkHandler along with this document. Style lookups walk the single styles list in
 * load order, so the first match wins. isValidDrawing is a static check that opens and closes its
 * own archive.
 */
package app.odf.drawing.page;

import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.convert.ShapeStyleConverter;
import app.convert.SvgParser;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.mapping.GenericList;
import app.mapping.IntMap;
import app.model.node.NodeGroup;
import app.model.node.TextNode;
import app.lib.port.runtime.system.core.resources.ResourceLister;
import encoding.charset.CodePage;
import app.core.common.lib.draw.support.mapping.ChunkHandler;
import odf.mapping.TagHandlerMap;
import tree.node.TreeNode;
import ui.style.StyleWrapper;
import ui.style.TextStyle;
import lib.common.internal.metadata.MetadataWriter;
import xpath.expression.AttributeMap;
import xpath.expression.AttributeNode;
import xpath.expression.ConfigEntry;
import xpath.expression.FontMetricsWriter;
import xpath.expression.NamespaceSupport;
import xpath.expression.NodeList2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DrawingDocument
{
  /**
   * draw:page nodes from content.xml; null when that entry is missing, which makes getPageCount
   * return 0 and getPageShapes return null.
   */
  private NodeList2 pages;
  private ResourceLister rs;
  private TextStyle preview;
  /**
   * Children of office:styles followed by children of office:automatic-styles; the order matters
   * because every lookup returns the first match.
   */
  private GenericList<ConfigEntry> styles;
  /**
   * Set only when readPageSize succeeds during load; otherwise it stays 0.
   */
  private int pageWidth;
  private int pageHeight;
  /**
   * Built page groups keyed by the name exactly as requested; names that are not found are never
   * stored.
   */
  private final IntMap<String, NodeGroup> pageCache;

  /**
   * Decodes the named archive entry as UTF-8, parses it, and evaluates the expression with one
   * prefix bound to the given namespace URI; returns null when parsing yields no root.
   */
  private static NodeList2 loadNodes(ResourceLister paramResourceLister, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    FontMetricsWriter localConfigParser = new FontMetricsWriter();
    localConfigParser.parse(CodePage.getUTF8().decodeBytes(paramResourceLister.openEntry(paramString1).toBytes()));
    if (localConfigParser.getRoot() == null) {
      return null;
    }
    NamespaceSupport localNamespaceSupport = new NamespaceSupport(localConfigParser.getNameTable());
    localNamespaceSupport.declarePrefix(paramString2, paramString3);
    return localConfigParser.getRoot().createNodeWithName(paramString4, localNamespaceSupport);
  }

  /**
   * Appends each child of every matched container node, so the style entries themselves end up in
   * the list rather than their wrappers; null or empty input adds nothing.
   */
  private void addStyles(NodeList2 paramNodeList2)
  {
    if ((paramNodeList2 == null) || (paramNodeList2.getCount() <= 0)) {
      return;
    }
    Iterator localIterator1 = paramNodeList2.iterator();
    try
    {
      while (localIterator1.hasNext())
      {
        ConfigEntry localConfigEntry1 =  (ConfigEntry)localIterator1.next();
        for (int i = 0; i < localConfigEntry1.getChildNodes().getCount(); i++) {
          this.styles.addItem(localConfigEntry1.getChildNodes().item(i));
        }
      }
    }
    finally
    {
      // The cursor is disposed in finally so an exception mid-walk still releases it; the same
      // pattern repeats in the other walks below.
      if (TypeUtil.isInstanceOf(localIterator1, Disposable2.class)) {
        ((Disposable2)localIterator1).dispose();
      }
    }
  }

  /**
   * Trims the name and returns the first entry in the styles list whose draw:name equals it, or
   * null; it searches styles, not pages.
   */
  private ConfigEntry findPageByName(String paramString)
  {
    paramString = SystemStrings.trim(paramString);

    GenericList.ListCursor<ConfigEntry> cur =  this.styles.iterator();
    try
    {
      while (cur.hasNext())
      {
        ConfigEntry localConfigEntry =  cur.next();
        if (SystemStrings.equalsString(SvgParser.getAttribute(localConfigEntry.getAttributes(), "draw:name"), paramString) ) {
          return localConfigEntry;
        }
      }
    }
    finally
    {
      if (TypeUtil.isInstanceOf(cur,Disposable2.class))
      {
        ((Disposable2)cur).dispose();
      }
    }

    return null;
  }

  /**
   * Only 131072 and 2097152 are accepted as the kind argument, each tied to one exact mimetype
   * string. The package also needs a mimetype entry plus styles.xml or content.xml.
   */
  public static boolean isValidDrawing(AsyncStream paramAsyncStream, long paramLong)
  {
    ResourceLister localResourceLister = new ResourceLister(paramAsyncStream);
    try
    {
      if (!localResourceLister.isOpened()) {
        return false;
      }
      boolean bool = localResourceLister.containsEntry("styles.xml");
      int i;
      if ((bool)|| (localResourceLister.containsEntry("content.xml"))) {
        i = 1;
      } else {
        i = 0;
      }
      boolean j = localResourceLister.containsEntry("mimetype");
      if ((i == 0) || (j == false)) {
        return false;
      }
      String str;
      ByteBuffer2 localByteBuffer2 = localResourceLister.openEntry("mimetype");
      try
      {
        // Compared with equals below, so any extra bytes such as a trailing newline make the check
        // fail.
        str =  CodePage.getUTF8().decodeBytes( localByteBuffer2.toBytes());
      }
      finally
      {
        localByteBuffer2.dispose();
      }
      switch ((int)paramLong)
      {
        case 131072:
          if (!"application/vnd.oasis.opendocument.graphics".equals(str)) {
            return  false;
          }
          break;
        case 2097152:
          if (!"application/vnd.oasis.opendocument.graphics-template".equals(str)) {
            return  false;
          }
          break;
        default:
          return false;
      }
      // The size is checked only when styles.xml exists; a package with just content.xml passes,
      // since readPageSize would fall back to fixed defaults anyway.
      float[] arrayOfFloat1 = { 0.0F };
      float[] arrayOfFloat2 = { 0.0F };
      if ((bool) && (!readPageSize(localResourceLister, arrayOfFloat1, arrayOfFloat2))) {
        return false;
      }
      return true;
    }
    finally
    {
      // Closed on every path, including the early false returns.
      localResourceLister.close();
    }
  }

  private void collectStyleChain(String name, GenericList<AttributeNode> paramGenericList, NamespaceSupport paramNamespaceSupport, int paramInt)
  {
    collectStyleChain(name, paramGenericList, paramNamespaceSupport, paramInt, new HashSet<String>());
  }

  /**
   * Finds the first style entry named name, adds attributes from its first style:* child that are
   * not yet in the list, then recurses into its parent style. Because nearer styles add first, a
   * child's value hides the parent's value for the same attribute name. The visited set ends
   * loops, such as A naming B as parent while B names A.
   */
  private void collectStyleChain(String name, GenericList<AttributeNode> paramGenericList, NamespaceSupport paramNamespaceSupport, int paramInt, Set<String> visitedNames)
  {
    if (!visitedNames.add(name)) {
      return;
    }
    boolean bool = false;
    GenericList.ListCursor<ConfigEntry> cur =   this.styles.iterator();
    try
    {
 
      while (cur.hasNext())
      {
        ConfigEntry localConfigEntry1 =  cur.next();
        if (SystemStrings.equalsString(SvgParser.getAttribute(localConfigEntry1.getAttributes(), "style:name"), name) == false) {
          continue;
        }
      
          // Only the first style:* child supplies attributes; any later ones are ignored.
          NodeList2 localNodeList2 = localConfigEntry1.createNodeWithName("style:*", paramNamespaceSupport);
          AttributeMap localAttributeMap = null;
          if ((localNodeList2 != null) && (localNodeList2.getCount() > 0)) {
            localAttributeMap = localNodeList2.item(0).getAttributes();
          }
          if (localAttributeMap == null) {
            continue;
          }
          int i = localAttributeMap.size();
          for (int j = 0; j < i; j++)
          {
            String str = localAttributeMap.item(j).getName();
            bool = false;
            
            GenericList.ListCursor<AttributeNode> cur2 = paramGenericList.iterator();
            try
            {
              while (cur2.hasNext())
              {
                AttributeNode localAttributeNode = cur2.next();
                if (SystemStrings.equalsString(str, localAttributeNode.getName()) == true)
                {
                  bool = true;
                  break;
                }

              }
            }
            finally
            {
              if (TypeUtil.isInstanceOf(cur2, Disposable2.class)) {
                cur2.dispose();
              }
            }
            // only attributes not already collected are added
            if (!bool)
            {
              paramGenericList.addItem(localAttributeMap.getItem(j));
              // For each newly added attribute, the entry's nested child attributes are appended
              // as well, and that step has no duplicate check.
              collectListStyles(localConfigEntry1, paramGenericList, paramInt);
            }
          }
          String str = SvgParser.getAttribute(localConfigEntry1.getAttributes(), "style:parent-style-name");
          if (!(SystemStrings.isNullOrEmpty(str)) ) {
            collectStyleChain(str, paramGenericList, paramNamespaceSupport, paramInt, visitedNames);
          }
          // Stops after the first entry with a matching name, even if later entries share it.
          break;     
       
      }
    }
    finally
    {
      if (TypeUtil.isInstanceOf(cur, Disposable2.class)) {
        cur.dispose();
      }
    }
  }

  /**
   * Depth-first walk that appends every attribute of each child that has attributes and then
   * descends into that child; nothing here skips names already in the list.
   */
  private void collectListStyles(ConfigEntry paramConfigEntry, GenericList<AttributeNode> paramGenericList, int paramInt)
  {
    Iterator localIterator = paramConfigEntry.getChildNodes().iterator();
    try
    {
      while (localIterator.hasNext())
      {
        ConfigEntry localConfigEntry =  (ConfigEntry)localIterator.next();
        // text:list-style children are only followed when paramInt is 2
        if ((localConfigEntry.getAttributes() != null) && ((paramInt == 2) || (!( "text:list-style".equals(localConfigEntry.getName()) ))))
        {
          Iterator localIterator2 = localConfigEntry.getAttributes().iterator();
          while (localIterator2.hasNext()) {
            paramGenericList.addItem((AttributeNode)localIterator2.next());
          }
          collectListStyles(localConfigEntry, paramGenericList, paramInt);
        }
      }
    }
    finally
    {
      if (TypeUtil.isInstanceOf(localIterator, Disposable2.class)) {
        ((Disposable2)localIterator).dispose();
      }
    }
  }

  /**
   * Writes width and height in centimetres through the one-element arrays and returns true only
   * when both are positive. With styles.xml present, it reads fo:page-width and fo:page-height
   * from the first style:page-layout-properties node and returns false if there is none.
   */
  private static boolean readPageSize(ResourceLister paramResourceLister, float[] paramArrayOfFloat1, float[] paramArrayOfFloat2)
  {
    paramArrayOfFloat1[0] = 0.0F;
    paramArrayOfFloat2[0] = 0.0F;
    if (paramResourceLister.containsEntry("styles.xml"))
    {
      NodeList2 localNodeList2 = loadNodes(paramResourceLister, "styles.xml", "style", "urn:oasis:names:tc:opendocument:xmlns:style:1.0",  "//style:page-layout-properties");
      if (localNodeList2.getCount() <= 0) {
        return false;
      }
      paramArrayOfFloat1[0] = SvgParser.getFloatAttribute(localNodeList2.item(0).getAttributes(), "fo:page-width", "cm");
      paramArrayOfFloat2[0] = SvgParser.getFloatAttribute(localNodeList2.item(0).getAttributes(), "fo:page-height", "cm");
    }
    else
    {
      // A4 in centimetres when there is no styles.xml
      paramArrayOfFloat1[0] = 21.0F;
      paramArrayOfFloat2[0] = 29.7F;
    }
    // For example, 21 and 29.7 pass; a zero or negative value on either side fails.
    return (paramArrayOfFloat1[0] > 0.0F) && (paramArrayOfFloat2[0] > 0.0F);
  }

  public DrawingDocument()
  {
    this.pageCache = new IntMap<String, NodeGroup>();
    new GenericList<ConfigEntry>();
  }

  /**
   * Builds a NodeGroup for the entry found by findPageByName, lets its resolved ChunkHandler fill
   * it, and caches it, so later calls for the same name return the same object. An unknown name
   * returns null and is searched again on the next call. Cache keys are untrimmed while the search
   * trims, so " a" and "a" build separate groups.
   */
  public NodeGroup getPage(String paramString)
  {
    if (!this.pageCache.containsKey(paramString))
    {
      ConfigEntry localConfigEntry1 = findPageByName(paramString);
      if (localConfigEntry1 == null) {
        return null;
      }
      NodeGroup localNodeGroup1 = new NodeGroup(null);
      ChunkHandler.resolve(localNodeGroup1).handle(this, localNodeGroup1, localConfigEntry1);
      this.pageCache.put(paramString, localNodeGroup1);
      return localNodeGroup1;
    }
    else
    {
      return this.pageCache.get(paramString);
    }
  }

  /**
   * Must run before any other instance method, since it sets rs, styles and pages.
   */
  public boolean load(AsyncStream paramAsyncStream)
  {
    this.rs = new ResourceLister(paramAsyncStream);
    boolean bool = false;
    float[] arrayOfFloat = { 0.0F };
    float[] arrayOfFloat2 = {0};
    
    bool = !readPageSize(this.rs, arrayOfFloat, arrayOfFloat2);
    float f1 = arrayOfFloat[0];
    float f2 = arrayOfFloat2[0];
    // On a bad size, it returns before pages and styles are assigned.
    if (bool)
      return false;
 
    // centimetres to hundredths of an inch
    this.pageWidth = TypeUtil.toInt(Maths.roundHalfEven(f1 * 39.4F));
    this.pageHeight = TypeUtil.toInt(Maths.roundHalfEven(f2 * 39.4F));

    this.pages = this.rs.containsEntry("content.xml") ? loadNodes(this.rs, "content.xml", "draw", "urn:oasis:names:tc:opendocument:xmlns:drawing:1.0", "//draw:page") : null;
    // styles.xml entries go in before content.xml ones, so a shared style beats an automatic style
    // of the same name in first-match lookups.
    this.styles = new GenericList<ConfigEntry>();
    if (this.rs.containsEntry("styles.xml")) {
      addStyles(loadNodes(this.rs, "styles.xml", "office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0", "//office:styles"));
    }
    if (this.rs.containsEntry("content.xml")) {
      addStyles(loadNodes(this.rs, "content.xml", "office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0", "//office:automatic-styles"));
    }
    GenericList<AttributeNode> localAttributes = new GenericList<AttributeNode>();
    // Mode 1 means text:list-style children are skipped while gathering the textbody chain.
    collectStyleProperties("textbody", localAttributes, 1);
    TextStyle localTextStyle = ShapeStyleConverter.applyShapeStyle(localAttributes, null, this);
    this.preview = localTextStyle;
    // True only when content.xml yielded at least one draw:page; the preview is built either way.
    return (this.pages != null) && (this.pages.getCount() > 0);
  }

  /**
   * Returns the first style entry whose attribute named paramString1 equals paramString2, or null.
   */
  public ConfigEntry findStyle(String paramString1, String paramString2)
  {
    GenericList.ListCursor<ConfigEntry> cursor =  this.styles.iterator();
    try
    {
      while (cursor.hasNext())
      {
        ConfigEntry localConfigEntry =   cursor.next();
          if (SystemStrings.equalsString(SvgParser.getAttribute(localConfigEntry.getAttributes(), paramString1), paramString2) ) {
            return localConfigEntry;
          }
        
      }
    }
    finally
    {
      if (TypeUtil.isInstanceOf(cursor, Disposable2.class)) {
        cursor.dispose();
      }
    }
    return null;
  }

  /**
   * Opens a raw package entry; usable only after load has opened rs.
   */
  public ByteBuffer2 getEntry(String paramString)
  {
    return this.rs.openEntry(paramString);
  }

  /**
   * Builds one tree node per input node and appends it. Node type 3 becomes a TextNode; anything
   * else goes through TagHandlerMap by tag name, with paramTreeNode as parent, and nodes without a
   * handler are skipped. Each created node is then filled by its resolved ChunkHandler, which
   * receives this document.
   */
  public void buildShapes(NodeList2 paramNodeList2, GenericList<TreeNode> paramGenericList, TreeNode paramTreeNode)
  {
    TreeNode localTreeNode;
    Iterator localIterator = paramNodeList2.iterator();
    try
    {
      while (localIterator.hasNext())
      {
        ConfigEntry localConfigEntry =  (ConfigEntry)localIterator.next();
        if (localConfigEntry.getNodeType() == 3) {
          localTreeNode = new TextNode();
        } else {
          localTreeNode = TagHandlerMap.findTagHandler(localConfigEntry.getName(), paramTreeNode);
        }
        if (localTreeNode != null)
        {
          ChunkHandler.resolve(localTreeNode).handle(this, localTreeNode, localConfigEntry);
          paramGenericList.addItem(localTreeNode);
        }
      }
    }
    finally
    {
      if (TypeUtil.isInstanceOf(localIterator, Disposable2.class)) {
        ((Disposable2)localIterator).dispose();
      }
    }
  }


  /**
   * Does nothing when no styles were loaded. The name table of the first entry's document backs
   * the style prefix that the chain walk uses.
   */
  public void collectStyleProperties(String paramString, GenericList<AttributeNode> paramGenericList, int paramInt)
  {
    if (styles.size() > 0)
    {
      NamespaceSupport localNamespaceSupport = new NamespaceSupport(styles.getAt(0).getOwnerDocument().getNameTable());
      localNamespaceSupport.declarePrefix("style", "urn:oasis:names:tc:opendocument:xmlns:style:1.0");
      collectStyleChain(paramString, paramGenericList, localNamespaceSupport, paramInt);
    }
  }

  public int getPageWidth()
  {
    return this.pageWidth;
  }

  public int getPageCount()
  {
    if (this.pages != null) {
      return this.pages.getCount();
    }
    return 0;
  }



  /**
   * Re-reads meta.xml on each call. The writer gets the second office:* match; with no meta.xml or
   * fewer than two matches, the wrapper is returned as constructed.
   */
  public StyleWrapper getMetadata()
  {
    StyleWrapper localStyleWrapper = new StyleWrapper(null);
    NodeList2 localNodeList2 = this.rs.containsEntry("meta.xml") ? loadNodes(this.rs, "meta.xml", "office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0","//office:*") : null;
    if ((localNodeList2 == null) || (localNodeList2.getCount() < 2)) {
      return localStyleWrapper;
    }
    MetadataWriter localMetadataWriter = new MetadataWriter();
    localMetadataWriter.write(this, localStyleWrapper, localNodeList2.item(1));
    return localStyleWrapper;
  }

  public void setPreview(TextStyle paramTextStyle)
  {
    this.preview = paramTextStyle;
  }

  public TextStyle getPreview()
  {
    return this.preview;
  }

  public int getPageHeight()
  {
    return this.pageHeight;
  }

 /**
  * Returns null when there are no pages or the index is past the last page. Otherwise it returns
  * an array holding the page's own handler node, or an empty array when its tag has no handler.
  * The page is rebuilt on every call.
  */
 public TreeNode[] getPageShapes(int paramInt)
  {
    if (this.pages == null) {
      return null;
    }
    if (this.pages.getCount() - 1 < paramInt) {
      return null;
    }
    GenericList<TreeNode> localShapes = new GenericList<TreeNode>();
    ConfigEntry localConfigEntry = this.pages.item(paramInt);
    // A null parent is passed because the page is the top node of the result.
    TreeNode localTreeNode = TagHandlerMap.findTagHandler(localConfigEntry.getName(), null);
    if (localTreeNode != null)
    {
      ChunkHandler.resolve(localTreeNode).handle(this, localTreeNode, localConfigEntry);
      localShapes.addItem(localTreeNode);
    }
    return localShapes.toArray(new TreeNode[0]);
  }
}
