package app.model;

import app.pdf.model2.ImageData;
import app.pdf.model2.PdfRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.imaging.Describer;
import xmp.model.XmpValue;

/**
 * All three fields stay null until set.
 */
public class Context2 implements Marker
{
    private PdfRecord adapter;
    private XmpValue listener;
    private ImageData handler;
    
    public final void setAdapter(PdfRecord value)
    {
        this.adapter = value;
    }
    
    public final void setListener(XmpValue value)
    {
        this.listener = value;
    }
    
    public final PdfRecord getAdapter()
    {
        return this.adapter;
    }
    
    public final void setHandler(ImageData value)
    {
        this.handler = value;
    }
    
    public final XmpValue getListener()
    {
        return this.listener;
    }
    
    public final ImageData getHandler()
    {
        return this.handler;
    }
    
    @Override
    public String toString()
    {
        return Describer.describe(this);
    }
}
