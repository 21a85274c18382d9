/*
 * Builds one home-page row per Section, titled from the home_sections string array indexed by the
 * section type, and fills it with item views created in code. The focus section gets one large
 * item on the left and up to two smaller ones stacked on the right. Every other section is a grid
 * of three items per line. Each item shows the placeholder image, an optional new mark and a
 * one-line title, and opens the movie's detail page when tapped.
 */
package com.jaldaza.iworld.video.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaza.iworld.video.R;
import com.jaldaza.iworld.video.bean.Home;
import com.jaldaza.iworld.video.bean.Section;
import com.jaldaza.iworld.video.common.UIHelper;
import com.jaldaza.iworld.video.ui.MainActivity;

import java.util.List;

/**
 * 首页列表适配器：每行一个分区
 * 
 */
public class ListViewHomeAdapter extends BaseAdapter {

	private MainActivity mActivity;
	private List<Section> mList;
	// 依次为 w1, h1, w2, h2, w3, h3, 文字高度
	private int[] mSize;
	private String[] mNames;

	public ListViewHomeAdapter(MainActivity activity, List<Section> list, int[] size) {
		mActivity = activity;
		mList = list;
		mSize = size;
		// Section types are used directly as indexes into this array, so every type must be a
		// valid index.
		mNames = activity.getResources().getStringArray(R.array.home_sections);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.home_section, parent, false);
		}
		Section section = mList.get(position);
		List<Home> data = section.getSectionData();
		((TextView) convertView.findViewById(R.id.home_section_name)).setText(mNames[section
				.getSectionType()]);
		LinearLayout content = (LinearLayout) convertView.findViewById(R.id.home_section_content);
		// A recycled row still holds the previous section's items, so they are cleared before the
		// new ones are added.
		content.removeAllViews();
		if (section.getSectionType() == Section.SECTION_FOCUS) {
			// 焦点：左边一个大图，右边上下两个小图
			LinearLayout line = newLine(LinearLayout.HORIZONTAL);
			LinearLayout right = newLine(LinearLayout.VERTICAL);
			// Only the first three items are shown. With five items, items 3 and 4 are dropped;
			// with one item, the right column is added empty.
			for (int i = 0; i < data.size() && i < 3; i++) {
				if (i == 0) {
					line.addView(newItem(data.get(i), mSize[2], mSize[3]));
				} else {
					right.addView(newItem(data.get(i), mSize[4], mSize[5]));
				}
			}
			line.addView(right);
			content.addView(line);
		} else {
			// 其他分区：每行三个
			LinearLayout line = null;
			for (int i = 0; i < data.size(); i++) {
				// A new line starts at indexes 0, 3, 6 and so on, so index 0 always creates line
				// before it is used. Seven items give lines of 3, 3 and 1.
				if (i % 3 == 0) {
					line = newLine(LinearLayout.HORIZONTAL);
					content.addView(line);
				}
				line.addView(newItem(data.get(i), mSize[0], mSize[1]));
			}
		}
		return convertView;
	}

	private LinearLayout newLine(int orientation) {
		LinearLayout line = new LinearLayout(mActivity);
		line.setOrientation(orientation);
		return line;
	}

	private View newItem(final Home home, int width, int height) {
		LinearLayout item = newLine(LinearLayout.VERTICAL);
		// setPadding takes raw pixels, so this 4-pixel gap does not scale with screen density.
		item.setPadding(4, 4, 4, 4);
		FrameLayout frame = new FrameLayout(mActivity);
		ImageView image = new ImageView(mActivity);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// Only the placeholder drawable is set here.
		image.setImageResource(R.drawable.movie_default);
		frame.addView(image, new FrameLayout.LayoutParams(width, height));
		if (home.isIs_new()) {
			TextView mark = new TextView(mActivity);
			mark.setText(R.string.home_new);
			mark.setBackgroundResource(R.color.mark_new);
			mark.setTextColor(0xFFFFFFFF);
			// The new mark is laid over the image's top-right corner because both share the
			// FrameLayout.
			frame.addView(mark, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.RIGHT));
		}
		item.addView(frame);
		TextView title = new TextView(mActivity);
		title.setSingleLine(true);
		title.setText(home.getTitle());
		// The title gets the same width as the image, and the single-line setting keeps long
		// titles within that width.
		item.addView(title, new LinearLayout.LayoutParams(width, mSize[6]));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A play position of 0 passes no saved position to the detail page.
				UIHelper.showDetail(mActivity, home.getMovie_id(), 0);
			}
		});
		return item;
	}
}
