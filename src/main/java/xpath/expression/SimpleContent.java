package xpath.expression;

import app.arrays.dynamic.AppConfig;
import app.arrays.dynamic.SystemStrings;

  public class SimpleContent extends CallableExpression {
    private ContentTerm content;

    /**
     * Returns null, after closing the reader, when the reader is not on an XML Schema
     * simpleContent element; otherwise returns the result even if errors were reported.
     */
    static SimpleContent readSimpleContent(XmlReader reader, ChildrenNode errorHandler) {
      SimpleContent result;
      //reader must be on the simpleContent element
      result = new SimpleContent();
      reader.moveToElement();
      if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())
      && "simpleContent".equals(reader.getLocalName()))

      {
        result.setLineNumber(reader.getLineNumber());
        result.setLinePosition(reader.getLinePosition());
        result.setSourceUri(reader.getBaseUri());
        while (reader.moveToNextAttribute()) {
          if ("id".equals(reader.getName())) {
            result.setName(reader.getValue());
          } else if (("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getName())) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
            ErrorReporter.report(errorHandler, SystemStrings.concat(reader.getName(), " is not a valid attribute for simpleContent"), null);
          } else {
            AttributeParser.parse(reader, result);
          }
        }
        reader.moveToElement();
        if (!reader.isEmptyElement()) {

          int state = 1; //1 expecting annotation, 2 expecting restriction or extension, 3 finished

          while (reader.hasNextElement()) {
            // 15 marks an end element
            if (reader.getNodeType() == 15) {
              // Any end element stops the loop; only a name other than simpleContent is reported.
              if (!"simpleContent".equals(reader.getLocalName())) {
                ErrorReporter.report(errorHandler, SystemStrings.concat("Should not happen :2: XmlSchemaSimpleContent.Read, name=", reader.getName()), null);
                break;

              } else {
                break;
              }
            }
            boolean parsed = false;
            //try to parse the annotation
            //only once, so check also the state
            if (state <= 1 && "annotation".equals(reader.getLocalName())) {
              //its annotation
              SchemaAnnotation annotation = SchemaAnnotation.read(reader, errorHandler);
              if (annotation != null) {
                result.setLocator(annotation);
              }
              state = 2;
              parsed = true;
            }
            //try to parse the restriction
            //only once, so check also the state
            if (!parsed && state <= 2 && "restriction".equals(reader.getLocalName())) {
              ContentTerm scr = RestrictionModel.parse(reader, errorHandler);
              if (scr != null) {
                result.content = scr;
              }
              state = 3;
              parsed = true;
            }
            //try to parse the extension
            //only once, so check also the state
            if (!parsed && state <= 2 && "extension".equals(reader.getLocalName())) {
              ContentTerm sce = ExtensionModel.parse(reader, errorHandler);
              if (sce != null) {
                result.content = sce;
              }
              state = 3;
              parsed = true;
            }
            //neither one then skip
            if (!parsed) {
              reader.skip();
            }
          }
        }
      } else {
        ErrorReporter.report(errorHandler, SystemStrings.concat("Should not happen :1: XmlSchemaComplexContent.Read, name=", reader.getName()), null);
        reader.close();
        return null;
      }
      return result;
    }

    @Override
    final int checkType(ChildrenNode errorHandler, SchemaContext2 saveInfo) {
      // The same key as the save info means this item was already validated in this pass, so 0 is
      // returned without adding to the error count again.
      if (AppConfig.isEqual(compilationId, saveInfo.compilationId))
      return 0;
      if (this.getTerm() != null) {
        // CONTENT RESTRICTION
        if (this.getTerm() instanceof RestrictionModel) {
          RestrictionModel xsscr = (RestrictionModel)this.getTerm();
          int i = this.errorCount;
          int s = xsscr.validateContent(errorHandler, saveInfo);
          // The error count accumulates: with 2 and content returning 3 it becomes 5; the total, not
          // the increment, is returned.
          this.errorCount = i + s;

        } else if (this.getTerm() instanceof ExtensionModel) {
          ExtensionModel xsced = (ExtensionModel)this.getTerm();
          int i = this.errorCount;
          int s = xsced.validateContent(errorHandler, saveInfo);
          this.errorCount = i + s;
        } else {
          reportError(errorHandler, "simpleContent can't have any value other than restriction or extention");
        }

      } else {
        reportError(errorHandler, "Content must be present in a simpleContent");

      }

      // Attributes and final are applied even after a content error has been reported.
      AttributeParser.applyAttributes(this.getOwner(), this, saveInfo.getAttributes(), errorHandler);
      applyFinal(saveInfo.key.getAttributes());
      return this.errorCount;
    }

    @Override
    public ContentTerm getTerm() {
      return content;
    }

    @Override
    final void setParent(ErrorReporter owner) {
      super.setParent(owner);
      if (this.getTerm() != null) {
        // The content takes this simpleContent as its owner, not the owner passed in.
        this.getTerm().setParent(this);
      }
    }

    @Override
    final int checkReference(ChildrenNode errorHandler, SchemaContext2 saveInfo) {
      // An already visited item returns its stored error count instead of adding again; the marker
      // is added only after the content's count is in.
      if (isVisited(saveInfo.visited.getAttributes())) {
        return errorCount;
      }
      int lengthold = this.errorCount;
      int lengthInc = this.getTerm() != null ? this.getTerm().checkReference(errorHandler, saveInfo) : 0;
      this.errorCount = lengthold + lengthInc;

      saveInfo.visited.add(this.marker);
      return errorCount;
    }
  }
