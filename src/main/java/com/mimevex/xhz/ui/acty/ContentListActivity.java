/*
 * Opens a HomeFragment filtered by a type ID passed in the intent, using 0 when the extra is
 * absent.
 */
package com.mimevex.xhz.ui.acty;

import com.mimevex.xhz.AppActivity;
import com.mimevex.xhz.R;
import com.mimevex.xhz.ui.frgm.home.HomeFragment;

public class ContentListActivity extends AppActivity {

    public static final String KEY_INTENT_EXTRA_TYPE_ID = "key_intent_extra_type_id";

    private int typeId = 0;

    @Override
    protected void initializeData() {
        typeId = this.getIntent().getIntExtra(KEY_INTENT_EXTRA_TYPE_ID, 0);
    }

    @Override
    protected void initializeViews() {
        // typeId is already set because the data is read before this fragment is built.
        HomeFragment frgm = new HomeFragment(typeId);
        changeFragment(R.id.layout_root, frgm);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.acty_content);
    }

}
