package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXMediaMessage: the message of a share (a media object with a
 * title, a description and a thumbnail).
 */
public class WXMediaMessage {

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	/** The content of a message: WXTextObject or WXWebpageObject. */
	public interface IMediaObject {
	}
}
