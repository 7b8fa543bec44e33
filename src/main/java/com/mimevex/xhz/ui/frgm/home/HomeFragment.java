/*
 * Hosts the home tab: a navigation bar above a ViewPager of video-list pages. A typeId of -1, the
 * default, shows the search button; any other typeId, passed to the constructor and kept in the
 * arguments, shows a back button instead. typeId is also passed to the page. The pages are
 * BaseTitleFragments held in mFragmentList, whose indexes match pager positions. Each page is told
 * to fetch its data through firstRequestData when it is selected or scrolled, and once after the
 * pager is attached.
 */
package com.mimevex.xhz.ui.frgm.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.alrarel.baselib.app.AppActivityManager;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.AppFragment;
import com.mimevex.xhz.R;
import com.mimevex.xhz.ui.acty.SearchActivity;
import com.mimevex.xhz.ui.adapter.HomeNewsPagerAdapter;
import com.mimevex.xhz.ui.frgm.BaseTitleFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends AppFragment {
    @ViewInject(R.id.navi_bar)
    private View mViewNavi;
    @ViewInject(R.id.pager_content)
    private ViewPager mViewPager;

    private Button btnSearch;
    private Button btnBack;

    private LinearLayout mLayoutBtnTop;
    private Button btnNews;
    private Button btnHot;
    private View curSelBtn;
    private int typeId = -1;
    private HomeVideoListFragment mVideoFrgmNew;
    private HomeVideoListFragment mVideoFrgmHot;
    private List<BaseTitleFragment> mFragmentList = new ArrayList<BaseTitleFragment>();
    private View mCurSelectView;

    /** Used when the system re-creates the fragment; typeId comes back from the arguments. */
    public HomeFragment() {
    }

    public HomeFragment(int typeId) {
        this.typeId = typeId;
        Bundle args = new Bundle();
        args.putInt("typeId", typeId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeId = getArguments().getInt("typeId");
    }

    @Override
    protected int getFragmentViewResId() {
        return R.layout.frgm_home;
    }

    @Override
    protected void initializeViews(View rootView, LayoutInflater inflater) {
        initNavigationBar();
        initViewPager();
    }

    private void initNavigationBar() {
        btnBack = (Button) mViewNavi.findViewById(R.id.btn_left);
        btnSearch = (Button) mViewNavi.findViewById(R.id.btn_search);

        // Exactly one of back and search stays visible.
        if (typeId != -1) {
            btnSearch.setVisibility(View.GONE);
        } else {
            btnBack.setVisibility(View.GONE);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back closes an activity through the shared activity manager instead of popping
                // this fragment.
                AppActivityManager.getInstance().finishActivity();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoNextActivity(SearchActivity.class);

            }
        });
    }

    /**
     * Moves the selected state from the previous button to v and logs a tab view with v's label. A
     * view with the same id as the current one changes nothing, so the log fires only on a real
     * switch.
     */
    private void setTopBtnSel(View v) {
        if (curSelBtn == null || curSelBtn.getId() != v.getId()) {
            if (curSelBtn != null) {
                curSelBtn.setSelected(false);
            }
            v.setSelected(true);
            curSelBtn = v;
            UmengCountEventHelper.onHomeTabView(
                    getActivity().getApplication(),
                    ((Button) v).getText().toString());
        }
    }

    private View.OnClickListener btnTopClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setTopBtnSel(v);

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pages live in the activity's FragmentManager; when this tab is replaced they go with
        // its pager, so that the next home tab's pager adds and loads its own pages.
        if (isRemoving()) {
            HomeNewsPagerAdapter.removePages(getFragmentManager(), mViewPager.getId(), mFragmentList.size());
        }
    }

    private void initViewPager() {

        // The only page: the video list for typeId with the follow store type, with the title the
        // pager shows.
        mVideoFrgmNew = new HomeVideoListFragment(typeId, HomeVideoListFragment.STORE_TYPE_FOLLOW);
        mVideoFrgmNew.setTitle("稀罕视频");
        mFragmentList.add(mVideoFrgmNew);

        // Keeps up to three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        // Pages go into the activity's FragmentManager rather than a child one, which is why
        // onDestroyView removes them itself.
        HomeNewsPagerAdapter pagerAdapter = new HomeNewsPagerAdapter(
                getAppActivity().getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(pagerAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                if (pos == 0) {
                    setTopBtnSel(btnNews);
                } else if (pos == 1) {
                    setTopBtnSel(btnHot);
                }
                mFragmentList.get(pos).firstRequestData();
            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
                // onPageScrolled fires many times during one swipe, so firstRequestData is called
                // repeatedly and has to tolerate calls after the first request.
                mFragmentList.get(pos).firstRequestData();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
        });
        // This ViewPager reports no scroll on its first layout, so the page shown first asks for
        // its data once the pager is attached.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                BaseTitleFragment page = mFragmentList.get(mViewPager.getCurrentItem());
                // The page may not be attached yet when this runs; it then waits for a later
                // scroll or selection.
                if (page.isAdded()) {
                    page.firstRequestData();
                }
            }
        });

    }

}
