/*
 * Robolectric tests that start MainScreen before each case, act through clicks, seek-bar changes
 * and touches, and judge the outcome by drawing views into bitmaps and counting pixels that match
 * colour predicates. Each plot is checked under one mapping: pixel column x stands for the value
 * (x - w/2)/10 and row h/2 - f of that value, so in a 400-pixel view column 250 is 5.0.
 * assertOnlyCurve, assertHints and derivativeAt all rely on that mapping, while deal, stroke and
 * touch put the screen into a known state first.
 */
package com.bratalix.derivatives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.DoubleUnaryOperator;
import java.util.function.IntPredicate;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

  /**
   * Colour thresholds: INK is any pixel that is not fully transparent; the other three need alpha
   * above 60, one strong channel above 150 (none for BLACK) and the rest below 80 or 100.
   */
  private static final IntPredicate INK = c -> Color.alpha(c) > 0;
  private static final IntPredicate BLACK = c -> Color.alpha(c) > 60 && Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80;
  private static final IntPredicate BLUE = c -> Color.alpha(c) > 60 && Color.blue(c) > 150 && Color.red(c) < 100 && Color.green(c) < 100;
  private static final IntPredicate GREEN = c -> Color.alpha(c) > 60 && Color.green(c) > 150 && Color.red(c) < 100 && Color.blue(c) < 100;

  /**
   * Kept so closedScreenGetsNoAd can drive the lifecycle through pause, stop and destroy.
   */
  private ActivityController<MainScreen> controller;
  private MainScreen screen;
  private MainGraph graph;
  private GraphDerivative derivative;
  private HintScreen hints;
  private DrawingBoard board;
  private SeekBar seekBar;

  @Before
  public void start() {
    // setup() runs the activity through create, start, resume and visible, so the views have a
    // laid-out size before shot draws them.
    controller = Robolectric.buildActivity(MainScreen.class).setup();
    screen = controller.get();
    graph = screen.findViewById(R.id.graphscreen);
    derivative = screen.findViewById(R.id.graphscreen2);
    hints = screen.findViewById(R.id.hintscreen);
    board = screen.findViewById(R.id.drawingboard2);
    seekBar = screen.findViewById(R.id.seekBar1);
  }

  @Test
  public void startPlotsTheFunctionWithAxesAndHidesTheRest() {
    assertTrue(screen.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
    int w = graph.getWidth();
    int h = graph.getHeight();
    assertTrue(h > 0);
    for (View layer : new View[] {derivative, hints, board}) {
      assertEquals(w, layer.getWidth());
      assertEquals(h, layer.getHeight());
    }
    Bitmap plot = shot(graph);
    // More than half the height in black within the two centre columns shows the vertical axis is
    // drawn.
    assertTrue(count(plot, w / 2 - 1, w / 2 + 1, BLACK) > h / 2);
    assertTrue(count(plot, 0, w, BLUE) > 0);
    assertOnlyCurve(plot, BLUE, screen::function, 3);
    // The derivative layer stays empty until the seek bar moves; progress 100 then reveals it in
    // full.
    assertEquals(0, count(shot(derivative), 0, w, INK));
    seekBar.setProgress(100);
    assertTrue(count(shot(derivative), 0, w, GREEN) > 0);
    assertOnlyCurve(shot(derivative), GREEN, screen::derivative, 6);
    assertFalse(hints.isShown());
    // The first child of the adview layout must be the banner AdView from the stubs.
    assertTrue(((LinearLayout) screen.findViewById(R.id.adview)).getChildAt(0) instanceof AdView);
  }

  @Test
  public void fingerLeavesABlackStroke() {
    touch(MotionEvent.ACTION_DOWN, 10, 10);
    touch(MotionEvent.ACTION_MOVE, 90, 90);
    // The first segment, from (10,10) to (90,90), has to leave more than 50 black pixels.
    assertTrue(count(shot(board), 0, board.getWidth(), BLACK) > 50);
    touch(MotionEvent.ACTION_MOVE, 170, 10);
    touch(MotionEvent.ACTION_UP, 170, 10);
    // Columns 100 to 159 only hold the second segment, which runs from (90,90) to (170,10).
    assertTrue(count(shot(board), 100, 160, BLACK) > 30);
  }

  @Test
  public void clearWipesTheDrawingOnly() {
    stroke();
    screen.findViewById(R.id.button2).performClick();
    assertEquals(0, count(shot(board), 0, board.getWidth(), INK));
    assertTrue(count(shot(graph), 0, graph.getWidth(), BLUE) > 0);
  }

  @Test
  public void hintToggleShowsAndHidesTheHints() {
    View toggle = screen.findViewById(R.id.hintToggle);
    toggle.performClick();
    assertTrue(hints.isShown());
    toggle.performClick();
    assertFalse(hints.isShown());
  }

  @Test
  public void seekBarRevealsTheDerivativeFromTheLeft() {
    deal(0);
    seekBar.setProgress(50);
    Bitmap plot = shot(derivative);
    int w = plot.getWidth();
    assertTrue(count(plot, 0, w / 2, GREEN) > 0);
    assertEquals(0, count(plot, w / 2, w, INK));
  }

  @Test
  public void differentiateRevealsTheWholeDerivative() {
    deal(0);
    screen.findViewById(R.id.button3).performClick();
    // button3 moves the seek bar to 100, so ink must reach the last column of both plots.
    assertEquals(100, seekBar.getProgress());
    Bitmap plot = shot(derivative);
    assertTrue(count(plot, plot.getWidth() - 1, plot.getWidth(), GREEN) > 0);
    assertTrue(count(shot(graph), graph.getWidth() - 1, graph.getWidth(), BLUE) > 0);
  }

  @Test
  public void nextClearsAllAndDealsANewFunction() {
    stroke();
    seekBar.setProgress(100);
    Bitmap before = shot(graph);
    screen.findViewById(R.id.button1).performClick();
    assertNewDeal(before);
    seekBar.setProgress(100);
    assertOnlyCurve(shot(derivative), GREEN, screen::derivative, 6);
  }

  @Test
  public void dismissedInterstitialDealsTheNextFunction() {
    stroke();
    seekBar.setProgress(100);
    Bitmap before = shot(graph);
    // Idling two seconds passes the stubbed interstitial's 1000 ms load delay, and its show()
    // reports displayed and dismissed at once, so a new deal should follow.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertNewDeal(before);
  }

  @Test
  public void optionsMenuInflates() {
    // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to inflate into.
    Menu menu = new PopupMenu(screen, board).getMenu();
    assertTrue(screen.onCreateOptionsMenu(menu));
  }

  @Test
  public void closedScreenGetsNoAd() {
    seekBar.setProgress(100);
    // After destroy, the same two-second idle has to leave progress at 100, meaning no new deal
    // was made.
    controller.pause().stop().destroy();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals(100, seekBar.getProgress());
  }

  @Test
  public void clearWebViewBackgroundMakesItTransparent() {
    WebView webView = new WebView(screen);
    MainScreen.clearWebViewBackground(webView);
    // 0x00FFFFFF has alpha zero, so the background is fully transparent.
    assertEquals(0x00FFFFFF, shadowOf(webView).getBackgroundColor());
    assertNotNull(webView.getWebViewClient());
    assertEquals(View.LAYER_TYPE_SOFTWARE, webView.getLayerType());
  }

  @Test
  public void derivativeRisesAndFallsWithTheFunction() {
    for (int situation = 0; situation < 6; situation++) {
      for (int draw = 0; draw < 20; draw++) {
        screen.situation = situation;
        screen.numberGenerator();
        double[] slopes = new double[601];
        double steepest = 0;
        for (int i = 0; i < slopes.length; i++) {
          double x = -30 + i * 0.1;
          slopes[i] = (screen.function(x + 0.01) - screen.function(x - 0.01)) / 0.02;
          // Only situation 1 may give NaN or infinite slopes. NaN slopes count as 0 toward
          // steepest, and because Math.abs(NaN) > t is false, they are skipped in the sign check.
          assertTrue(situation == 1 || Double.isFinite(slopes[i]));
          steepest = Math.max(steepest, Double.isNaN(slopes[i]) ? 0 : Math.abs(slopes[i]));
        }
        for (int i = 0; i < slopes.length; i++) {
          // Slopes below a thousandth of the steepest are skipped, since their sign is numerical
          // noise. With a steepest slope of 50, only slopes above 0.05 are compared.
          if (Math.abs(slopes[i]) > steepest / 1000) {
            assertEquals("situation " + situation, Math.signum(slopes[i]), Math.signum(screen.derivative(-30 + i * 0.1)), 0);
          }
        }
      }
    }
  }

  @Test
  @Config(qualifiers = "w1000dp-h600dp")
  public void hintsStandAtTheDerivativesZeros() {
    assertHints();
    boolean flatPointSeen = false;
    // The loop runs at least 20 deals and continues until a situation-3 deal shows its flat point
    // on screen. It fails after 500 deals.
    for (int deal = 0; deal < 20 || !flatPointSeen; deal++) {
      assertTrue("no cubic dealt", deal < 500);
      screen.findViewById(R.id.button1).performClick();
      flatPointSeen |= assertHints();
    }
  }

  @Test
  public void squareRootIsPlottedRightOfItsDomainOnly() {
    deal(1);
    Bitmap plot = shot(graph);
    int start = (int) (-screen.important2 / 2 * 10 + graph.getWidth() / 2);
    assertTrue(count(plot, Math.max(start, 0), graph.getWidth(), BLUE) > 0);
    assertOnlyCurve(plot, BLUE, screen::function, 3);
  }

  private void assertNewDeal(Bitmap before) {
    assertEquals(0, seekBar.getProgress());
    assertEquals(0, count(shot(board), 0, board.getWidth(), INK));
    assertEquals(0, count(shot(derivative), 0, derivative.getWidth(), INK));
    Bitmap plot = shot(graph);
    assertFalse(plot.sameAs(before));
    assertTrue(count(plot, graph.getWidth() / 2 - 1, graph.getWidth() / 2 + 1, BLACK) > graph.getHeight() / 2);
    assertOnlyCurve(plot, BLUE, screen::function, 3);
  }

  // A hint dot at each sign change of the derivative, and each dot at one or at the cubic's flat
  // point; tells whether that flat point was on the screen.
  private boolean assertHints() {
    Bitmap dots = shot(hints);
    int w = dots.getWidth();
    int row = dots.getHeight() / 2;
    boolean[] zero = new boolean[w];
    for (int x = 0; x < w - 1; x++) {
      // A negative product means adjacent columns have opposite signs. A derivative that is
      // exactly zero at a column does not mark it.
      zero[x] = derivativeAt(x) * derivativeAt(x + 1) < 0;
      // A dot is only required away from the last three columns.
      if (zero[x] && x < w - 3) {
        assertTrue("dot at " + x, INK.test(dots.getPixel(x, row)));
      }
    }
    // This is the column of the value important4 under the plot mapping. Only in situation 3, and
    // only inside the view, must it carry a dot.
    int p = (int) Math.round(screen.important4 * 10 + w / 2);
    boolean flatPointShown = screen.situation == 3 && p >= 0 && p < w;
    if (flatPointShown) {
      zero[p] = true;
      assertTrue("flat point at " + p, INK.test(dots.getPixel(p, row)));
    }
    // Every inked pixel on the middle row needs a marked zero in columns x-6 through x+5, so stray
    // dots fail.
    for (int x = 0; x < w; x++) {
      if (INK.test(dots.getPixel(x, row))) {
        boolean near = false;
        for (int q = Math.max(x - 6, 0); q < Math.min(x + 6, w); q++) {
          near |= zero[q];
        }
        assertTrue("zero near the dot at " + x, near);
      }
    }
    return flatPointShown;
  }

  private double derivativeAt(int pixel) {
    // This converts a pixel column into the value it stands for, e.g. column 250 of 400 gives 5.0.
    return screen.derivative((pixel - derivative.getWidth() / 2) / 10.0);
  }

  // Each pixel of the colour lies on the curve, within the tolerance, near its column.
  private static void assertOnlyCurve(Bitmap plot, IntPredicate colour, DoubleUnaryOperator f, int tolerance) {
    int w = plot.getWidth();
    int h = plot.getHeight();
    for (int x = 0; x < w; x++) {
      double low = Double.NaN;
      double high = Double.NaN;
      // Seventeen samples, from x-4 to x+4 in half-column steps, give the span of rows the curve
      // crosses near this column, which also admits the steep segments drawn between samples. NaN
      // samples are ignored once a number is seen. A column where every sample is NaN keeps low
      // and high as NaN, so any pixel of the colour there fails.
      for (double s = x - 4; s <= x + 4; s += 0.5) {
        double row = h / 2 - f.applyAsDouble((s - w / 2) / 10);
        low = Double.isNaN(low) || row < low ? row : low;
        high = Double.isNaN(high) || row > high ? row : high;
      }
      for (int y = 0; y < h; y++) {
        if (colour.test(plot.getPixel(x, y))) {
          assertTrue("stray pixel at " + x + "," + y + " " + low + " " + high, y >= low - tolerance && y <= high + tolerance);
        }
      }
    }
  }

  private void deal(int situation) {
    // Clicking Next up to 500 times until the wanted situation is dealt; the assertion fails if it
    // never comes.
    for (int deal = 0; deal < 500 && screen.situation != situation; deal++) {
      screen.findViewById(R.id.button1).performClick();
    }
    assertEquals(situation, screen.situation);
  }

  private void stroke() {
    touch(MotionEvent.ACTION_DOWN, 10, 10);
    touch(MotionEvent.ACTION_MOVE, 90, 90);
    touch(MotionEvent.ACTION_UP, 90, 90);
    assertTrue(count(shot(board), 0, board.getWidth(), INK) > 0);
  }

  private void touch(int action, float x, float y) {
    // The event has zero down and event times and no meta state, and it goes straight to the
    // board.
    board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  /**
   * The bitmap takes the view's laid-out size, so the view must already have a nonzero width and
   * height.
   */
  private static Bitmap shot(View view) {
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  /**
   * Counts matching pixels in columns from through to-1, over every row.
   */
  private static int count(Bitmap bitmap, int from, int to, IntPredicate colour) {
    int found = 0;
    for (int x = from; x < to; x++) {
      for (int y = 0; y < bitmap.getHeight(); y++) {
        found += colour.test(bitmap.getPixel(x, y)) ? 1 : 0;
      }
    }
    return found;
  }
}
