package app.number.value;

import app.array.SystemType;

public final class NumericValue extends PdfObject2 implements PdfNumber, app.host.tags.Node2
{
	private static SystemType handlerType = app.collect.ObjectUtil.typeOf(NumericValue.NumberCodec.class);
    private double value;

	//region Constructors

    public NumericValue()
	{
		this(0d);
	}

	public NumericValue(double value)
	{
		this.value = value;
	}

	//endregion

	//region Properties

	public static double unwrap(NumericValue number)
	{
		return number.value;
	}

    @Override
    public final long getLongValue() {
        // Truncates toward zero, and NaN gives 0.
        return (long)value;
    }

    @Override
    public final int getKind() {
        return 10;
    }

    @Override
    public final app.host.tags.Printer getDocumentContext() {
        return new NumericValue.NumberCodec();
    }

    @Override
    public final long getLongOffset() {
        return (long)value;
    }

    @Override
	public final boolean accepts(app.pdf.parse.PdfLexer lexer)
	{
		return consume(new byte[] { lexer.peekByte() });
	}

	@Override
	public final Object getValue()
	{
		return value;
	}

	public final int getTypeId()
	{
		return getKind();
	}

    /**
     * This function will read a Number from an array of bytes.
     */
    @Override
    public final boolean parse(byte[] startsWith, app.pdf.parse.PdfLexer lexer, PdfObject[] output)
    {
		// Cleared first, so a false return leaves output[0] null.
		output[0] = null;
		new NumericValue.NumberCodec();
        double[] parsedValue = new double[1];
        int[] bytesConsumed = new int[1];
		// first try to parse a number from the given bytes.
		boolean isInteger = NumericValue.NumberCodec.parseDouble(startsWith, parsedValue, bytesConsumed);
        double d = parsedValue[0];
        int lastParsedByte = bytesConsumed[0];
		boolean foundNumber = true;
		// True means the number ended inside startsWith, so the byte count is exact.
		if (isInteger)
		{
			output[0] = createWrapper();
			((NumericValue)output[0]).value = d;
			// move the input past the parsed bytes.
			lexer.seek(lastParsedByte, 1);
		}
		else if (consume(startsWith))
		{
			// the bytes start like a number but could not be parsed here; read it from the input instead.
            app.host.tags.Printer diktat = app.factory.PdfFactory.createPrinter();
			// read casts result[0] to NumericValue and stores into it, so the wrapper must exist before
			// the call.
			output[0] = createWrapper();
			diktat.printAll(lexer, output);
		}
		else
		{
			foundNumber = false;
		}
		return foundNumber;
	}

	@Override
	public final SystemType getHandlerType()
	{
		return handlerType;
	}

	@Override
	protected final PdfObject createNull()
	{
        return app.factory.PdfFactory.createRealObject(value);
	}

	@Override
    public final void setValue(Object value)
	{
		// Only a Double is accepted. Other types fail the cast and null fails unboxing.
		this.value = (Double)value;
		markDirty(true);
	}

    /// <summary>
    /// Returns a representation of the Number object in a PDF document as plain text.
    /// </summary>
    @Override
    public final String toString()
	{
        return app.array.DoubleUtil.formatWithPattern(value, "0.##########", app.array.DateTimeFormatInfo.LocaleConfig.getInvariant());
	}

    /// <summary>
    /// This function will check to see if the first byte can start a number: a digit, '.', '-' or '+'.
    /// </summary>
    @Override
    public final boolean consume(byte[] firstFew) {
        // firstFew must hold at least one byte.
        char firstChar = (char)(((int)firstFew[0] & 0xFF));
        return (firstChar >= '0' && firstChar <= '9') || (firstChar == '.') ||
			(firstChar == '-') || (firstChar == '+');
    }

    /// <summary>
    /// Returns the value of this Number object as a double.
    /// </summary>
    @Override
    public final double getDoubleValue()
	{
		return this.value;
	}

    @Override
    public final int getIntValue()
	{
        return (int)this.value;
	}

	//endregion

    static class NumberCodec implements app.host.tags.Printer
	{
        private static void emitNumber(app.pdf.parse.ByteChannel output, PdfObject parent, boolean setDocPos, long[] docLoc)
		{
            NumericValue num = ((NumericValue)parent);
            // Doubles outside the int range saturate the cast and fail the equality, so 1e10 takes
            // the fixed-point path. 3.0 is written as "3".
            int i = (int)num.value;

            String valueString;
            // write the value as an int if you can.
            if (i == num.value)
			{
                valueString = String.valueOf(i);
			}
			else
			{
                valueString = app.chart.items.PdfUtil.substringAfterChar(app.array.DoubleUtil.formatWithPattern(num.value, "F20", app.array.DateTimeFormatInfo.LocaleConfig.getInvariant()),'0');
			}
            // Taken before writing, so docLoc points at the first byte of the number.
            if (setDocPos)
			{
                docLoc[0] = output.getPosition();
			}
            output.writeString(valueString);
        }

        /**
         * Reads sign, digits and points from the buffer. A sign anywhere decides the sign of the
         * whole result, and the last sign seen wins. Only digits after the first point raise the
         * divisor, so "-12.5 " gives 125 / 10 = -12.5 with finalPosition 5. True only if at least
         * one byte was used and the number ended before the buffer did, so "12" alone gives false.
         */
        public static boolean parseDouble(byte[] content, double[] result, int[] finalPosition)
        {
            // parses the number by hand so that the count of bytes used is known.
			boolean negative = false;
			boolean hitPoint = false;
			double divide = 1F;
            result[0] = 0F;
            finalPosition[0] = 0;
            while (finalPosition[0] < content.length)
			{
                // Masking to 0..255 keeps bytes at or above 0x80 from turning into negative
                // values.
                int currentByte = (char)((content[finalPosition[0]]) & 0xFF);
				if (currentByte >= '0' && currentByte <= '9')
				{
                    result[0] *= 10;
                    result[0] += currentByte - '0';
					if (hitPoint)
					{
						divide *= 10;
					}
				}
				else if (currentByte == '.')
				{
					hitPoint = true;
				}
				else if (currentByte == '-')
				{
					negative = true;
				}
				else if (currentByte == '+')
				{
					negative = false;
				}
				else
				{
					break;
				}
                finalPosition[0]++;
			}
			if (negative)
			{
                result[0] *= -1;
			}
            result[0] = result[0] / divide;
            // false if nothing was parsed or the whole input was consumed.
            return finalPosition[0] > 0 && finalPosition[0] < content.length;
        }

        @Override
        public void startObject(app.pdf.parse.ByteChannel output, PdfObject writtenObject, long[] docLoc)
		{
            docLoc[0] = 0;
            emitNumber(output, writtenObject, true, docLoc);
        }

        @Override
		public void endObject(app.pdf.parse.ByteChannel output, PdfObject writtenObject)
		{
            // Scratch holder, because write does not report a position.
            long[] ignoredDocLoc = { 0L };
            emitNumber(output, writtenObject, false, ignoredDocLoc);
        }

        @Override
        public void printAll(app.pdf.parse.PdfLexer input, PdfObject[] result)
		{
			double value = 0F;
			double divide = 1;
			boolean hitPoint = false;
			boolean negative = false;
			try
			{
				input.skipWhitespace();
				int c;
				while (true)
				{
					if (!input.isOpen())
					{
						c = input.readChar();
					}
					else
					{
						break;
					}
					if (c >= '0' && c <= '9')
					{
						value *= 10;
						value += c - '0';
						if (hitPoint)
						{
							divide *= 10;
						}
					}
					else if (c == '.')
					{
						hitPoint = true;
					}
					else if (c == '-')
					{
						negative = true;
					}
					else if (c == '+')
					{
						negative = false;
					}
					else
					{
						// Steps back over the byte that ended the number, so the next reader sees
						// it.
						input.seek(-1L, 1);
						break;
					}
				}
			}
			catch (io.EndOfStreamException ignored)
			{
				// the input ended early: keep the result only if something was read
				if (value == 0F)
				{
					return;
				}
			}
			if (negative)
			{
				value = -value;
			}
			value = value / divide;
			((NumericValue)result[0]).value = value;
		}
	}
}
