package codec.model;

import lib.common.geometry.AbstractImageOptions;

public class EncoderSettings extends AbstractImageOptions
{
	private Markers header;
	private int compressionType = 0;
	private int components = 1;
	private byte samplingMode = 8;
	/**
	 * 104857600 bytes is 100 × 1024 × 1024.
	 */
	private int maxBufferSize = 104857600;
	private int restartInterval = 0;
	private boolean backgroundReplaced = true;
	private app.pattern.stream.StreamSource cmykProfile;
	private String comment;
	private app.pdf.page2.CategorizedEntryTable frameInfo;
	private byte[] horizontalSampling;
	private app.jpeg.writer.JfifHeader scanInfo;
	private int dcValue;
	private int acValue;
	private app.jpeg.writer.ScanComponent colorSpace;
	private int quality;
	private app.pattern.stream.StreamSource rgbProfile;
	private int qualityScale;
	private byte[] verticalSampling;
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
	 * Arrays and table objects are shared by reference with the source, so changing a sampling
	 * array in place affects both. Paint and host are carried over as well.
	 */
	public EncoderSettings(EncoderSettings other)
	{
		super(other);
		samplingMode = other.samplingMode;
		cmykProfile = other.cmykProfile;
		components = other.components;
		comment = other.comment;
		compressionType = other.compressionType;
		maxBufferSize = other.maxBufferSize;
		frameInfo = other.frameInfo;
		horizontalSampling = other.horizontalSampling;
		scanInfo = other.scanInfo;
		dcValue = other.dcValue;
		acValue = other.acValue;
		colorSpace = other.colorSpace;
		backgroundReplaced = other.backgroundReplaced;
		quality = other.quality;
		rgbProfile = other.rgbProfile;
		restartInterval = other.restartInterval;
		qualityScale = other.qualityScale;
		verticalSampling = other.verticalSampling;
		marker = other.marker;
		resolutionUnit = other.resolutionUnit;
		setPaint(other.getPaint());
		host = other.host;
	}

	public void setOutputTable(app.pattern.stream.StreamSource value)
	{
		rgbProfile = value;
	}

	@Override
	protected Object duplicate()
	{
		return new EncoderSettings(this);
	}

	public int getPrecision()
	{
		return compressionType;
	}

	public void setInputData(byte[] value)
	{
		horizontalSampling = value;
	}

	public void setDcValue(int value)
	{
		dcValue = value;
	}

	public void setPrecision(int value)
	{
		compressionType = value;
	}

	public app.pattern.stream.StreamSource getOutputTable()
	{
		return rgbProfile;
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
		return horizontalSampling;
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
		verticalSampling = value;
	}

	public void setHuffmanTable(app.pattern.stream.StreamSource value)
	{
		cmykProfile = value;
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
		return verticalSampling;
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
	 * Whether transparent pixels are drawn over white before encoding (on by default).
	 */
	public boolean isBackgroundReplaced()
	{
		return backgroundReplaced;
	}

	public boolean isOptimize()
	{
		return backgroundReplaced;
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
		return cmykProfile;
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
	 * The compression type (0 baseline, 1 progressive, 2 lossless, 3 JPEG-LS): the JPEG writer
	 * copies the source decoder's mode into it and the TIFF strip decoder sets 2 for samples other
	 * than 8 bits.
	 */
	public int getCompressionType()
	{
		return compressionType;
	}

	/**
	 * The compression type, as getCompressionType gives it.
	 */
	public int getMode()
	{
		return compressionType;
	}

	public byte[] getHorizontalSampling()
	{
		return horizontalSampling;
	}

	public byte[] getVerticalSampling()
	{
		return verticalSampling;
	}

	/*
	 * The encoder fills the RGB profile from IccProfiles.loadCmyk (the sRGB profile) and the CMYK
	 * one from IccProfiles.loadRswop (the SWOP CMYK profile).
	 */

	public app.pattern.stream.StreamSource getCmykProfile()
	{
		return cmykProfile;
	}

	public void setCmykProfile(app.pattern.stream.StreamSource value)
	{
		cmykProfile = value;
	}

	public app.pattern.stream.StreamSource getRgbProfile()
	{
		return rgbProfile;
	}

	public void setRgbProfile(app.pattern.stream.StreamSource value)
	{
		rgbProfile = value;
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
