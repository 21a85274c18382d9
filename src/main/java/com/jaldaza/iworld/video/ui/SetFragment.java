/*
 * Turns the episode list of the "movie" argument into labels of the form 第N集, one row per Tv entry
 * in list order, shown in a plain list with no click handling.
 */
package com.jaldaza.iworld.video.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaldaza.iworld.video.R;
import com.jaldaza.iworld.video.bean.Movie;
import com.jaldaza.iworld.video.bean.Tv;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视剧分集列表
 * 
 */
public class SetFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frag_list, container, false);
		Movie movie = (Movie) getArguments().getSerializable("movie");
		List<String> sets = new ArrayList<String>();
		// A movie with no episode list gives an empty list instead of failing.
		if (movie.getTv_list() != null) {
			for (Tv tv : movie.getTv_list()) {
				sets.add("第" + tv.getList_no() + "集");
			}
		}
		((ListView) root.findViewById(R.id.list)).setAdapter(new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_1, sets));
		return root;
	}
}
