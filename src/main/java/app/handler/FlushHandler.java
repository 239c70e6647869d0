package app.handler;

import app.image.metafile.Metafile;
import app.layout.node.RecordBase;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import tiff.visitor.TagVisitor;

public class FlushHandler implements TagVisitor {
  public FlushHandler() {}

  @Override
  public void visit(RecordBase paramRecordBase, RenderStack paramRenderStack, Metafile paramMetafile) throws ChainedException {
    // The record's content is never read. Any record routed here only resets the clip.
    paramRenderStack.getRenderer().resetClip();
  }
}
