package com.mimevex.xhz.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.mimevex.xhz.ui.frgm.BaseTitleFragment;

import java.util.List;

public class HomeNewsPagerAdapter extends FragmentPagerAdapter {

    List<BaseTitleFragment> mHomeNewsList;

    public HomeNewsPagerAdapter(FragmentManager fm, List<BaseTitleFragment> list) {
        super(fm);
        mHomeNewsList = list;
    }

    /**
     * This only swaps the list. The caller must call notifyDataSetChanged for the pager to pick up
     * the change.
     */
    public void updateList(List<BaseTitleFragment> list) {
        mHomeNewsList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment instance held in the list itself. No new fragment is created here.
        return mHomeNewsList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mHomeNewsList.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return mHomeNewsList != null ? mHomeNewsList.size() : 0;
    }

    /**
     * Removes the pages of the pager with that id from the manager, found by the tags this adapter
     * gives them, so that pages the system restored go too. For the fragment holding the pager,
     * when it is removed.
     */
    public static void removePages(FragmentManager fm, int pagerId, int count) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < count; i++) {
            Fragment page = fm.findFragmentByTag("android:switcher:" + pagerId + ":" + i);
            if (page != null) {
                ft.remove(page);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * super is not called, so pages that leave the screen are never removed from the
     * FragmentManager and keep their state.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面
    }

}
