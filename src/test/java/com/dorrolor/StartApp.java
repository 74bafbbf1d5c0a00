/*
 * Launches TabMain through AppTest, lays its decor view out at a fixed 480 by 800 pixels and
 * reports what it shows twice: as text on standard output and as target/screen.png. print walks
 * the view tree depth first and skips any view not shown, so its lines follow the hierarchy's
 * order.
 */
package com.dorrolor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.dorrolor.host.AppTest;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** The start: runs TabMain as its host would, prints what the screen shows and draws it to target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
  @Test
  public void start() throws Exception {
    TabMain tabMain = launch();
    View root = tabMain.getWindow().getDecorView();
    // Exact measure specs followed by layout give every view a size and position without a real
    // window, which draw needs.
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    StringBuilder screen = new StringBuilder();
    print(root, screen);
    System.out.println("=== TabMain, current tab: " + tabMain.getTabHost().getCurrentTabTag() + " ===\n" + screen);
    // Native graphics mode makes this a real pixel buffer, so draw produces an actual picture.
    Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    new File("target").mkdirs();
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("=== picture: target/screen.png ===");
  }

  private static void print(View v, StringBuilder out) {
    // isShown also checks every ancestor, so a hidden subtree is skipped whole and the recursion
    // stops there.
    if (!v.isShown()) return;
    if (v instanceof WebView) {
      String html = shadowOf((WebView) v).getLastLoadDataWithBaseURL() == null ? null
          : shadowOf((WebView) v).getLastLoadDataWithBaseURL().data;
      // Style blocks are dropped with their content, other tags become spaces and whitespace runs
      // collapse; "<p>a</p><b>b</b>" becomes "a b".
      if (html != null) out.append("[page] ").append(html.replaceAll("(?s)<style.*?</style>|<[^>]+>", " ")
          .replaceAll("\\s+", " ").trim()).append('\n');
    } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      // Every non-empty TextView, subclasses such as buttons included, is printed under its class
      // name.
      out.append('[').append(v.getClass().getSimpleName()).append("] ").append(((TextView) v).getText()).append('\n');
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), out);
    }
  }
}
