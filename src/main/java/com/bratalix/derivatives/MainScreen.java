package com.bratalix.derivatives;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.Random;

public class MainScreen extends Activity {

  String formula;
  int situation;
  double important1 = 0;
  double important2 = 0;
  double important3 = 0;
  double important4 = 0;
  double important5 = 0;
  double important6 = 0;
  double important7 = 0;

  private double height = 874;
  private double formula2;
  private int derivativeprogress = 0;
  int ogfunctionwidth;
  int ogfunctionheight;

  private AdView adView;
  private InterstitialAd interstitialAd;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must come before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_main_screen);

    adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
    LinearLayout adContainer = findViewById(R.id.adview);
    adContainer.addView(adView);
    adView.loadAd();

    final Button next = findViewById(R.id.button1);
    Button clear = findViewById(R.id.button2);
    final ToggleButton tgbutton = findViewById(R.id.hintToggle);
    final SeekBar seekbar = findViewById(R.id.seekBar1);
    final DrawingBoard drawingboard = findViewById(R.id.drawingboard2);
    final MainGraph graphscreen = findViewById(R.id.graphscreen);
    final GraphDerivative graphscreen2 = findViewById(R.id.graphscreen2);
    final HintScreen hintscreen = findViewById(R.id.hintscreen);
    Button differentiate = findViewById(R.id.button3);
    // Click sounds are turned off on the drawing and graph views.
    hintscreen.setSoundEffectsEnabled(false);
    graphscreen2.setSoundEffectsEnabled(false);
    graphscreen.setSoundEffectsEnabled(false);
    drawingboard.setSoundEffectsEnabled(false);

    clear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        drawingboard.clear();
      }
    });

    tgbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (tgbutton.isChecked()) {
          hintscreen.setVisibility(View.VISIBLE);
        } else {
          hintscreen.setVisibility(View.INVISIBLE);
        }
      }
    });

    ArrayList<Double> zeropoints = new ArrayList<Double>();
    Random generator = new Random();
    // nextInt(6) gives 0 to 5, one value for each case in numberGenerator, function() and
    // derivative().
    situation = generator.nextInt(6);
    Double Width = (double) (graphscreen.getWidth());
    Double somenumber;
    Double slope1 = null;
    Double slope2 = null;
    Double functionheight;

      for (somenumber = -Width/2; somenumber < Width/2; somenumber = somenumber + 1) {
        if (function(somenumber) != (Double) null) {
          functionheight = function(somenumber);
          if (slope1 != null && slope2 != null) {
            Double currentslope = (functionheight - slope2)/2;
            Double previousslope = (slope2 - slope1)/2;
            if (previousslope < 0 && currentslope > 0) {
              zeropoints.add(somenumber - 0.5);
            } else if (currentslope < 0 && previousslope > 0) {
              zeropoints.add(somenumber - 0.5);
            }
          } else {
            slope1 = slope2;
            slope2 = functionheight;
          }
        } else {
          slope1 = null;
          slope2 = null;
        }
      }

    numberGenerator();

    ViewTreeObserver screenvto = graphscreen.getViewTreeObserver();
    screenvto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

      ArrayList<Double> yvalue = new ArrayList<Double>();
      ArrayList<Double> xpoint = new ArrayList<Double>();

      @SuppressWarnings("deprecation")
      @SuppressLint("NewApi")
      @Override
      public void onGlobalLayout() {
        // height has to be set before function() runs, because that method scales its output by
        // height/874.
        height = graphscreen.getHeight();
        graphscreen.drawAxis();
        for (double w = 0; w < graphscreen.getWidth(); w = w + 0.5) {
          //((right side) - center)/amount zoomed in = actual x value
          xpoint.add(w);
          // This maps a pixel column to a function x as (w - width/2)/10. On an 800-pixel view, w
          // = 500 gives x = 10. With a step of 0.5 there are two samples per pixel. Subtracting
          // half the height shifts the curve relative to the view's vertical centre.
          yvalue.add((function((w - graphscreen.getWidth() / 2) / 10)) - graphscreen.getHeight() / 2);
          //to keep it inside the box, but the values not exactly the same.
        }
        graphscreen.plotPoints(yvalue, xpoint);
        ViewTreeObserver obs = graphscreen.getViewTreeObserver();
        // This listener is removed after its first call, so the initial plot is drawn once. The
        // removeOnGlobalLayoutListener name exists only from Jelly Bean onward.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
          obs.removeOnGlobalLayoutListener(this);
        } else {
          obs.removeGlobalOnLayoutListener(this);
        }
      }
    });

    ViewTreeObserver graphscreen2vto = graphscreen2.getViewTreeObserver();
    graphscreen2vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      ArrayList<Double> yvalue = new ArrayList<Double>();
      ArrayList<Double> xpoint = new ArrayList<Double>();

      @SuppressLint("NewApi")
      @Override
      public void onGlobalLayout() {
        for (double w = 0; w < graphscreen2.getWidth(); w = w + 0.5) {
          //((right side) - center)/amount zoomed in = actual x value
          xpoint.add(w);
          yvalue.add(derivative((w - graphscreen2.getWidth() / 2) / 10) - graphscreen2.getHeight() / 2);
          //to keep it inside the box, but the values not exactly the same.
        }
        graphscreen2.plotPoints(yvalue, xpoint);
        // This redraws the percentage from derivativeprogress, so the seek bar's current value
        // survives this layout pass.
        graphscreen2.showPercentage(derivativeprogress, 100);
        ViewTreeObserver obs = graphscreen2.getViewTreeObserver();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
          obs.removeOnGlobalLayoutListener(this);
        } else {
          obs.removeGlobalOnLayoutListener(this);
        }
      }
    });

    ViewTreeObserver hintscreenvto = hintscreen.getViewTreeObserver();
    hintscreenvto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      ArrayList<Double> yvalue = new ArrayList<Double>();
      ArrayList<Double> xpoint = new ArrayList<Double>();

      @SuppressLint("NewApi")
      @Override
      public void onGlobalLayout(){
        ArrayList<Double> zeropoints = new ArrayList<Double>();
        Double Width = (double)(hintscreen.getWidth());
        float slope1;
        float slope2;
        for (Double somenumber = 0.0; somenumber < Width - 1; somenumber = somenumber + 0.5) {
          // These sample the derivative 0.3 pixels to either side of each half-pixel step. A sign
          // change between the two marks a zero of the derivative, which is where the function
          // peaks or bottoms out. Constant positive factors inside derivative() therefore never
          // move a hint. The centre offset comes from graphscreen2, so hint positions are in the
          // derivative plot's pixel coordinates.
          slope1 = (float) derivative((somenumber + 0.3 - graphscreen2.getWidth()/2)/10);
          slope2 = (float) derivative((somenumber - 0.3 - graphscreen2.getWidth()/2)/10);
          if (slope1 < 0 && slope2 > 0){
            zeropoints.add(somenumber);
          } else if (slope1 > 0 && slope2 < 0){
            zeropoints.add(somenumber);
          }
        }
        // As after Next, the cubic's flat point gets a hint, though the scan cannot find it.
        if (situation == 3){
          zeropoints.add(important4 * 10 + graphscreen2.getWidth()/2);
        }
        // One hint is drawn at each pixel x found above.
        for (int w = 0; w < zeropoints.size(); w++) {
          hintscreen.drawHints(zeropoints.get(w));
        }
        ViewTreeObserver obs = hintscreen.getViewTreeObserver();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
          obs.removeOnGlobalLayoutListener(this);
        } else {
          obs.removeGlobalOnLayoutListener(this);
        }
      }
    });

    next.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        // Resetting the seek bar fires onProgressChanged, which zeroes derivativeprogress and the
        // displayed percentage.
        seekbar.setProgress(0);
        drawingboard.clear();
        graphscreen.clear();
        graphscreen2.clear();
        hintscreen.clear();
        graphscreen.drawAxis();
        ArrayList<Double> yvalue = new ArrayList<Double>();
        ArrayList<Double> xpoint = new ArrayList<Double>();
        Random generator = new Random();
        // situation has to be chosen before numberGenerator(), which fills the important fields
        // for that situation only. Fields a case does not set keep their earlier values.
        situation = generator.nextInt(6);
        numberGenerator();

        for (double w = 0; w < graphscreen.getWidth(); w = w + 0.5) {
          //((right side) - center)/amount zoomed in = actual x value
          xpoint.add(w);
          yvalue.add(function((w - graphscreen.getWidth()/2)/10) - graphscreen.getHeight()/2);
          //to keep it inside the box, but the values not exactly the same.
        }

        graphscreen.plotPoints(yvalue, xpoint);
        ArrayList<Double> yvalue1 = new ArrayList<Double>();
        ArrayList<Double> xpoint1 = new ArrayList<Double>();
        for (double w = 0; w < graphscreen.getWidth(); w = w + 0.5) {
          //((right side) - center)/amount zoomed in = actual x value
          xpoint1.add(w);
          yvalue1.add((derivative((w - graphscreen2.getWidth()/2)/10)) - graphscreen2.getHeight()/2);
          //to keep it inside the box, but the values not exactly the same.
        }

        graphscreen2.plotPoints(yvalue1, xpoint1);
        ArrayList<Double> zeropoints = new ArrayList<Double>();
        Double Width = (double)(hintscreen.getWidth());
        float slope1;
        float slope2;

        for (Double somenumber = 0.0; somenumber < Width -1 ; somenumber = somenumber + 0.5) {
          slope1 = (float) derivative((somenumber + 0.3  - graphscreen2.getWidth()/2)/10);
          slope2 = (float) derivative((somenumber - 0.3  - graphscreen2.getWidth()/2)/10);
          if (slope1 < 0 && slope2 > 0){
            zeropoints.add(somenumber);
          } else if (slope1 > 0 && slope2 < 0){
            zeropoints.add(somenumber);
          }
        }

        //Special case #3 becomes parabola and we want the vertex to be a hint.
        if (situation == 3){
          // The cubic's derivative 3*important1*(x - important4)^2/important2 touches zero at
          // important4 without changing sign, so the scan above finds nothing there. The hint is
          // added directly by converting x back to pixels: important4 = 3 on an 800-pixel view
          // gives 3*10 + 400 = 430.
          zeropoints.add(important4 * 10 + graphscreen2.getWidth()/2);
        }

        for (int w = 0; w < zeropoints.size(); w++) {
          hintscreen.drawHints(zeropoints.get(w));
        }
      }
    });

    seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
      @Override
      public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser){
        derivativeprogress = progress;
        graphscreen2.showPercentage(progress, 100);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar){
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar){
      }
    });

    differentiate.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        derivativeprogress = 100;
        // setProgress fires onProgressChanged, which also redraws the percentage on graphscreen2.
        seekbar.setProgress(100);
      }
    });

    interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");

    interstitialAd.setAdListener(new InterstitialAdListener() {
      @Override
      public void onInterstitialDisplayed(Ad ad) {
        // Interstitial ad displayed callback
      }

      @Override
      public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
        next.performClick();
      }

      @Override
      public void onError(Ad ad, AdError adError) {
        // Ad error callback
      }

      @Override
      public void onAdLoaded(Ad ad) {
        // Show the ad when it's done loading.
        interstitialAd.show();
      }

      @Override
      public void onAdClicked(Ad ad) {
        // Ad clicked callback
      }

      @Override
      public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
      }
    });

    interstitialAd.loadAd();

  }

  @Override
  protected void onDestroy() {
    // The ad views are destroyed before super.onDestroy(). interstitialAd is checked for null, but
    // adView is not.
    adView.destroy();

    if (interstitialAd != null) {
      interstitialAd.destroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main_screen, menu);
    return true;
  }

  public void numberGenerator() {
    Random generator = new Random();

    switch(situation) {
      case 0: //for Formula H: Sine
        double sign = 1;
        if (generator.nextBoolean()) {
          sign = -1;
        }
        // important1 is a phase in [0, 5), important2 an integer offset from -39 to 39, and
        // important3 an amplitude from 100 to 149.
        important1 = generator.nextDouble() * 5;
        important2 = generator.nextInt(40) * sign;
        important3 = 100 + generator.nextInt(50);
        break;
      case 1: //D: Square Root
        if (generator.nextBoolean()){
          sign = -1;
        }
        if (generator.nextBoolean()){
          sign = 1;
        }
        sign = 1;
        if (generator.nextBoolean()){
          sign = -1;
        }
        Double sign2 = -1.0;
        if (generator.nextBoolean()){
          sign2 = 1.0;
        }
        important1 = sign;
        // The range is -10 to 20, exclusive at both ends.
        important2 = 5 + 15 * generator.nextDouble() * sign2; //Gives a negative number sometimes
        important3 = 20 + generator.nextDouble() * 30;
        break;
      case 2: //F: Parabola
        sign = 1;
        if (generator.nextBoolean()){
          sign = -1;
        }
        sign2 = 1.0;
        if (generator.nextBoolean()){
          sign2 = -1.0;
        }
        Double sign3 = 1.0;
        if (generator.nextBoolean()){
          sign3 = -1.0;
        }
        important1 = sign;
        important2 = sign3;
        important3 = generator.nextDouble() * 100;
        important4 = sign2;
        important5 = 15 * generator.nextDouble();
        // This stays in [1, 2) so that function() and derivative() can divide by it.
        important6 = 1 + generator.nextDouble();
        break;
      case 3: //G: Cubic
        sign = 1;
        if (generator.nextBoolean()) {
          sign = -1;
        }
        if (generator.nextBoolean()){
        }
        sign2 = 1.0;
        if (generator.nextBoolean()){
          sign2 = -1.0;
        }
        Double sign4 = 1.0;
        if (generator.nextBoolean()){
          sign4 = -1.0;
        }
        important1 = sign;
        // The value ranges from 1 to 50 and is never zero, because function() and derivative()
        // divide by it.
        important2 = 1 + generator.nextInt(50);
        important3 = generator.nextDouble() * sign2 * generator.nextInt(250);
        // This shift lies strictly between -20 and 20 and becomes the x of the hint added for
        // situation 3.
        important4 = generator.nextDouble() * sign4 * generator.nextInt(20);
        break;
      case 4: //C: Cosine Plus Sine
        sign = 1;
        if (generator.nextBoolean()){
          sign = -1;
        }
        if (generator.nextBoolean()){
        }
        sign2 = 1.0;
        if (generator.nextBoolean()){
          sign2 = -1.0;
        }
        important1 = sign;
        important2 = 2 * generator.nextDouble();
        important3 = sign2;
        // This is in [10, 15) and is used as a divisor of xvalue in both function() and
        // derivative().
        important4 = 10 + 5 * generator.nextDouble();
        important5 = 250 + 50 * generator.nextDouble();
        important6 = sign2;
        important7 = 20 * generator.nextDouble();
        break;
      case 5: //A: Special Challenge case
        sign = 1;
        if (generator.nextBoolean()){
          sign = -1;
        }
        sign2 = 1.0;
        if (generator.nextBoolean()){
          sign2 = -1.0;
        }
        important1 = sign;
        important2 = 1 + 1 * generator.nextDouble();
        important3 = sign2;
        // This is in [1, 3) and divides xvalue/20 inside the sine.
        important4 = 1 + 2 * generator.nextDouble();
        break;
    }
  }

  @SuppressLint("NewApi")
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static void clearWebViewBackground(WebView webView) {
    // An alpha of 0x00 makes the background fully transparent.
    webView.setBackgroundColor(0x00FFFFFF);
    webView.setWebViewClient(new WebViewClient());
    // setLayerType exists only from Honeycomb (API 11) onward, hence this check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
    }
  }

  public double getTheSlope(double xvalue) {
    Double slope = null;

    switch(situation) {
      case 0: //H: Sin x
        slope = Math.sin(important1 + xvalue)/ important2;
        break;
      case 1: //A: Square Root
        slope = (important1 * Math.sqrt(important2 + xvalue))/important3;
        break;
      case 2: //F: Parabola
        slope = important1 * (xvalue * xvalue) + important2;
        break;
      case 3: //N: Cubic
        slope = important1 * (xvalue * xvalue * xvalue / important2) + important3;
        break;
      case 4: //C: Cos x
        slope = important1 * (Math.cos(xvalue - important2)) + important3 * Math.sin(xvalue / important4);
        break;
    }
    return slope;
  }

  public double function(double xvalue) {
    switch(situation) {
      case 0: //H: Sin x
        formula2 = Math.sin((xvalue/20) + important1) * important3 + important2;
        formula2 = formula2 * 2;
        break;
      case 1: //D: Square Root
        // Where 2*xvalue + important2 is negative, Math.sqrt returns NaN. The curve therefore has
        // values only from x = -important2/2 rightward.
        formula2 = important1 * (Math.sqrt(2 * xvalue + important2)) * important3;
        break;
      case 2: //F: Parabola
        // important6 lies in [1, 2), so dividing by it never divides by zero.
        formula2 = important1 * ((xvalue/important6 + important4 * important5) * (xvalue/important6 + important4 * important5))
            + important2 * important3;
        break;
      case 3: //G: Cubic
        // important2 is an integer from 1 to 50, so the division never divides by zero. The
        // curve's flat point sits at x = important4.
        formula2 = important1 * ((xvalue - important4) * (xvalue - important4) * (xvalue - important4) / important2)
            + important3;
        break;
      case 4: //C: Cos x plus Sin x
        formula2 = important1 * (Math.cos(xvalue/important4)) + important3 * Math.sin(xvalue/important4) * important5 + important6 * important7;
        break;
      case 5: // A: Special Challenge
        formula2 = (important1 * (Math.cos((xvalue/20) * important2)) + important3 * Math.sin(xvalue/20/important4)) * 250;
    }
    // The result is scaled by height/874, so a plot 874 pixels tall gets the raw value and a
    // 437-pixel plot gets half of it. Until the first layout sets height, the field's initial 874
    // makes the factor 1.
    formula2 = formula2 * height/874;
    return formula2;
  }

  public double derivative(double xvalue) {
    switch(situation) {
      case 0: //H: Sin x
        formula2 = (Math.cos((xvalue/20) + important1) * important3)/20 * 15;
        break;
      case 1: //D: Square Root
        // This divides by the same root, so the value goes to infinity at x = -important2/2 and is
        // NaN to its left.
        formula2 = (important1 * important3) / (2 * Math.sqrt(2 * xvalue + important2));
        formula2 = formula2 * 10;
        break;
      case 2: //F: Parabola
        // important6 multiplies and then divides, so it cancels out. The zero lies at x =
        // -important6*important4*important5, which is the parabola's vertex in function().
        formula2 = important1 * (important6 * (xvalue/important6 + important4 * important5) * 2) / important6;
        break;
      case 3: //G: Cubic
        formula2 = important1 * 3 * ((xvalue - important4) * (xvalue - important4)) / important2;
        break;
      case 4: //C: Cos x Plus Sin x
        formula2 = important3 * (1/important4) * Math.cos((xvalue/important4)) * important5 + important1 * -1 * (1/important4) * Math.sin(xvalue/important4);
        formula2 = formula2 * 4;
        break;
      case 5: // A: Special Challenge
        formula2 = (important1 * -1 * (1/(20/important2)) * Math.sin((xvalue/20) * important2) + important3 * (1/(20 * important4)) * Math.cos((xvalue/20)/important4)) * 400;
        formula2 = formula2 * 5;
    }
    formula2 = formula2 * height/874;
    return formula2;
  }
}
