// A plain stand-in for the ad SDK's banner: a strip of one solid colour, the full width and the
// AdSize's height, that marks where the banner goes. No ad is loaded.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

  private final AdSize adSize;

  public AdView(Context context, String placementId, AdSize adSize) {
    super(context);
    this.adSize = adSize;
    setBackgroundColor(Color.LTGRAY);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float density = getResources().getDisplayMetrics().density;
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.round(adSize.height * density));
  }

  public void loadAd() {
  }

  public void destroy() {
  }
}
