/*
 * Checks that the home page shows the seven sections of stubs/data.json in order. For each section
 * the expected texts are its name, then for each movie id a 新 when the id is in the section's new
 * array, followed by that movie's title looked up in the movies array.
 */
package com.jaldaza.iworld.video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class MainActivityTest extends ServerTest {

	@Test
	public void startShowsTheSevenSectionsOfTheServersData() throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8"));
		Activity activity = HomeScreen.launch();

		List<List<String>> shown = HomeScreen.sections(activity);
		assertEquals(7, shown.size());
		for (int i = 0; i < 7; i++) {
			JSONObject section = data.getJSONObject("home").getJSONObject(String.valueOf(i + 1));
			List<String> expected = new ArrayList<String>();
			expected.add(section.getString("name"));
			JSONArray ids = section.getJSONArray("movies");
			for (int j = 0; j < ids.length(); j++) {
				// Matches the id as a whole word in the new array's JSON text, so for new [303]
				// the id 303 matches but 30 does not.
				if (section.getJSONArray("new").toString().matches(".*\\b" + ids.getLong(j) + "\\b.*")) {
					expected.add("新");
				}
				expected.add(title(data, ids.getLong(j)));
			}
			assertEquals(expected, shown.get(i));
		}
	}

	private static String title(JSONObject data, long movieId) throws Exception {
		JSONArray movies = data.getJSONArray("movies");
		for (int i = 0; i < movies.length(); i++) {
			if (movies.getJSONObject(i).getLong("movie_id") == movieId) {
				return movies.getJSONObject(i).getString("title");
			}
		}
		// With no movie of that id the expected list holds null, so the comparison fails rather
		// than skipping the movie.
		return null;
	}
}
