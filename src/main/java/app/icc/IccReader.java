package app.icc;

import app.arrays.dynamic.SystemStrings;
import app.color.tags.CurveSetBase;
import app.color.tags.TagBase;
import app.collections2.ObjectList;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;
import font.tag.FontParseException;

import java.util.Iterator;

/**
 * ICC profile reader. Reads an ICC profile.
 */
public class IccReader {
	
	private BinaryReader reader = null;
	private HeaderInfo profile = new HeaderInfo();
	private ObjectList tags = new ObjectList();

	/**
	 Initializes the class with the profile in the specified stream.
	 @param stream stream containing the profile
	 */
	public void read(AsyncStream stream) {
	    reader = new BinaryReader(stream);

	    profile.size = reader.readUInt32();
	    profile.cmmId = reader.readUInt32();
	    profile.version = reader.readUInt32();
	    profile.deviceClass = TypeUtil.toUInt32(reader.readUInt32(), 10);
	    profile.colorSpace = TypeUtil.toUInt32(reader.readUInt32(), 10);
	    profile.pcs = TypeUtil.toUInt32(reader.readUInt32(), 10);

	    profile.date.year = reader.readUInt16();
	    profile.date.month = reader.readUInt16();
	    profile.date.day = reader.readUInt16();
	    profile.date.hours = reader.readUInt16();
	    profile.date.minutes = reader.readUInt16();
	    profile.date.seconds = reader.readUInt16();

	    profile.magic = reader.readUInt32();
	    profile.platform = TypeUtil.toUInt32(reader.readUInt32(), 10);
	    profile.flags = TypeUtil.toUInt32(reader.readUInt32(), 10);
	    profile.manufacturer = reader.readUInt32();
	    profile.model = reader.readUInt32();
	    profile.attributes = reader.readUInt64();
	    profile.renderingIntent = TypeUtil.toInt32(reader.readUInt32(), 10);

	    profile.illuminant.x = (reader.readUInt32() & 0xffff_ffffL) / 65536f;
	    profile.illuminant.y = (reader.readUInt32() & 0xffff_ffffL) / 65536f;
	    profile.illuminant.z = (reader.readUInt32() & 0xffff_ffffL) / 65536f;

	    profile.creator = reader.readUInt32();
	    profile.profileId = reader.readBytes(16);
	    profile.reserved = reader.readBytes(28);

	    // 'acsp'
	    if (profile.magic != 0x61637370)
	      throw new FontParseException();
	    if (profile.renderingIntent != 0x0003 && // Absolute Colorimetric
	      profile.renderingIntent != 0x0000 && // Perceptual
	      profile.renderingIntent != 0x0001 && // Relative Colorimetric
	      profile.renderingIntent != 0x0002) // Saturation
	      throw new FontParseException(SystemStrings.formatString("Invalid rendering intent {0}", Integer.valueOf(profile.renderingIntent)));

	    tags.clear();
	    var tag = new TagEntry();
	    var count = reader.readUInt32();
	    for (int i = 0; i < TypeUtil.toUInt32(count, 10); i++) {
	      tag.signature = TypeUtil.toInt32(reader.readUInt32(), 10);
	      tag.offset = reader.readUInt32();
	      tag.size = reader.readUInt32();
	      tags.add(new SvgState(tag.copy()));
	    }
	}

	/**
	 Returns a tag stored in the profile.
	 @param signature tag signature
	 @return tag if found, otherwise null
	 */
	public TagBase getTag(int signature) {
		SvgState tag = null;
		Iterator iterator = tags.iterator();
		while (iterator.hasNext()) {
			SvgState t = (SvgState) iterator.next();
			if (t.getSvg().signature == signature) {
				tag = t;
				break;
			}
		}
		if (tag == null) {
			return null;
		}
		if (tag.getCurrent() == null) {
			reader.seek(tag.getSvg().offset & 0xffff_ffffL);
			TagBase rc = TagBase.create((int) reader.readUInt32());
			reader.seek(tag.getSvg().offset & 0xffff_ffffL);
			rc.read(reader);
			var dt = profile;
			switch(tag.getSvg().signature) {
			case 0x41324230: // AToB0Tag
			case 0x41324231: // AToB1Tag
			case 0x41324232: // AToB2Tag
				{
				var ct = TypeUtil.tryCast(rc, CurveSetBase.class);
				if (ct != null) {
					ct.onRangeChanged(dt.colorSpace, dt.pcs);
				}
				break;
				}
			case 0x42324130: // BToA0Tag
			case 0x42324131: // BToA1Tag
			case 0x42324132: // BToA2Tag
				{
				var ct = TypeUtil.tryCast(rc, CurveSetBase.class);
				if (ct != null) {
					ct.onRangeChanged(dt.pcs, dt.colorSpace);
				}
				break;
				}
			default:
					break;
			}
			tag.setCurrent(rc);
		}
		return tag.getCurrent();
	}
	
	/**
	 Releases the reader.
	 */
	public void reset() {
		reader = null;
	}

	/**
	 Gets a value indicating whether the profile is CMYK or not.
	 @return true if the profile is CMYK, false otherwise
	 */
	public boolean isCmyk()
	{
	    return profile.colorSpace == 0x434D594BL; // 'CMYK'
	}

	/**
	 Returns the profile header.
	 @return the profile header
	 */	
	public HeaderInfo getProfile()
	{
	    return profile;
	}

	/**
	 Gets a value indicating whether the profile is Gray or not.
	 @return true if the profile is Gray, false otherwise
	 */
	public boolean isGray()
	{
	    return profile.colorSpace == 0x47524159L; // 'GRAY'
	}

	/**
	 Returns a value indicating whether the profile is RGB or not.
	 @return true if the profile is RGB, false otherwise
	 */
	public boolean isRgb()
	{
	    return profile.colorSpace == 0x52474220L; // 'RGB '
	}

	public void load(AsyncStream stream) {
		read(stream);
	}

	public void dispose() {
		reset();
	}

	/**
	 Gets a value indicating whether the profile's colour space is one this reader tells apart.
	 @return true for RGB, CMYK and Gray profiles
	 */
	public boolean isSupported()
	{
	    return isRgb() || isCmyk() || isGray();
	}
}
