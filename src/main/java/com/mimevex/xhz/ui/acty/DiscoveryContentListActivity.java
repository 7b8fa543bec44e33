/*
 * Shows a NewDiscoveryHomeFragment set up with a sort type and a category ID from the intent, each
 * 0 if absent. The navigation bar title is taken from the intent's title extra.
 */
package com.mimevex.xhz.ui.acty;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mimevex.xhz.R;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.frgm.home.NewDiscoveryHomeFragment;

public class DiscoveryContentListActivity extends NavigationBarActivity {

    public static final String KEY_INTENT_EXTRA_TITLE = "key_intent_extra_title";

    public static final String KEY_CATAID = "key_cataID";

    public static final String KEY_INTENT_EXTRA_SORTTYPE = "key_intent_extra_sorttype";

    private int sortType = 0;

    private String title = "视频列表";

    private int procataID = 0;

    @Override
    protected void initializeData() {
        sortType = this.getIntent().getIntExtra(KEY_INTENT_EXTRA_SORTTYPE, 0);
        // The default title is replaced with whatever the intent holds under
        // KEY_INTENT_EXTRA_TITLE.
        title = this.getIntent().getStringExtra(KEY_INTENT_EXTRA_TITLE);
        procataID = this.getIntent().getIntExtra(KEY_CATAID, 0);
    }

    @Override
    protected void initializeViews() {
        getNavigationBar().setTitle(title);

        // sortType and procataID are read in initializeData before this fragment is built, and are
        // passed to its constructor in that order.
        NewDiscoveryHomeFragment frgm = new NewDiscoveryHomeFragment(sortType, procataID);
        changeFragment(R.id.layout_root, frgm);
    }

    @Override
    protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
        inflater.inflate(R.layout.acty_content, root);
    }

}
