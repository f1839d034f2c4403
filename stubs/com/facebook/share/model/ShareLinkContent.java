package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's ShareLinkContent: a link with a title.
 */
public final class ShareLinkContent {
	/**
	 * These are read as public fields here; the SDK class exposes them through getters.
	 */
	public final String contentTitle;
	public final Uri contentUrl;

	private ShareLinkContent(Builder builder) {
		contentTitle = builder.contentTitle;
		contentUrl = builder.contentUrl;
	}

	public static final class Builder {
		String contentTitle;
		Uri contentUrl;

		public Builder setContentTitle(String contentTitle) {
			this.contentTitle = contentTitle;
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
