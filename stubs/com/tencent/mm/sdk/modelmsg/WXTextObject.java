package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXTextObject: a text to share.
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}
