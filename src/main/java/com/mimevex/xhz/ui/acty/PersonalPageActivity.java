/*
 * Shows one PersonalPageFragment inside layout_root of the shared acty_content layout.
 * initializeData loads nothing, so all input reaches the fragment through this activity's intent.
 */
package com.mimevex.xhz.ui.acty;

import com.mimevex.xhz.AppActivity;
import com.mimevex.xhz.R;
import com.mimevex.xhz.ui.frgm.PersonalPageFragment;

/**
 * 个人主页。PersonalPageFragment reads key_intent_extra_customerid and
 * key_intent_extra_from_where from this activity's intent.
 */
public class PersonalPageActivity extends AppActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.acty_content);
	}

	@Override
	protected void initializeData() {
	}

	@Override
	protected void initializeViews() {
		changeFragment(R.id.layout_root, new PersonalPageFragment());
	}
}
