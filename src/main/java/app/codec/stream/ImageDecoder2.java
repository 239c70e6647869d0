package app.codec.stream;

import app.exceptions.ArgumentNullException;
import lib.common.internal.memory.AllocatorFactory;
import image.jpeg2000.tile.CodeBlock;
import image.jpeg2000.tile.MathUtils;
import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.DynamicArray;
import app.mapping.GenericList;
import app.mapping.Traversable;
import app.render.impl2.ErrorMessage;
import app.errors.FormatError;

import java.util.Arrays;

/**
 * JPEG 2000 image decoder.
 * 
 * <p>Decoding times out after 130 seconds. If this time is exceeded a
 * {@link FormatError} will be thrown.</p>
 */
public abstract class ImageDecoder2 
{	
	/**
	 * Timer to check if timeout is reached.
	 */
	private DateTime timer = new DateTime();

	/**
	 * Current decoder state.
	 */
	private DecodeContext state = null;

	/**
	 * Copies attributes from <code>sourceImage</code> to
	 * <code>destinationImage</code>.
	 * 
	 * @param sourceImage Information source of destination data.
	 * @param destinationImage Information of the destination.
	 */
	private static void copyImage(ComponentImage sourceImage, 
									ComponentImage[] destinationImage) 
	{	
		long i;
		
		if (sourceImage == null)
		{
			throw (new ArgumentNullException("sourceImage"));
		}
		
		if (destinationImage[0] == null)
		{
			throw (new ArgumentNullException("destinationImage"));
		}
		
		destinationImage[0].setX0(sourceImage.getX0());

		destinationImage[0].setY0(sourceImage.getY0());

		destinationImage[0].setX1(sourceImage.getX1());

		destinationImage[0].setY1(sourceImage.getY1());

		for (i = 0; ((i & 0xFFFFFFFFL) < (destinationImage[0].getComponentCount() & 0xFFFFFFFFL)); 
			i++)
		{
			destinationImage[0].getComponents().get((int)i).
				setData(null);
		}
		
		destinationImage[0].getComponents().clear();
		
		destinationImage[0].setComponentCount(sourceImage.getComponentCount());

		GenericList<StreamPosition> streamPosition = 
				sourceImage.getComponents();
		GenericList<StreamPosition> streamPosition2 = 
				destinationImage[0].getComponents();

		for (i = 0; 
			((i & 0xFFFFFFFFL) < (destinationImage[0].getComponentCount() & 0xFFFFFFFFL)); 
			i++)
		{
			streamPosition2.add(streamPosition.get((int)i));

			streamPosition2.get((int)i).setData(null);
		}

		destinationImage[0].setColorSpace(sourceImage.getColorSpace());

		destinationImage[0].setProfileLength(sourceImage.getProfileLength());

		if ((destinationImage[0].getProfileLength() & 0xFFFFFFFFL) > 0)
		{
			destinationImage[0].setProfile((byte[])AllocatorFactory.policyFor(0).allocate(byte.class, (destinationImage[0].getProfileLength() & 0xFFFFFFFFL)));

			System.arraycopy(sourceImage.getProfile(), 0, destinationImage[0].getProfile(), 0, (int)destinationImage[0].getProfileLength());
		}
		else
		{
			destinationImage[0].setProfile(null);
		}
	}


	/**
	 * Decodes an image from the stream.
	 * 
	 * @param stream The stream.
	 * @param streamState The decoder state.
	 * @param decodedImage Receives the decoded image.
	 * @return <code>true</code> if the image was successfully decoded.
	 */
	public abstract boolean decode(ByteWindowReader stream, 
						DecodeContext streamState, 
						ComponentImage[] decodedImage);


	/**
	 * Initializes a new state instance for controlled decoding.
	 * 
	 * @return Decoder state.
	 */
	public DecodeContext newState()
	{
		DecodeContext state = new DecodeContext();

		initialize(state);

		return state;
	}

    /**
	 * Checks if timeout has expired.
	 */
	public void checkTimeout()
	{
		double mseconds;
		
		mseconds = DateTime.now().since(timer).seconds();
		
		if (mseconds > 130)
			throw(new FormatError("Decoding timeout has expired."));
	}

	/**
	 * Processes the next segment of the stream.
	 * 
	 * @param streamState The decoder state.
	 * @param stream The stream.
	 * @return <code>true</code> if the segment was successfully processed.
	 */
	public abstract boolean processSegment(DecodeContext streamState, ByteWindowReader stream);

    /**
	 * Decodes the data of the current tile.
	 * 
	 * @param streamState The decoder state.
	 * @param offset The tile index.
	 * @param decodedArray Array that receives the decoded data.
	 * @param decodedLength Size of the decoded data.
	 * @param stream The stream with tile data.
	 * @return <code>true</code> if the tile was successfully processed.
	 */
	public boolean decodeBlock(DecodeContext streamState, 
		long offset, 
		byte[][] decodedArray,
		long decodedLength,
		ByteWindowReader stream)
	{
		byte[] buffer = new byte[2];

		Container2 imageInformation;
		ByteOps decoderState;

		ChunkState tile;
		long bytesRead;
		long marker;

		// Checks
		StreamUtils.checkReaderAndStream(streamState, stream);

		decoderState = streamState.getState();

		if ((decoderState.getFlags() & 0x80L) == 0 || 
			(offset & 0xFFFFFFFFL) != streamState.getCurrentTile())
		{
			return false;
		}

		imageInformation = streamState.getContainer();
		
		tile = imageInformation.getTiles()[(int)offset];

		if (tile.getCodingParams() == null)
		{
			return false;
		}

		if (!TileDecoder.decodeTile(streamState.getTileCodec(), 
                                   tile.getCodingParams().getBlocks(), 
                                   tile.getTileHeader(),
								   offset, 
								   streamState.getStreamIndex(), 
								   this)) 
		{
			decoderState.setFlags((int) (decoderState.getFlags() | 0x8000L));
			return false;
		}
		
		if (!streamState.getTileCodec().decode(decodedArray[0], 
										decodedLength))
		{
			return false;
		}
		
		decoderState.setHeaderPending(false);
		decoderState.setFlags((int) (decoderState.getFlags() & 0xFFFFFF7FL));
		tile.release();
		streamState.getTileCodec().endTile();

		if (StreamUtils.available(stream) == 0 && 
      (decoderState.getFlags() & 0xFFFFFFFFL) == 64)
		{
			return true;
		}
		
		if (decoderState.getFlags() != 0x100)
		{
			byte[][] buff = new byte[1][];
			long[] tmpI = new long[1];
			
			buff[0] = buffer;
			tmpI[0] = 0L;
			
			bytesRead = StreamUtils.read(stream, buff, tmpI, 2L);
			
			buffer = buff[0];
			
			if (bytesRead != 2)
			{
				return false;
			}
			
			long[] tmpM = new long[1];
    
			tmpM[0] = 0L;

			StreamUtils.readUnsigned(buffer, tmpI[0], tmpM, 2L);

			marker = tmpM[0];

			if (marker == 0xFFD9)
			{
				streamState.setCurrentTile(0);
				decoderState.setFlags(0x100);
			}
			else if (marker != 0xFF90)
			{
				if (StreamUtils.available(stream) == 0)
				{
					decoderState.setFlags(64);
					return true;
				}

				return false;
			}
		}

		return true;
	}

    /**
	 * Reads tile-part headers until the data of the next tile can be decoded.
	 * 
	 * <p>Data is modified in <code>streamState</code>. If the stripe cannot be
	 * completed, <code>decodeStripe</code> reads the data that is currently
	 * available through the <code>stream</code> argument.</p>
	 * 
	 * @param streamState The decoder state.
	 * @param offset Receives the tile index.
	 * @param size Receives the size of the decoded data.
	 * @param width Receives the width.
	 * @param height Receives the height.
	 * @param level Receives the level.
	 * @param bitDepth Receives the bit depth.
	 * @param position Receives the position.
	 * @param complete Indicates whether or not there are more tiles to be
	 *        decoded.
	 * @param stream The stream with tile data.
	 * @return <code>true</code> if the stripe was successfully processed.
	 */
	public boolean decodeStripe(
		DecodeContext streamState, 
		long[] offset, 
		long[] size, 
		int[] width, 
		int[] height, 
		int[] level, 
		int[] bitDepth,
		long[] position, 
		boolean[] complete, 
		ByteWindowReader stream) 
	{
		byte[] buffer;

		ByteOps decoderState;
		byte[] markerSegment;
		byte[][] buff;
		long[] tmpPos;

		long marker;
		long segmentLength;
		long nextMarker;
		long bytesRead;

		MarkerHandler markerHandler;

		// Checks
		StreamUtils.checkReaderAndStream(streamState, stream);
		
		if (streamState.getState().getFlags() == 0x100)
		{
			marker = 0xFFD9;
			segmentLength = 0;
			nextMarker = 0;
		}
		else
		{
			if ((streamState.getState().getFlags() & 0xFFFFFFFFL) != 8)
			{
				return false;
			}

			segmentLength = 0;
			nextMarker = 0;
			marker = 0xFF90;
		}

		segments:
		while (!streamState.getState().isStopped() && 
			marker != 0xFFD9)
		{
			long[] length = {segmentLength};
			long currentMarker = marker;
			long followingMarker = nextMarker;

			while (true)
			{
				// 1 when the tile data can be decoded, 0 on failure.
				int status;

				if (currentMarker != 0xFF93)
				{
					decoderState = streamState.getState();

					if (StreamUtils.available(stream) != 0)
					{
						markerSegment = decoderState.getBuffer();

						decoderState.setBufferPosition(0L);

						buff = new byte[][]{markerSegment};
						tmpPos = new long[]{0L};

						bytesRead = StreamUtils.read(stream, buff, tmpPos, 2L);

						markerSegment = buff[0];

						decoderState.setBuffer(markerSegment);
						decoderState.setBufferPosition(tmpPos[0]);

						if ((bytesRead & 0xFFFFFFFFL) == 2)
						{
							StreamUtils.readUnsigned(markerSegment, decoderState.getBufferPosition(), length, 2L);

							decoderState.setBufferPosition((decoderState.getBufferPosition() & 0xFFFFFFFFL) + 2 & 0xFFFFFFFFL);

							if ((currentMarker & 0xFFFFFFFFL) == 0x8080 && 
								StreamUtils.available(stream) == 0)
							{
								decoderState.setFlags(64);
								status = 1;
							}
							else if ((length[0] & 0xFFFFFFFFL) < 2)
							{
								status = 0;
							}
							else
							{
								if ((decoderState.getFlags() & 0xFFFFFFFFL & 0x10L & 0xFFFFFFFFL) > 0)
								{
									decoderState.setTileRemaining((decoderState.getTileRemaining() & 0xFFFFFFFFL) - 
								((length[0] & 0xFFFFFFFFL) + 2 & 0xFFFFFFFFL) & 0xFFFFFFFFL);
								}
								
								length[0] = (length[0] & 0xFFFFFFFFL) - 2 & 0xFFFFFFFFL;

								markerHandler = 
									Codec.getInstance().getHandler(currentMarker);

								if ((decoderState.getFlags() & 0xFFFFFFFFL & (markerHandler.getAllowedStates() & 0xFFFFFFFFL) & 0xFFFFFFFFL) != 0) 
								{
									if ((length[0] & 0xFFFFFFFFL) > (decoderState.getBufferSize() & 0xFFFFFFFFL))
									{
										buffer = (byte[])AllocatorFactory.policyFor(0).allocate(byte.class, (length[0] & 0xFFFFFFFFL));

										System.arraycopy(decoderState.getBuffer(), 0, buffer, 0, (int)decoderState.getBufferSize());

										decoderState.setBuffer(buffer);
              
										decoderState.setBufferSize(length[0]);

										decoderState.setBufferPosition(0L);
									}

									buff[0] = decoderState.getBuffer();
									tmpPos[0] = decoderState.getBufferPosition();

									bytesRead = StreamUtils.read(stream, buff, tmpPos, length[0]);

									decoderState.setBuffer(buff[0]);
									decoderState.setBufferPosition(tmpPos[0]);
									
									if ((bytesRead & 0xFFFFFFFFL) == (length[0] & 0xFFFFFFFFL) && 
										markerHandler.getParser() != null && 
										markerHandler.getParser().parse(
											streamState, 
											decoderState.getBuffer(), 
											(int)decoderState.getBufferPosition(), 
											(int)length[0]) && 
										StreamUtils.registerTileMarker(
											streamState.getCurrentTile() & 0xFFFFFFFFL,
											streamState.getStreamIndex(),
											markerHandler.getMarker(),
											((stream.getPosition() & 0xFFFFFFFFL) - (length[0] & 0xFFFFFFFFL) & 0xFFFFFFFFL) - 4 & 0xFFFFFFFFL,
											(length[0] & 0xFFFFFFFFL) + 4 & 0xFFFFFFFFL))
									{
										if (markerHandler.getMarker() == 0xFF90)
										{
											long tmp0 = ((stream.getPosition() & 0xFFFFFFFFL) - (length[0] & 0xFFFFFFFFL) & 0xFFFFFFFFL) - 4 & 0xFFFFFFFFL & 0xFFFFFFFFL;
											
											if (tmp0 > decoderState.getLastTilePosition())
											{
												decoderState.setLastTilePosition(tmp0);
											}
										}
										
										if (decoderState.isSkipTileData())
										{
											if (stream.skip(
                (decoderState.getTileRemaining() & 0xFFFFFFFFL)) == (decoderState.getTileRemaining() & 0xFFFFFFFFL))
											{
												currentMarker = 0xFF93;
												continue;
											}
										}
										else
										{
											buff[0] = decoderState.getBuffer();
											tmpPos[0] = decoderState.getBufferPosition();

											bytesRead = StreamUtils.read(stream, buff, tmpPos, 2L);

											markerSegment = buff[0];

											decoderState.setBuffer(markerSegment);
											decoderState.setBufferPosition(tmpPos[0]);

											if ((bytesRead & 0xFFFFFFFFL) == 2)
											{
												long[] tmpL2 = {followingMarker};

												StreamUtils.readUnsigned(markerSegment, 
													decoderState.getBufferPosition(), tmpL2, 2L);

												followingMarker = tmpL2[0];

												decoderState.setBufferPosition((decoderState.getBufferPosition() & 0xFFFFFFFFL) + 2 & 0xFFFFFFFFL);

												currentMarker = followingMarker & 0xFFFFFFFFL;
												continue;
											}
										}

										status = 0;
									}
									else
									{
										status = 0;
									}
								}
								else
								{
									status = 0;
								}
							}
						}
						else
						{
							status = 0;
						}
					}
					else
					{
						decoderState.setFlags(64);
						status = 1;
					}
				}
				else
				{
					status = 1;
				}

				segmentLength = length[0];

				if (status == 0)
				{
					return false;
				}

				if (StreamUtils.available(stream) == 0 && 
					streamState.getState().getFlags() == 64)
				{
					break;
				}

				if (!streamState.getState().isSkipTileData())
				{
					if (!Codec.getInstance().nextTilePart(streamState, stream))
					{
						return false;
					}

					if (streamState.getState().isStopped())
					{
						continue segments;
					}
				}
				else
				{
					streamState.getState().setTilePending(false);
					streamState.getState().setHeaderPending(false);
					streamState.getState().setFlags(8);
				}

				buff = new byte[][]{streamState.getState().getBuffer()};
				tmpPos = new long[]{streamState.getState().getBufferPosition()};

				bytesRead = StreamUtils.read(stream, buff, tmpPos, 2L);

				markerSegment = buff[0];

				streamState.getState().setBuffer(markerSegment);
				streamState.getState().setBufferPosition(tmpPos[0]);

				if ((bytesRead & 0xFFFFFFFFL) != 2)
				{
					return false;
				}

				long[] tmpL = {nextMarker};

				StreamUtils.readUnsigned(markerSegment, streamState.getState().getBufferPosition(), tmpL, 2L);

				nextMarker = tmpL[0];

				streamState.getState().setBufferPosition((streamState.getState().getBufferPosition() & 0xFFFFFFFFL) + 2 & 0xFFFFFFFFL);

				marker = nextMarker & 0xFFFFFFFFL;
				continue segments;
			}

			break;
		}

		if (marker == 0xFFD9 && 
			(streamState.getState().getFlags() & 0xFFFFFFFFL) != 0x100)
		{
			streamState.setCurrentTile(0);
			streamState.getState().setFlags(0x100);
		}
		
		if (!streamState.getState().isStopped())
		{
			ChunkState[] tiles = streamState.getContainer().getTiles();

			int tileCount = streamState.getContainer().getTilesY() * streamState.getContainer().getTilesX();

			long tileIndex = streamState.getCurrentTile() & 0xFFFFFFFFL;

			// Skips tiles without data.
			while (streamState.getCurrentTile() < tileCount)
			{
				if (tiles[(int)tileIndex].getCodingParams() != null && 
					tiles[(int)tileIndex].getCodingParams().getLength() != 0)
				{
					break;
				}

				streamState.setCurrentTile(streamState.getCurrentTile() + 1);

				tileIndex++;
			}

			if (streamState.getCurrentTile() == tileCount)
			{
				complete[0] = false;
				return (true); // Done with this stripe (nothing more to do).
			}
		}

		if (!TileDecoder.prepareTile(streamState.getTileCodec(), streamState.getCurrentTile() & 0xFFFFFFFFL))
		{
			return (false);
		}

		offset[0] = 
			(streamState.getCurrentTile() & 0xFFFFFFFFL);
		complete[0] = true;
		size[0] = TileDecoder.getOutputSize(streamState.getTileCodec());

		TileInfo[] tmpTiles = streamState.getTileCodec().getTileData().getTileInfos();

		width[0] = tmpTiles[0].getWidth();
    
		height[0] = tmpTiles[0].getHeight();
    
		level[0] = tmpTiles[0].getLevel();
    
		bitDepth[0] = tmpTiles[0].getBitDepth();
    
		position[0] = tmpTiles[0].getPosition();

		streamState.getState().setFlags( (int) ((streamState.getState().getFlags() & 0xFFFFFFFFL | (0x80L)) & 0xFFFFFFFFL));

		return true;
	}

	/**
	 * Initializes the instance for decoding.
	 * 
	 * @param state The decoder state to initialize.
	 */
	protected final void initialize(DecodeContext state)
	{
		ByteOps streamState = new ByteOps();

		state.setState(streamState);
		
		streamState.setDefaultTile(new ChunkState());
		streamState.getDefaultTile().reset();

		state.getState().setBuffer((byte[])AllocatorFactory.policyFor(0).allocate(byte.class, 1000L));

		state.getState().setBufferSize(1000L);

		streamState.setLastTileIndex(-1);
		
		streamState.setLastTilePosition(0L);

		state.setContainer(new Container2());
		
		state.getContainer().setOffset(0L);
		
		SegmentInfo segInfo = new SegmentInfo();
		segInfo.setCapacity( 100);
		segInfo.setCount( 0);

		int len = segInfo.getCapacity();
    
		segInfo.setMarkers(AllocatorFactory.policyFor(1).allocateArray(FrameHeader2.class, len));

		FrameHeader2[] hdr = segInfo.getMarkers();

		for (int i = 0; i < len; i++)
		{
			hdr[i] = new FrameHeader2();
		}
		
		segInfo.setSegments(null);

		state.setSegmentInfo(segInfo);
	}

    /**
	 * Attempts to get the current decoding state. If no state has been initialized
	 * in this instance using {@link #newState}, then state is initialized.
	 * 
	 * @return Decoder state.
	 */
	public DecodeContext getState()
	{
		if (state == null)
		{ 
			state = newState();
		}

		return state;
	}

	/**
	 * The decoding state that the header, region, decode and output calls are given, as
	 * {@link #getState} hands it out.
	 */
	public DecodeContext getFlags()
	{
		return getState();
	}
  
    /**
	 * Sets the decoder area to be decoded.
	 * 
	 * @param state The decoder state.
	 * @param image Information about the image.
	 * @param x0 Left corner (x-axis) of the decoded area.
	 * @param y0 Upper corner (y-axis) of the decoded area.
	 * @param x1 Right corner (x-axis) of the decoded area.
	 * @param y1 Lower corner (y-axis) of the decoded area.
	 * @return <code>true</code> if the area was successfully set.
	 *         <code>false</code> if coordinates are outside image dimensions or
	 *         appropriate coordinates could not be found.
	 */
	public boolean setRegion(
		DecodeContext state, 
		ComponentImage image, 
		int x0, 
		int y0, 
		int x1, 
		int y1) 
	{
		long tmpL;

		Container2 imageInformation;
		ComponentImage imageInfo;

		imageInformation = state.getContainer();

		imageInfo = state.getImage();
		
		if ((state.getState().getFlags() & 0xFFFFFFFFL) != 8)
		{
			return false;
		}

		if (x0 == 0 && y0 == 0 && x1 == 0 && y1 == 0)
		{
			state.getState().setStartTileX(0L);
			state.getState().setStartTileY(0L);
			state.getState().setEndTileX(imageInformation.getTilesX() & 0xFFFFFFFFL);
			state.getState().setEndTileY(imageInformation.getTilesY() & 0xFFFFFFFFL);

			return true;
		}

		if (x0 < 0 || y0 < 0)
		{
			throw (new ErrorMessage(
        "x and y start coordinates must be non negative"));
		}

		tmpL = x0 & 0xFFFFFFFFL;
		
		if (tmpL > (imageInfo.getX1() & 0xFFFFFFFFL))
		{
			return (false);
		}
		
		if (tmpL < (imageInfo.getX0() & 0xFFFFFFFFL))
		{
			state.getState().setStartTileX(0L);
			tmpL = imageInfo.getX0();
		}
		else
		{
			state.getState().setStartTileX(
				(tmpL - (imageInformation.getTileOriginX() & 0xFFFFFFFFL) & 0xFFFFFFFFL) / (imageInformation.getTileWidth() & 0xFFFFFFFFL) & 0xFFFFFFFFL);
		}
		
		image.setX0(tmpL);

		tmpL = y0 & 0xFFFFFFFFL;

		if (tmpL > (imageInfo.getY1() & 0xFFFFFFFFL))
		{
			return (false);
		}
		
		if (tmpL < (imageInfo.getY0() & 0xFFFFFFFFL))
		{
			state.getState().setStartTileY(0L);
			tmpL = imageInfo.getY0();
		}
		else
		{
			state.getState().setStartTileY( 
				(tmpL - (imageInformation.getTileOriginY() & 0xFFFFFFFFL) & 0xFFFFFFFFL) / (imageInformation.getTileHeight() & 0xFFFFFFFFL) & 0xFFFFFFFFL);
		}
		
		image.setY0(tmpL);

		if (x1 < 0 || y1 < 0)
		{
			throw (new ErrorMessage(
        "x and y end coordinates must be non negative"));
		}

		tmpL = x1 & 0xFFFFFFFFL;

		if (tmpL < (imageInfo.getX0() & 0xFFFFFFFFL))
		{
			return (false);
		}
		
		if (tmpL > (imageInfo.getX1() & 0xFFFFFFFFL))
		{
			state.getState().setEndTileX(
				(imageInformation.getTilesX() & 0xFFFFFFFFL));
			tmpL = imageInfo.getX1();
		}
		else
		{
			state.getState().setEndTileX(
				MathUtils.roundUp(x1 - 
        (int)imageInformation.getTileOriginX(), 
        (int)imageInformation.getTileWidth()) & 0xFFFFFFFFL);
		}
		
		image.setX1(tmpL);

		tmpL = y1 & 0xFFFFFFFFL;

		if (tmpL < (imageInfo.getY0() & 0xFFFFFFFFL))
		{
			return (false);
		}
		
		if (tmpL > (imageInfo.getY1() & 0xFFFFFFFFL))
		{
			state.getState().setEndTileY(
				(imageInformation.getTilesY() & 0xFFFFFFFFL));
			tmpL = imageInfo.getY1();
		}
		else
		{
			state.getState().setEndTileY(
				MathUtils.roundUp(y1 - (int)imageInformation.getTileOriginY(), 
					(int)imageInformation.getTileHeight()) & 0xFFFFFFFFL);
		}
		
		image.setY1(tmpL);

		state.getState().setRegionDefined(true);

		GenericList<StreamPosition> streamComponent = 
				image.getComponents();

		for (int i = 0; i < image.getComponentCount(); i++)
		{
			streamComponent.get(i).setX0( 
				MathUtils.roundUp((int)image.getX0(), 
					(int)streamComponent.get(i).getDx()) & 0xFFFFFFFFL);

			streamComponent.get(i).setY0( 
				MathUtils.roundUp((int)image.getY0(), 
					(int)streamComponent.get(i).getDy()) & 0xFFFFFFFFL);

			int componentX1 = MathUtils.roundUp((int)image.getX1(), 
				(int)streamComponent.get(i).getDx());
			int componentY1 = MathUtils.roundUp((int)image.getY1(), 
				(int)streamComponent.get(i).getDy());

			int componentWidth = MathUtils.ceilDivPow2(componentX1, 
					(int)streamComponent.get(i).getFactor())
					- MathUtils.ceilDivPow2((int)streamComponent.get(i).getX0(), 
						(int)streamComponent.get(i).getFactor());

			if (componentWidth < 0)
			{
				return false;
			}

			streamComponent.get(i).setWidth(componentWidth & 0xFFFFFFFFL);

			int componentHeight = MathUtils.ceilDivPow2(componentY1, 
						(int)streamComponent.get(i).getFactor())
					   - MathUtils.ceilDivPow2((int)streamComponent.get(i).getY0(), 
						(int)streamComponent.get(i).getFactor());

			if (componentHeight < 0)
			{
				return false;
			}

			streamComponent.get(i).setHeight(componentHeight & 0xFFFFFFFFL);
		}
		
		return true;
	}

	/**
	 * Decodes a complete image.
	 * 
	 * @param context The decoder state.
	 * @param reader The stream.
	 * @param image An information structure for the decoded image.
	 * @return <code>true</code> when decoding has finished.
	 */
	public boolean decodeAll(DecodeContext context, 
		ByteWindowReader reader,
		ComponentImage[] image)
	{
		DateTime.now().copyTo(timer);

		ComponentImage image2 = new ComponentImage();

		ComponentImage[] tmpImg = new ComponentImage[1];

		tmpImg[0] = image2;

		// Copy image information structure.
		copyImage(image[0], tmpImg);

		context.setOutputImage(tmpImg[0]);

		byte[] decodedArray = (byte[])AllocatorFactory.policyFor(0).allocate(byte.class, 1000L);

		long decodedArrayLength = 1000;

		// Variables used to receive values from decodeStripe method.
		boolean complete2 = true;
		int width2 = 0;
		int height2 = 0;
		int level2 = 0;
		int bitDepth2 = 0;
		long offset = 0;
		long size2 = 0;
		long position2 = 0;

		// Number of processed tiles.
		long tileCounter = 0;

		byte[][] tmpBuff_0;

		do
		{
			long[] tmpOffset = {offset};
			long[] tmpSize = {size2};
			int[] tmpWidth = {width2};
			int[] tmpHeight = {height2};
			int[] tmpLevel = {level2};
			int[] tmpBitDepth = {bitDepth2};
			long[] tmpPosition = {position2};
			boolean[] tmpComplete = {complete2};

			boolean stripeFailed = !decodeStripe(context, 
					tmpOffset, 
					tmpSize, 
					tmpWidth, 
					tmpHeight, 
					tmpLevel,
					tmpBitDepth,
					tmpPosition, 
					tmpComplete, 
					reader);

			offset = tmpOffset[0];
			size2 = tmpSize[0];
			width2 = tmpWidth[0];
			height2 = tmpHeight[0];
			level2 = tmpLevel[0];
			bitDepth2 = tmpBitDepth[0];
			position2 = tmpPosition[0];
			complete2 = tmpComplete[0];

			if (stripeFailed)
			{
				break;
			}

			checkTimeout();

			if (!complete2)
			{
				break;
			}

			if ((size2 & 0xFFFFFFFFL) > (decodedArrayLength & 0xFFFFFFFFL))
			{
				decodedArray = Arrays.copyOf(decodedArray, (int)size2);
				decodedArrayLength = size2;
			}
			
			tmpBuff_0 = new byte[1][];
			tmpBuff_0[0] = decodedArray;
			
			if (!decodeBlock(context, 
				offset,
				tmpBuff_0,
				size2, 
				reader))
			{
				break;
			}
			
			checkTimeout();

			if (!context.getTileCodec().writeImage(
				tmpBuff_0,
				context.getOutputImage()))
			{
				decodedArray = tmpBuff_0[0];
				
				break;
			}

			decodedArray = tmpBuff_0[0];
			
			checkTimeout();

			if (StreamUtils.available(reader) == 0 && 
          context.getState().getFlags() == 64)
			{
				break; // Done with this image.
			}

			tileCounter++;
		}
		while ((tileCounter & 0xFFFFFFFFL) != 
        context.getContainer().getTilesY() * 
        context.getContainer().getTilesX());

		GenericList<StreamPosition> sourceComp = 
				image[0].getComponents();
		GenericList<StreamPosition> destComp = 
				context.getOutputImage().getComponents();

		checkTimeout();

		long componentCount = image[0].getComponentCount() & 0xFFFFFFFFL;

		for (int i = 0; i < componentCount; i++)
		{
			StreamPosition source = sourceComp.get(i);
			StreamPosition dest = destComp.get(i);

			source.setDecodedLevels(dest.getDecodedLevels());

			source.setData(dest.getData());
		}

		return true;
	}

	/**
	 * Reads JPEG 2000 header information.
	 * 
	 * @param reader The stream.
	 * @param context The decoder state.
	 * @param image Receives information about the image.
	 * @return <code>true</code> when the header has been read.
	 */
	protected final boolean startDecoding(
		ByteWindowReader reader,
		DecodeContext context,
		ComponentImage[] image) 
	{
		byte[][] tmpBuff_0;

		long[] tmpL1;
    
		long marker;

		long segmentLength = 0;

		// 1 if the first tile-part marker has been reached.
		int found;

		MarkerHandler markerCodec;

		// Checks
		StreamUtils.checkReaderAndStream(context, reader);

		// New image object will replace existing empty image.
		context.setImage(new ComponentImage());

		// Check for invalid calls and possible object disposal.
		if (context.getState().getFlags() != (0))
		{
			throw (new ErrorMessage(
        "Decoder state is invalid"));
		}
    
		StreamUtils.checkReaderAndStream(context, reader);

		context.getState().setFlags((0x1));
		
		Codec.getInstance().readStart(
			context, 
			reader);

		StreamUtils.read(reader,
			new byte[][]{context.getState().getBuffer()},
			new long[]{0L},
			2L);
		
		tmpL1 = new long[1];
    
		tmpL1[0] = 0;

		StreamUtils.readUnsigned(context.getState().getBuffer(), 0L, tmpL1, 2L);

		marker = tmpL1[0];

		// Reads the main header marker segments up to the first tile-part marker.
		while (true) 
		{
			long currentMarker = marker & 0xFFFFFFFFL;

			if (currentMarker == 0xFF90)
			{
				found = 1;
				break;
			}

			if (currentMarker < 0xFF00)
			{
				found = 0;
				break;
			}

			markerCodec = 
				Codec.getInstance().getHandler(currentMarker);

			// No handler for this marker: search for the next one.
			if (markerCodec.getMarker() == (0x0))
			{
				tmpL1 = new long[1]; 
				tmpL1[0] = marker;

				boolean skipped = Codec.getInstance().skipToMarker(context,
										reader,
										tmpL1);

				marker = tmpL1[0];
				
				if (!skipped)
				{
					found = 0;
					break;
				}
				
				if ((marker & 0xFFFFFFFFL) == 0xFF90)
				{
					found = 1;
					break;
				}
				
				markerCodec = 
					Codec.getInstance().getHandler(marker & 0xFFFFFFFFL);
			}

			if ((context.getState().getFlags() & 0xFFFFFFFFL & (markerCodec.getAllowedStates() & 0xFFFFFFFFL) & 0xFFFFFFFFL) == 0)
			{
				found = 0;
				break;
			}
			
			// Check segment length.
			tmpBuff_0 = new byte[1][];
			tmpBuff_0[0] = context.getState().getBuffer();
    
			tmpL1 = new long[1];
    
			tmpL1[0] = 0;

			if ((StreamUtils.read(reader, tmpBuff_0, tmpL1, 2L) & 0xFFFFFFFFL) != 2)
			{
				found = 0;
				break;
			}
			
			long[] tmpL2 = new long[1];
    
			tmpL2[0] = segmentLength;

			StreamUtils.readUnsigned(tmpBuff_0[0], 0L, tmpL2, 2L);

			if ((tmpL2[0] & 0xFFFFFFFFL) < 2)
			{
				found = 0;
				break;
			}

			segmentLength = (tmpL2[0] & 0xFFFFFFFFL) - 2 & 0xFFFFFFFFL;

			if ((segmentLength & 0xFFFFFFFFL) > (context.getState().getBufferSize() & 0xFFFFFFFFL))
			{
				context.getState().setBuffer(Arrays.copyOf(context.getState().getBuffer(), (int)segmentLength));
				
				context.getState().setBufferSize(segmentLength);
			}

			tmpBuff_0[0] = (byte[])AllocatorFactory.policyFor(0).allocate(byte.class, (segmentLength & 0xFFFFFFFFL));

			tmpL1[0] = 0;

			// Parse arguments from the segment.
			if ((StreamUtils.read(reader, 
					tmpBuff_0, 
					tmpL1, 
					segmentLength) & 0xFFFFFFFFL) != (segmentLength & 0xFFFFFFFFL) || 
				!markerCodec.getParser().parse(
					context,
					tmpBuff_0[0],
					0,
					(int)segmentLength) || 
				!Codec.getInstance().registerMainMarker(
					context.getStreamIndex(),
					markerCodec.getMarker(),
					((reader.getPosition() & 0xFFFFFFFFL) - (segmentLength & 0xFFFFFFFFL) & 0xFFFFFFFFL) - 4 & 0xFFFFFFFFL,
					(segmentLength & 0xFFFFFFFFL) + 4 & 0xFFFFFFFFL))
			{
				found = 0;
				break;
			}
			
			tmpBuff_0[0] = new byte[2];

			tmpL1[0] = 0;

			if ((StreamUtils.read(reader,
				tmpBuff_0,
				tmpL1, 
				2L) & 0xFFFFFFFFL) != 2)
			{
				found = 0;
				break;
			}
			
			long[] tmpL3 = new long[1];
    
			tmpL3[0] = marker;

			StreamUtils.readUnsigned(tmpBuff_0[0],
				0L,
				tmpL3, 2L);

			marker = tmpL3[0];
		}
		
		if (found != 0)
		{
			context.getStreamIndex().setMainHeaderEnd(reader.getPosition() - 2L);
			context.getState().setFlags((0x8));
		}

		StreamUtils.checkReaderAndStream(context, reader);

		ComponentImage cImage = context.getImage();
		long tilesLength = 
			context.getContainer().getTilesY() * 
			context.getContainer().getTilesX();
	 
		ChunkState[] t2 = context.getContainer().getTiles();
    
		long nbComponents = cImage.getComponentCount();
    
		ChunkState t = context.getState().getDefaultTile();

		long matrixSize = nbComponents * nbComponents;
        
		// Initialize the tiles from the default decoder tile (all tiles are the
		// same).
		for (long n = 0; n < tilesLength; n++)
		{
			Region[] regions = t2[(int)n].getRegions();

			// Decoder tile must be copied for each individual tile.
			t2[(int)n] = (ChunkState)t.copy();
		
			t2[(int)n].setStatus(0L);
			
			t2[(int)n].setRegions(regions);
			
			if (t.getTransformMatrix() != null)
			{
				t2[(int)n].setTransformMatrix((float[])AllocatorFactory.policyFor(1).allocate(float.class, matrixSize & 0xFFFFFFFFL));
				
				System.arraycopy(t.getTransformMatrix(), 0, t2[(int)n].getTransformMatrix(), 0, (int)matrixSize);
			}

			t2[(int)n].setCodeBlocks(new GenericList<>((Traversable)t.getCodeBlocks()));
			
			GenericList s1 = 
					t.getCodeBlocks();
			
			GenericList<CodeBlock> s2 = 
					t2[(int)n].getCodeBlocks();

			for (long kk = 0; (kk & 0xFFFFFFFFL) < (t.getCodeBlockCount() & 0xFFFFFFFFL); kk++)
			{
				if (((CodeBlock)s1.get((int)kk)).getData() != null)
				{
					s2.get((int)kk).setData((byte[])AllocatorFactory.policyFor(0).allocate(byte.class, ((CodeBlock)s1.get((int)kk)).getDataLength() & 0xFFFFFFFFL));
					
					System.arraycopy(((CodeBlock)s1.get((int)kk)).getData(), 0, s2.get((int)kk).getData(), 0, ((CodeBlock)s1.get((int)kk)).getDataLength());
				}
			}
			
			t2[(int)n].setComponentParams(new GenericList<>((Traversable)t.getComponentParams()));
			
			Region[] rgs = t.getRegions();

			for (int i1 = 0; i1 < MathUtils.roundUp((int)nbComponents, 10); i1++)
			{
				regions[i1] = (Region)rgs[i1].copy();
			}
		}
		// end of initialization of decoder tile.

		context.setTileCodec(new SimpleCodec());

		context.getTileCodec().setup(
			cImage,
			context.getContainer());
		
		image[0] = new ComponentImage();
		
		copyImage(context.getImage(), image);

		context.getStreamIndex().setTileCount(
			context.getContainer().getTilesX() *
			context.getContainer().getTilesY());

		context.getStreamIndex().setSegments(new GenericList<>(
			DynamicArray.asListOf(
				AllocatorFactory.policyFor(1).allocateArray(
					Segment.class,
					context.getStreamIndex().getTileCount()))));
				
		GenericList sList = 
			 context.getStreamIndex().getSegments();
		
		for (int nbSegs = 0;
			nbSegs < context.getStreamIndex().getTileCount();
			nbSegs ++)
		{
			if (sList.get(nbSegs) == null)
			{
				sList.set(nbSegs, new Segment());
			}
			
			((Segment)sList.get(nbSegs)).setCapacity(100L);
			
			((Segment)sList.get(nbSegs)).setIndex(0);
			
			((Segment)sList.get(nbSegs)).setHeaders(AllocatorFactory.policyFor(1).allocateArray(
				FrameHeader2.class,
				(((Segment)sList.get(nbSegs)).getCapacity() & 0xFFFFFFFFL)));
		}
		
		return true;
	}

	/**
	 * Reads the header of the image, as {@link #decode(ByteWindowReader, DecodeContext, ComponentImage[])}.
	 */
	public boolean readHeader(ByteWindowReader reader, DecodeContext context, ComponentImage[] image)
	{
		return decode(reader, context, image);
	}

	/**
	 * Decodes the whole image once the header is read, as {@link #decodeAll}.
	 */
	public boolean decode(DecodeContext context, ByteWindowReader reader, ComponentImage[] image)
	{
		return decodeAll(context, reader, image);
	}

	/**
	 * Drops the tile coder once the image is decoded.
	 */
	public void finish()
	{
		getState().setTileCodec(null);
	}

	/**
	 * Reads what follows the image data, as {@link #processSegment}.
	 */
	public boolean writeOutput(DecodeContext context, ByteWindowReader reader)
	{
		return processSegment(context, reader);
	}
}
