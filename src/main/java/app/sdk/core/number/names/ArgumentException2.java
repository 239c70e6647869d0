package app.sdk.core.number.names;

/**
 * Names of the colour space families by their type code, as the colour spaces report it through
 * getRangeSize: 1 DeviceGray, 2 DeviceRGB, 4 DeviceCMYK, 8 CalCMYK, 16 CalGray, 32 CalRGB, 64 Lab,
 * 128 ICCBased, 256 Indexed, 512 Pattern, 1024 Separation, 2048 DeviceN.
 */
public final class ArgumentException2
{
	private ArgumentException2()
	{
	}

	/**
	 * The family name without the leading slash; a code with no family gives its decimal digits.
	 */
	public static String nameOf(int type)
	{
		switch (type)
		{
			case 1:
				return "DeviceGray";
			case 2:
				return "DeviceRGB";
			case 4:
				return "DeviceCMYK";
			case 8:
				return "CalCMYK";
			case 16:
				return "CalGray";
			case 32:
				return "CalRGB";
			case 64:
				return "Lab";
			case 128:
				return "ICCBased";
			case 256:
				return "Indexed";
			case 512:
				return "Pattern";
			case 1024:
				return "Separation";
			case 2048:
				return "DeviceN";
			default:
				return Integer.toString(type);
		}
	}
}
