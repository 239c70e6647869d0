package font.opentype.table;

/**
 * Each step consumes one token: a number becomes an operand, and an operator name is appended to
 * the log.
 */
final class HintMaskProcessor extends AbstractFontProgram {

	private int stemCount;

	public HintMaskProcessor(int stemCount) {

		super();
		
		this.stemCount = stemCount;
		
	}

	// the outline builder that counts the stems
	private GlyphOutlineBuilder getHintState() {
		return (GlyphOutlineBuilder) getLoader();
	}

	@Override
	protected final IndexedCursor createInterpreter(ByteReaderStack data) {
		
		return new CharStringReader2(data, stemCount);
		
	}

	@Override
	protected final void step(IndexedCursor parser) {
	
		CharStringReader2 reader = (CharStringReader2)parser; 
		
		switch (reader.nextType()) {

			case 1:
			{
				this.reader.pushNumber(reader.readNumber());
				break;
			}
			case 0:
			{
				String opName = reader.operatorName();
	
				getLoader().writeName(opName);
				
				// the mask bytes after hintmask/cntrmask are pushed as operands
				if (("hintmask".equals(opName) || ("cntrmask".equals(opName))) && (getHintState().getMaskByteCount() > 0)) {
					
					// The mask has one bit per stem the builder has counted so far.
					long maskLength = (long) getHintState().getMaskByteCount();
					
					// With a mask length of 0, no bytes are read, but the marker below is still
					// logged.
					if (maskLength != 0) {
					
						for (int i = 0; i < maskLength; i++) {
							
							reader.advance();
							
							this.reader.pushNumber(reader.readUnsignedByte());
							
						}
						
					}

					// This marker follows the mask bytes, so the log shows where they ended.
					getLoader().writeName("pickupyourfreakingmask");
					
				}
			
				break;

			}

			case 2:
			{
				this.reader.pushNumber(reader.readFixed());
				break;
			}

		}

	}

}
