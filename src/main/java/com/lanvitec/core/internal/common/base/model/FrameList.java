/*
 * Wraps an array of FrameInfo, stored and returned by reference.
 */
package com.lanvitec.core.internal.common.base.model;

public class FrameList {
	private FrameInfo[] frames;
	
	public void setFrames(FrameInfo[] frames){
		this.frames = frames;
	}
	
	public FrameInfo[] getFrames(){
		return frames;
	}
}
