package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's SendMessageToWX: the share request (to a chat or to the moments
 * timeline).
 */
public class SendMessageToWX {

	public static class Req extends BaseReq {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}

		/**
		 * Unlike the WeChat SDK, this toBundle keeps only the link or text of the media object,
		 * under this stub's own key names.
		 */
		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putInt("wxapi_scene", scene);
			if (message != null) {
				bundle.putString("wxapi_title", message.title);
				bundle.putString("wxapi_description", message.description);
				bundle.putByteArray("wxapi_thumbdata", message.thumbData);
				if (message.mediaObject instanceof WXWebpageObject) {
					bundle.putString("wxapi_webpageurl", ((WXWebpageObject) message.mediaObject).webpageUrl);
				} else if (message.mediaObject instanceof WXTextObject) {
					bundle.putString("wxapi_text", ((WXTextObject) message.mediaObject).text);
				}
			}
		}
	}
}
