/*
 * Steps an adaptive binary integer decoder through three phases (a sign bit, a unary prefix and a
 * binary suffix) while walking a context tree that a ScanDecoder grows on demand. Callers pass
 * state in one-element arrays so each helper can update several values. decodeBitSwitch picks or
 * creates a context node and decodes one bit. swapState handles the sign, and advanceState and
 * adjustInterval, reached through nextState, shape the magnitude until the step reaches 1.
 */
package app.codec.arith;

import codec.bytes.decode.ValueHolder;

public final class ArithmeticHelper
{
	/**
	 * Halves the step, then moves pos by half the new step toward the decoded side. At step 1 only
	 * a 0 bit still moves pos, down by one. E.g. step 2 becomes 1, so pos 2 stays 2 on a 1 bit and
	 * drops to 1 on a 0 bit.
	 */
	public static void adjustInterval(boolean additive, int[] pos, int[] step)
	{
		step[0] /= 2;
		if (step[0] != 1)
		{
			if (additive)
				pos[0] = pos[0] + (step[0] >> 1);
			else
				pos[0] = pos[0] - (step[0] >> 1);
		}
		else if (!additive)
			pos[0] = pos[0] - 1;
	}
	public static int nextState(ValueHolder<Integer> holder, int state, boolean bit, boolean[] additive, int[] left, int[] right, int[] level)
	{
		if (state != 2)
		{
			if (state == 3)
				adjustInterval(bit, left, right);
		}
		else
			state = advanceState(bit, left, right);
		Integer v = holder.getValue();
		level[0] = v.intValue();
		return state;
	}
	public static int swapState(int[] left, int[] right, int[] offset, boolean ch, boolean[] additive, int[] level, ScanDecoder nod)
	{
		// A 0 sign bit sets additive, which later makes the result -value - 1. It also mirrors the
		// bounds with x -> -x - 1 so the magnitude is decoded in a non-negative range: [-5, 3]
		// becomes [-4, 4].
		additive[0] = !ch;
		if (additive[0])
		{
			if (nod.isEncodingMode())
				offset[0] = -offset[0] - 1;
			int tl = -left[0] - 1;
			left[0] = -right[0] - 1;
			right[0] = tl;
		}
		level[0] = 1;
		return 2;
	}
	// Appends a fresh context node and decodes its first bit.
	public static boolean decodeBasicBit(int left, int right, ValueHolder<Integer>[] state, int offset, int x, ScanDecoder nod)
	{
		// A holder value of 0 marks a child not yet created, which is why decodeBitSwitch routes
		// index 0 here. The holder takes the new node's index before the level counter moves past
		// it.
		int index = nod.getLevel();
		state[0].setValue(index);
		ValueHolder<Byte> value = new ValueHolder<Byte>(Byte.valueOf((byte)0));
		ValueHolder<Integer> exit = new ValueHolder<Integer>(Integer.valueOf(0));
		ValueHolder<Integer> alt = new ValueHolder<Integer>(Integer.valueOf(0));
		nod.getByteLists().addItem(value);
		index = nod.getLevel();
		boolean bit = true;
		nod.setLevel((index + 1));
		nod.getHistory().addItem(exit);
		nod.backingArray().addItem(alt);
		boolean mark = left < x && right >= x;
		boolean plain = left >= x || right >= x && nod.decodeFlag(false, value);
		if (nod.isEncodingMode())
		{
			if (mark)
			{
				if (offset < x)
					bit = false;
				bit = nod.decodeFlag(bit, value);
			}
			else if (offset < x)
				bit = false;
		}
		else
			bit = plain;
		state[0] =  bit ? alt : exit;
		return bit;
	}
	public static boolean decodeBitSwitch(int left, int right, ValueHolder<Integer>[] state, int offset, int index, int x, ScanDecoder nod)
	{
		return index == 0 ? decodeBasicBit(left, right, state, offset, x, nod) : decodeBitWithRef(left, right, state, offset, index, x, nod);
	}
	public static boolean decodeBitWithRef(int left, int right, ValueHolder<Integer>[] state, int offset, int index, int x, ScanDecoder nod)
	{
		boolean mark = false;
		boolean bit = true;
		mark = left < x && right >= x;
		boolean plain = left >= x || right >= x && nod.decodeFlag(false, nod.getByteLists().getItem(index));
		if (nod.isEncodingMode())
		{
			if (mark)
			{
				if (offset < x)
					bit = false;
				bit = nod.decodeFlag(bit, nod.getByteLists().getItem(index));
			}
			else if (offset < x)
				bit = false;
		}
		else
			bit = plain;
		state[0] = bit ? nod.backingArray().getItem(index) : nod.getHistory().getItem(index);
		return bit;
	}
	public static int advanceState(boolean ch, int[] left, int[] right)
	{
		// A 1 bit grows v as 2v + 1 (1, 3, 7, ...) and stays in phase 2. A 0 bit enters phase 3
		// with step (v + 1) / 2 and lowers v by half that step: v 7 gives step 4 and v 5, while v
		// 1 gives step 1 and v 0, which ends the value.
		int state = 3;
		if (!ch)
		{
			right[0] = (left[0] + 1) >> 1;
			if (right[0] != 1)
				left[0] = left[0] - (right[0] >> 1);
			else
				left[0] = 0;
		}
		else
		{
			left[0] <<= 1;
			left[0] += 1;
			state = 2;
		}
		return state;
	}
}
