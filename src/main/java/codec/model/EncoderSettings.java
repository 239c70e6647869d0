package codec.model;

import lib.common.geometry.AbstractImageOptions;

public class EncoderSettings extends AbstractImageOptions
{
	private Markers header;
	private int precision = 0;
	private int components = 1;
	private byte samplingMode = 8;
	/**
	 * 104857600 bytes is 100 × 1024 × 1024.
	 */
	private int maxBufferSize = 104857600;
	private int restartInterval = 0;
	private boolean optimize = true;
	private app.pattern.stream.StreamSource huffmanTable;
	private String comment;
	private app.pdf.page2.CategorizedEntryTable frameInfo;
	private byte[] inputData;
	private app.jpeg.writer.JfifHeader scanInfo;
	private int dcValue;
	private int acValue;
	private app.jpeg.writer.ScanComponent colorSpace;
	private int quality;
	private app.pattern.stream.StreamSource outputTable;
	private int qualityScale;
	private byte[] outputBytes;
	private byte marker;
	/**
	 * The JFIF density unit written with the resolution: 0 none, 1 dots per inch, 2 dots per cm.
	 */
	private byte resolutionUnit = 1;

	public EncoderSettings()
	{
		// Goes through setQuality so that qualityScale is derived too: quality 75 gives a scale of
		// 200 - 150 = 50.
		setQuality(75);
	}

	/**
	 * Arrays and table objects are shared by reference with the source, so changing inputData or
	 * outputBytes in place affects both. Paint and host are carried over as well.
	 */
	public EncoderSettings(EncoderSettings other)
	{
		super(other);
		samplingMode = other.samplingMode;
		huffmanTable = other.huffmanTable;
		components = other.components;
		comment = other.comment;
		precision = other.precision;
		maxBufferSize = other.maxBufferSize;
		frameInfo = other.frameInfo;
		inputData = other.inputData;
		scanInfo = other.scanInfo;
		dcValue = other.dcValue;
		acValue = other.acValue;
		colorSpace = other.colorSpace;
		optimize = other.optimize;
		quality = other.quality;
		outputTable = other.outputTable;
		restartInterval = other.restartInterval;
		qualityScale = other.qualityScale;
		outputBytes = other.outputBytes;
		marker = other.marker;
		resolutionUnit = other.resolutionUnit;
		setPaint(other.getPaint());
		host = other.host;
	}

	public void setOutputTable(app.pattern.stream.StreamSource value)
	{
		outputTable = value;
	}

	@Override
	protected Object duplicate()
	{
		return new EncoderSettings(this);
	}

	public int getPrecision()
	{
		return precision;
	}

	public void setInputData(byte[] value)
	{
		inputData = value;
	}

	public void setDcValue(int value)
	{
		dcValue = value;
	}

	public void setPrecision(int value)
	{
		precision = value;
	}

	public app.pattern.stream.StreamSource getOutputTable()
	{
		return outputTable;
	}

	/**
	 * Stores into the inherited host field, the same field getColorModel reads.
	 */
	public void setColorModel(app.xmp.model.XmpDocument value)
	{
		host = value;
	}

	public final byte getMarker()
	{
		return marker;
	}

	public byte[] getInputData()
	{
		return inputData;
	}

	public void setColorSpace(app.jpeg.writer.ScanComponent value)
	{
		colorSpace = value;
	}

	public int getAcValue()
	{
		return acValue;
	}

	public Markers getHeader()
	{
		return header;
	}

	public void setComponents(int value)
	{
		components = value;
	}

	public app.pdf.page2.CategorizedEntryTable getFrameInfo()
	{
		return frameInfo;
	}

	public app.jpeg.writer.ScanComponent getColorSpace()
	{
		return colorSpace;
	}

	public String getComment()
	{
		return comment;
	}

	public void setScanInfo(app.jpeg.writer.JfifHeader value)
	{
		scanInfo = value;
	}

	public void setOutputBytes(byte[] value)
	{
		outputBytes = value;
	}

	public void setHuffmanTable(app.pattern.stream.StreamSource value)
	{
		huffmanTable = value;
	}

	public app.xmp.model.XmpDocument getColorModel()
	{
		return host;
	}

	public void setSamplingMode(byte value)
	{
		samplingMode = value;
	}

	/**
	 * Only 1 to 100 is accepted. A rejected value throws before any field changes, so the old
	 * quality and scale stay in place.
	 */
	public void setQuality(int value)
	{
		if (value > 100 || value <= 0)
		{
			throw new app.exceptions.ArgumentOutOfRangeException("Quality must be between 1 and 100.");
		}

		// Worked numbers: quality 25 gives 5000 / 25 = 200, 50 gives 200 - 100 = 100, and 100
		// gives 0. Below 50 the scale grows quickly; from 50 up it falls linearly.
		quality = value;
		value = value > 0 ? value : 1;
		value = value <= 100 ? value : 100;
		// Scale factor applied to the quantization tables for the chosen quality
		qualityScale = value < 50 ? 5000 / value : 200 - (value << 1);
	}

	public int getRestartInterval()
	{
		return restartInterval;
	}

	public int getComponents()
	{
		return components;
	}

	public byte[] getOutputBytes()
	{
		return outputBytes;
	}

	public void setFrameInfo(app.pdf.page2.CategorizedEntryTable value)
	{
		frameInfo = value;
	}

	public void setAcValue(int value)
	{
		acValue = value;
	}

	public byte getSamplingMode()
	{
		return samplingMode;
	}

	/**
	 * Whether transparent pixels are drawn over white before encoding, held as optimize (on by
	 * default).
	 */
	public boolean isBackgroundReplaced()
	{
		return optimize;
	}

	public boolean isOptimize()
	{
		return optimize;
	}

	public void setComment(String value)
	{
		comment = value;
	}

	public app.jpeg.writer.JfifHeader getScanInfo()
	{
		return scanInfo;
	}

	public app.pattern.stream.StreamSource getHuffmanTable()
	{
		return huffmanTable;
	}

	/**
	 * The colour type the writer picks from the pixel format; it is the component mode that
	 * getComponents gives the encoder.
	 */
	public void setQualityScale(int value)
	{
		this.components = value;
	}

	public void setMarker(byte value)
	{
		this.marker = value;
	}

	/**
	 * The marker, as getMarker gives it.
	 */
	public byte getMarkerByte()
	{
		return getMarker();
	}

	/**
	 * Sets the scan information, as setScanInfo does.
	 */
	public void setScanInfoValue(app.jpeg.writer.JfifHeader value)
	{
		setScanInfo(value);
	}

	public byte getResolutionUnit()
	{
		return resolutionUnit;
	}

	public int getQualityScale()
	{
		return qualityScale;
	}

	public int getDcValue()
	{
		return dcValue;
	}

	/*
	 * The same settings under the names the JPEG writer reads: the per-component sampling factors
	 * copied from a source image, the CMYK and RGB colour profiles, and the resolution.
	 */

	/**
	 * The compression type (0 baseline, 1 progressive, 2 lossless, 3 JPEG-LS), held as precision:
	 * the JPEG writer copies the source decoder's mode into it and the TIFF strip decoder sets 2
	 * for samples other than 8 bits.
	 */
	public int getCompressionType()
	{
		return precision;
	}

	/**
	 * The compression type, as getCompressionType gives it.
	 */
	public int getMode()
	{
		return precision;
	}

	public byte[] getHorizontalSampling()
	{
		return inputData;
	}

	public byte[] getVerticalSampling()
	{
		return outputBytes;
	}

	/*
	 * outputTable holds the RGB profile and huffmanTable the CMYK one: the encoder fills them from
	 * IccProfiles.loadCmyk (the sRGB profile) and IccProfiles.loadRswop (the SWOP CMYK profile).
	 */

	public app.pattern.stream.StreamSource getCmykProfile()
	{
		return huffmanTable;
	}

	public void setCmykProfile(app.pattern.stream.StreamSource value)
	{
		huffmanTable = value;
	}

	public app.pattern.stream.StreamSource getRgbProfile()
	{
		return outputTable;
	}

	public void setRgbProfile(app.pattern.stream.StreamSource value)
	{
		outputTable = value;
	}

	public lib.common.geometry.DoublePoint getResolution()
	{
		return getSettings();
	}

	/*
	 * JPEG-LS settings, copied from a JPEG-LS source: the allowed lossy error (dcValue), the
	 * interleave mode (acValue) and the preset coding parameters (colorSpace).
	 */

	public int getJpegLsAllowedLossyError()
	{
		return dcValue;
	}

	public int getJpegLsInterleaveMode()
	{
		return acValue;
	}

	public app.jpeg.writer.ScanComponent getJpegLsPreset()
	{
		return colorSpace;
	}
}
