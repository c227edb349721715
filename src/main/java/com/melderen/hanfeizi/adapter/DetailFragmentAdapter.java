/*
 * Builds the pages of one entry's detail pager: page 0 shows the whole bean through PoemFragment,
 * and each later page shows the body of one section of the bean's jiedu text through
 * AnalysisFragment, titled by that section's heading.
 */
package com.melderen.hanfeizi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melderen.hanfeizi.R;
import com.melderen.hanfeizi.bean.PoemBean;
import com.melderen.hanfeizi.fragment.AnalysisFragment;
import com.melderen.hanfeizi.fragment.PoemFragment;

import java.util.ArrayList;

public class DetailFragmentAdapter extends FragmentPagerAdapter {

	private PoemBean bean;
	private ArrayList<String> titleList = new ArrayList<String>();
	private String[] arr;

	public DetailFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public DetailFragmentAdapter(FragmentManager fm, Context context, PoemBean bean) {
		super(fm);
		this.bean = bean;

		// Sections split on "=&=&=&", and each splits on "=&=&" into title and body; titles cover
		// only the first arr.length - 1 sections, so with three sections pages 1 and 2 show arr[0]
		// and arr[1], and arr[2] gets no page.
		arr = bean.getJiedu().split("=&=&=&");
		String[] titles = new String[arr.length];
		titles[0] = context.getString(R.string.poem_content);
		for (int i = 0; i < arr.length - 1; i++) {
			titles[i + 1] = arr[i].split("=&=&")[0];
		}
		for (int i = 0; i < titles.length; i++) {
			titleList.add(titles[i]);
		}
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return PoemFragment.newInstance(bean);
		} else {
			return AnalysisFragment.newInstance(arr[position - 1].split("=&=&")[1]);
		}

	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titleList.get(position);
	}

	@Override
	public int getCount() {
		return titleList.size();
	}

	/**
	 * POSITION_NONE makes the pager recreate every page when the data set changes.
	 */
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
