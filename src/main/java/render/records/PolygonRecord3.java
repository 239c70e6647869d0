package render.records;

import app.errors.ParseError;

final class PolygonRecord3 extends RecordBase1 {
   @Override
   public final void apply(RenderContext ctx, EmfMetafile metafile, int stage) throws ParseError {
      // Sets the context's map mode from the inherited value, and does so before the base class's
      // own apply handling runs.
      ctx.setMapMode(super.value);
      super.apply(ctx, metafile, stage);
   }

   @Override
   public final int getType() {
      return 17;
   }
}
