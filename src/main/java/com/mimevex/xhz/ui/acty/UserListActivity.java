/*
 * Shows a list of users passed in through the launching Intent and opens a user's personal page
 * when a row is tapped. initializeData reads the serialized list into mListData, and
 * initializeViews builds the adapter over whatever mListData then holds, so data setup has to run
 * before view setup. Pull-to-refresh is switched off, so the list is never reloaded.
 */
package com.mimevex.xhz.ui.acty;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alrarel.baselib.utils.asert.AppAssert;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.adapter.UserListAdapter;
import com.mimevex.xhz.ui.frgm.PersonalPageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表页面，点击条目进入个人主页
 *
 */
public class UserListActivity extends NavigationBarActivity {


    /**
     * Callers put a serializable List<User> under this key; initializeData casts it back without
     * checking element types.
     */
    public static final String KEY_INTENT_EXTRA_USER_LIST = "key_intent_extra_user_list";

    @ViewInject(R.id.list_user)
    private PullToRefreshListView mPullListView;

    private UserListAdapter mAdapter;

    private List<User> mListData = new ArrayList<>();


    @Override
    protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
        inflater.inflate(R.layout.acty_user_list, root);
    }

    @Override
    protected void initializeData() {
        // A missing extra yields null, which the assertion below reports instead of letting the
        // adapter receive it.
        mListData = (List<User>) getIntent().getSerializableExtra(KEY_INTENT_EXTRA_USER_LIST);
        AppAssert.assertTrue("Can not get intent extra of KEY_INTENT_EXTRA_USER_LIST！", mListData != null);
    }


    private void initListView() {
        mAdapter = new UserListAdapter(this, mListData);
        mPullListView.getRefreshableView().setHeaderDividersEnabled(false);
        mPullListView.setAdapter(mAdapter);
        // DISABLED turns off pulling at both ends, leaving a plain scrolling list.
        mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent's adapter so the position matches any header
                // rows the ListView wraps in; a null item is ignored.
                User user = (User) parent.getAdapter().getItem(position);
                if (user != null) {
                    Intent intent = new Intent(UserListActivity.this,
                            PersonalPageActivity.class);
                    // The tapped user's customer id and the FROM_OTHER marker are the only extras
                    // passed to PersonalPageActivity.
                    intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_CUSTOMERID,
                            user.getCustomerid());
                    intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_FROM_WHERE,
                            PersonalPageFragment.FROM_OTHER);
                    gotoNextActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initializeViews() {
        getNavigationBar().setTitle(R.string.user_list_title);
        initListView();
    }
}
