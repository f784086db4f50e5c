package com.mivorio.dev697128.app750284;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration 
	implements GlideModule
{
	/**
	 * Asks for ARGB_8888 decoding, four bytes per pixel, which keeps alpha and full colour.
	 */
	@Override
	public final void a(GlideBuilder builder) {
		builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
	}
	
}
