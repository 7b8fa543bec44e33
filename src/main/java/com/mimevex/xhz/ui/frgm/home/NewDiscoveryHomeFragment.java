/*
 * Hosts a view pager whose single page is a video list fragment built from a sort type and a
 * product catalog id. The constructor saves both values in the arguments and onCreate reads them
 * back, so a re-created fragment builds the same page. When the fragment is being removed, its
 * pages are removed through the fragment manager along with the view.
 */
package com.mimevex.xhz.ui.frgm.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.mimevex.xhz.AppFragment;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.ui.adapter.HomeNewsPagerAdapter;
import com.mimevex.xhz.ui.frgm.BaseTitleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频类型sortType和procataID由外部通过构造参数指定
 */
public class NewDiscoveryHomeFragment extends AppFragment {

	@ViewInject(R.id.navi_bar)
	private View mViewNavi;
	@ViewInject(R.id.pager_content)
	private ViewPager mViewPager;
	private View mCurSelectView;
	private NewDiscoveryVideoListFragment mVideoFrgm;
	/**
	 * Replaced in onCreate by the argument value; a missing key would read as 0.
	 */
	private int sortType = Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_HOT;
	private int procataID = 0;
	
	private List<BaseTitleFragment> mFragmentList = new ArrayList<BaseTitleFragment>();
	
	/**
	 * Keeps the values in fields and in the arguments bundle, so they survive re-creation through
	 * the no-argument constructor.
	 */
	public NewDiscoveryHomeFragment(int sortType,int productcataID) {
		this.sortType = sortType;
		procataID = productcataID;
		Bundle args = new Bundle();
		args.putInt("sortType", sortType);
		args.putInt("procataID", productcataID);
		setArguments(args);
	}

	/** Used when the system re-creates the fragment; both values come back from the arguments. */
	public NewDiscoveryHomeFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sortType = getArguments().getInt("sortType");
		procataID = getArguments().getInt("procataID");
	}
	
	
	@Override
	protected int getFragmentViewResId() {
		return R.layout.frgm_discovery_home;
	}

	@Override
	protected void initializeViews(View rootView, LayoutInflater inflater) {
		initViewPager();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// As in HomeFragment: the pages go with the pager, so that a new pager adds its own.
		if (isRemoving()) {
			HomeNewsPagerAdapter.removePages(getFragmentManager(), mViewPager.getId(), mFragmentList.size());
		}
	}

	private void initViewPager() {
		// Only one page is built, and its title is fixed as the hottest videos whatever sortType
		// holds.
		mVideoFrgm = new NewDiscoveryVideoListFragment(sortType,procataID);
		mVideoFrgm.setTitle("最热视频");
		
		mFragmentList.add(mVideoFrgm);
		
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(new HomeNewsPagerAdapter(getAppActivity() . getSupportFragmentManager(), mFragmentList));
	}
}
