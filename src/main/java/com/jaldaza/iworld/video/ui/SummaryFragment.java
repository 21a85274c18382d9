/*
 * Shows the credits of the "movie" argument as one multi-line text, each field on its own labelled
 * line, and its summary in a second view. Nothing is fetched.
 */
package com.jaldaza.iworld.video.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaza.iworld.video.R;
import com.jaldaza.iworld.video.bean.Movie;

/**
 * 影片简介
 * 
 */
public class SummaryFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frag_summary, container, false);
		// If the fragment is created without a "movie" argument, this is null and the first getter
		// call throws.
		Movie movie = (Movie) getArguments().getSerializable("movie");
		((TextView) root.findViewById(R.id.summary_info)).setText("导演：" + movie.getDirector()
				+ "\n主演：" + movie.getActor() + "\n地区：" + movie.getMovie_area() + "\n年份："
				+ movie.getPublish_year() + "\n评分：" + movie.getScore());
		((TextView) root.findViewById(R.id.summary_text)).setText(movie.getSummary());
		return root;
	}
}
