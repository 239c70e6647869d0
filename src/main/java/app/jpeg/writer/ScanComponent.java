/*
 * Holds one scan component's settings: its id, horizontal and vertical sampling factors, and the
 * ids of its quantization and DC tables. Each value is a plain int set and read through accessors,
 * with no range check and no default other than zero.
 */
package app.jpeg.writer;

public final class ScanComponent
{
	private int quantTableId;
	private int dcTableId;
	private int verticalSampling;
	private int horizontalSampling;
	private int componentId;
	
	public final int getComponentId() 
	{ 
		return componentId; 
	}
	
	public final int getHorizontalSampling() 
	{ 
		return horizontalSampling; 
	}
	
	public final int getVerticalSampling() 
	{ 
		return verticalSampling; 
	}
	
	public final int getQuantTableId() 
	{ 
		return quantTableId; 
	}

	public final int getDcTableId() 
	{ 
		return dcTableId; 
	} 
	
	
	public final void setComponentId(int value)
	{
		componentId = value;
	}

	
	public final void setDcTableId(int value)
	{
		dcTableId = value;
	}
	
	public final void setVerticalSampling(int value)
	{
		verticalSampling = value;
	}
	
	public final void setHorizontalSampling(int value)
	{
		horizontalSampling = value;
	}
	
	public final void setQuantTableId(int value)
	{
		quantTableId = value;
	}

}
