/*
 * Renders the launched home screen off the device. The decor view is measured to exactly 480 by
 * 800 and laid out at that size before drawing, since a view that was never measured and laid out
 * has no size to draw into. The bitmap size matches the w480dp-h800dp qualifier.
 */
package com.jaldaza.iworld.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn -q test -Dtest=AppStart): runs the content server from stubs/, launches the app,
 * prints its home page and writes a screenshot to target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class AppStart extends ServerTest {

	@Test
	public void start() throws Exception {
		Activity activity = HomeScreen.launch();
		// Each section holds its heading first and its items after, printed as "heading: item,
		// item".
		for (List<String> section : HomeScreen.sections(activity)) {
			System.out.println(section.get(0) + ": " + String.join(", ", section.subList(1, section.size())));
		}
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/home.png");
	}
}
