package com.mivorio.dev697128.app750284;

import android.content.Context;
import android.widget.Toast;

public class Market226619 {
	public void runIntent(Context context) {
		final String sublink = context.getApplicationContext().getResources().getString(R.string.Market226619_sublink);
		if (DeviceUtils.isAmazonDevice()) {
			// Try retrieve product id from sublink
			String productId = DeviceUtils.extractProductId(sublink);
			// An empty product id means none could be extracted, and only a toast is shown.
			if (productId.length() > 0) {
				// Attempt to open Amazon marketplace
				DeviceUtils.openMarketLink(context, "amzn://apps/" + productId, "http://www.amazon.com/gp/mas/dl/" + productId);
			} else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		} else if (DeviceUtils.usesAlternateMarket()) {
			final String url = DeviceUtils.getMarketUrl(context, sublink);
			if (url != null && !url.equals("")) {
				DeviceUtils.openMarketLink(context, url, url);
			}
		} else {
			String market = "market://" + sublink;
            String browser;
            if (!sublink.startsWith("details?") && !sublink.startsWith("developer?")) {
                if (sublink.startsWith("dev?")) {
                    browser = "https://play.google.com/store/apps/" + sublink;
                } else {
                    browser = "http://play.google.com/store/" + sublink;
                }
            } else {
                browser = "http://play.google.com/store/apps/" + sublink;
            }
			
			DeviceUtils.openMarketLink(context, market, browser);
		}
	}
}
