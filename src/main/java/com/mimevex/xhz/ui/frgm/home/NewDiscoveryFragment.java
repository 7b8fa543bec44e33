/*
 * Builds a discovery screen with six thumbnail rows, one per video category. Each row is filled
 * from its own content request and ends in a tile that opens the full category list.
 * initializeViews fires all six requests through requestContentList. Each reply arrives in
 * onSuccess with its command id, and initListView uses that id to cache the list in the matching
 * field and rebuild the matching row. A follow-state event from the event bus patches the cached
 * lists and rebuilds every row, and a pull down from the top of the scroll view repeats all six
 * requests. Opening a full category list, from a header or a more tile, needs a signed-in user;
 * otherwise the login dialog opens instead.
 */
package com.mimevex.xhz.ui.frgm.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alrarel.baselib.app.EventBusWrapper;
import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.AppFragment;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.ContentResult;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.event.UpdateFollowEventEvent;
import com.mimevex.xhz.params.ContentListParams;
import com.mimevex.xhz.request.ContentListReqHelper;
import com.mimevex.xhz.ui.acty.DiscoveryContentListActivity;
import com.mimevex.xhz.ui.acty.VideoContentActivity;
import com.mimevex.xhz.ui.acty.login.LoginDialogActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The command id of each request doubles as the category key throughout: it picks the cache field
 * and the row here, and it is passed on as the sort type extra when a full list is opened.
 */
public class NewDiscoveryFragment extends AppFragment {
	
	/**
	 * Row containers, one per category; initListView empties and refills each one whenever its
	 * list arrives or is patched.
	 */
	@ViewInject(R.id.LiViewNewPerson) private LinearLayout liViewNewPerson;//新人
	@ViewInject(R.id.LiViewNew) private LinearLayout liViewNew;//最新
	@ViewInject(R.id.LiViewSame) private LinearLayout liViewSame;//同龄
	@ViewInject(R.id.LiViewHot) private LinearLayout liViewHot;//最热
	@ViewInject(R.id.LiViewGood) private LinearLayout liViewGood;//最赞
	@ViewInject(R.id.LiViewRecommd) private LinearLayout liViewRecommd;//精选

	/**
	 * Category headers; all six share listener, which tells them apart by view id and opens that
	 * category's full list.
	 */
	@ViewInject(R.id.imgNewPerson) private TextView imgNewPerson;//新人
	@ViewInject(R.id.imgNew) private TextView imgNew;//最新
	@ViewInject(R.id.imgSame) private TextView imgSame;//同龄
	@ViewInject(R.id.imgHot) private TextView imgHot;//最热
	@ViewInject(R.id.imgGood) private TextView imgGood;//最赞
	@ViewInject(R.id.imgRecom) private TextView imgRecom;//精选
	
	/**
	 * Scroll view around all rows; a pull from its top reloads every row through the listener set
	 * in initListView.
	 */
	@ViewInject(R.id.list_DisCovery_list) private PullToRefreshScrollView mPullListView;
	
	private LayoutInflater mInflater;
	private ContentListReqHelper reqHelper;
	/**
	 * Holds whichever list onSuccess received last; initListView works on its own parameter, not
	 * on this field.
	 */
	private List< ContentResult > contentList = new ArrayList< ContentResult >();
	/**
	 * Set when a pull from the top passes the release point and cleared once the reload starts, so
	 * only a completed pull, not every reset, triggers requestContentList.
	 */
	private boolean mIsRefresh = false;
	
	/**
	 * Per-category caches, null until that category's first reply; onEvent passes them on as they
	 * are, and a null cache is skipped because updateData and initListView both check for null.
	 */
	private List< ContentResult > mNewPeopleContentList;
	private List< ContentResult > mNewVideoContentList;
	private List< ContentResult > mHotContentList;
	private List< ContentResult > mGoodContentList;
	private List< ContentResult > mSameAgeContentList;
	private List< ContentResult > mRecomContentList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Paired with the unregister in onDestroy, so follow events reach onEvent while the
		// fragment exists.
		EventBusWrapper.getInstance().register(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int getFragmentViewResId() {
		return R.layout.frgm_new_discovery;
	}
	
	/**
	 * Event-bus handler: the changed item carries a customer id and its new follow flag, which are
	 * copied into all six caches, and each row is then rebuilt from its patched list.
	 */
	public void onEvent(UpdateFollowEventEvent event) {
		ContentResult operateData = event.getmContent();
		
		// Example: if the same uploader appears once in the newest row and once in the hot row,
		// both items get the new flag and both rows are redrawn; a category with no reply yet is
		// left alone.
		updateList(operateData, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEWPEOPLE, mNewPeopleContentList);//新人
		updateList(operateData, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEW, mNewVideoContentList);//最新
		updateList(operateData, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_RECOM, mRecomContentList);//精选
		updateList(operateData, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_SAMEAGE, mSameAgeContentList);//同龄
		updateList(operateData, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_HOT, mHotContentList);//最热
		updateList(operateData, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_GOOD, mGoodContentList);// 最赞
	}
	
	/**
	 * Patching must come before the rebuild, because initListView draws the row straight from
	 * listData and also stores it back as the cache.
	 */
	private void updateList(ContentResult operateData, int cmdId ,  List< ContentResult > listData ) {
		updateData(operateData,listData);
		initListView( cmdId,  listData);
	}

	/**
	 * Matches by customer id, so every item from the same uploader takes operateData's follow
	 * flag, not only the item that was acted on; items are changed in place, so the cached list
	 * itself is updated.
	 */
	private void updateData(ContentResult operateData, List< ContentResult > listData) {
		if(listData != null ) {
			for( ContentResult item : listData ) {
				if(item.getCustomerid().equals(operateData.getCustomerid())) {
					item.setIsFollow(operateData.getIsFollow());
				}
			}
		}
	}

	@Override
	protected void initializeViews( View rootView , LayoutInflater inflater ) {
		// Kept for initListView, which inflates one tile per list item with it.
		mInflater = LayoutInflater.from(getActivity());
		// Starts all six requests; their replies come back later through onSuccess, which draws
		// each row as it arrives.
		requestContentList();
		getAppActivity().getDialogUtils().showNormalLoading();
		
		// All headers use the same listener, which requires a signed-in user before opening a
		// category.
		imgNewPerson.setOnClickListener(listener);
		imgNew.setOnClickListener(listener);
		imgSame.setOnClickListener(listener);
		imgGood.setOnClickListener(listener);
		imgHot.setOnClickListener(listener);
		imgRecom.setOnClickListener(listener);
	}
	
	//请求数据
	private void requestContentList() {
		// One params object serves all six requests: only the sort type is changed before each
		// one, and each request gets its own helper tagged with the command id that later picks
		// the row.
		ContentListParams params = new ContentListParams();
		
		User user = AppApplication.getUserDataManager().getUser();
		// With no signed-in user the current-customer id is left unset and the requests still go
		// out.
		if (user != null) {
			params.setCurrCusID(user.getCustomerid());
		}
		
		// First page of six items per category; product catalog 0 and the video theme apply to
		// every request.
		params.setPageIndex(1);
		params.setPageSize(6);
		params.setProductCataID(0);
		params.setThemeType(ContentListParams.THEME_TYPE_VIDEO);

		params.setSortType(ContentListParams.SORT_Type_NEWPEOPLE);//新人
		// reqHelper is overwritten by each of the six requests, so after this method it refers
		// only to the last one.
		reqHelper = new ContentListReqHelper(NewDiscoveryFragment.this, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEWPEOPLE);
		reqHelper.setParams(params);
		reqHelper.startRequest();
		
		params.setSortType(ContentListParams.SORT_TYPE_NEW);//最新
		reqHelper = new ContentListReqHelper(NewDiscoveryFragment.this, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEW);
		reqHelper.setParams(params);
		reqHelper.startRequest();
		
		params.setSortType(ContentListParams.SORT_TYPE_SAMEAGE);//同龄
		reqHelper = new ContentListReqHelper(NewDiscoveryFragment.this, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_SAMEAGE);
		reqHelper.setParams(params);
		reqHelper.startRequest();
		
		params.setSortType(ContentListParams.SORT_TYPE_HOT);//热门
		reqHelper = new ContentListReqHelper(NewDiscoveryFragment.this, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_HOT);
		reqHelper.setParams(params);
		reqHelper.startRequest();
		
		params.setSortType(ContentListParams.SORT_TYPE_GOOD);//最赞
		reqHelper = new ContentListReqHelper(NewDiscoveryFragment.this, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_GOOD);
		reqHelper.setParams(params);
		reqHelper.startRequest();
		
		params.setSortType(ContentListParams.SORT_TYPE_RECOM);//精选
		reqHelper = new ContentListReqHelper(NewDiscoveryFragment.this, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_RECOM);
		reqHelper.setParams(params);
		reqHelper.startRequest();
	}

	//加载列表
	private void initListView( int cmdID,  List< ContentResult > contentList) {
		// Rebuilds one category row: the command id picks which cache field to set and which row
		// to clear and fill; a null list leaves everything unchanged.
		if(contentList != null) {
			// The row is emptied first, so a reload or follow update replaces its tiles instead of
			// appending to them.
			if(cmdID == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEWPEOPLE ) {//新人
				mNewPeopleContentList = contentList;
				liViewNewPerson.removeAllViewsInLayout();
			} else if(cmdID == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEW) {//最新
				mNewVideoContentList = contentList;
				liViewNew.removeAllViewsInLayout();
			} else if(cmdID == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_RECOM) {//精选
				mRecomContentList = contentList;
				liViewRecommd.removeAllViewsInLayout();
			} else if(cmdID == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_SAMEAGE ) {//同龄
				mSameAgeContentList = contentList;
				liViewSame.removeAllViewsInLayout();
			} else if(cmdID == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_HOT) {//热门
				mHotContentList = contentList;
				liViewHot.removeAllViewsInLayout();
			}  else if(cmdID == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_GOOD) {//最赞
				mGoodContentList = contentList;
				liViewGood.removeAllViewsInLayout();
			}
			// one extra item after the list holds the "more" entry
			for(int i=0;i<=contentList.size();i++ ) {
				// Loops to size inclusive; for example, a list of 6 builds 7 tiles, with indexes 0
				// to 5 showing thumbnails and index 6 becoming the more tile, while an empty list
				// still gets the more tile alone.
				View itemView = null;
				if(cmdID == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEWPEOPLE) {//新人
					 // Inflated with the row as parent but not attached, so the tile takes the
					 // row's layout params; addView below attaches it.
					 itemView = mInflater.inflate(R.layout.frgm_discovery_bar,liViewNewPerson,false);
				}else if(cmdID == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEW) {//最新
					itemView = mInflater.inflate(R.layout.frgm_discovery_bar,liViewNew,false);
				}else if(cmdID == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_RECOM) {//精选
					itemView = mInflater.inflate(R.layout.frgm_discovery_bar,liViewRecommd,false);
				}else if(cmdID == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_SAMEAGE) {//同龄
					itemView = mInflater.inflate(R.layout.frgm_discovery_bar,liViewSame,false);
				}else if(cmdID == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_HOT) {//热门
					itemView = mInflater.inflate(R.layout.frgm_discovery_bar,liViewHot,false);
				}else if(cmdID == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_GOOD) {//最赞
					itemView = mInflater.inflate(R.layout.frgm_discovery_bar,liViewGood,false);
				}
				// Only real items get a thumbnail and a tap target; the tile past the end is left
				// for setMoreView.
				if( i < contentList.size() ) {
					// Final so the click listener below can capture this item.
					final ContentResult contentResult = contentList.get(i);
					itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Logs an analytics event, then opens the video page with the tapped
							// item passed as an intent extra.
							UmengCountEventHelper.onClickToShow(getActivity().getApplication(), "discovery");
							Intent intent = new Intent(NewDiscoveryFragment.this.getActivity(), VideoContentActivity.class);
							intent.putExtra(VideoContentActivity.KEY_INTENT_EXTRA_VIDEO_DETAILS, contentResult);
							getAppActivity().gotoNextActivity(intent);
						}
					});
	
					ImageView img = (ImageView) itemView.findViewById(R.id.item_image);
					// Thumbnail is loaded from the item's picture key with the shared normal-photo
					// display options.
					ImageLoaderWrapper.getInstance().displayImage(contentResult.getThumbpickey(), img,ImageLoaderWrapper.getInstance().getLoadNormalPhotoImageOptions());
				}
				if(cmdID == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEWPEOPLE) {//新人
					// Only the tile past the end becomes the more tile, labelled with this
					// category's title, which is also passed on to the full list screen.
					if( i == contentList.size()) {
						setMoreView(itemView, cmdID,"新人视频");
					}
					liViewNewPerson.addView(itemView);
				} else if(cmdID == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEW) {//最新
					if( i == contentList.size()) {
						setMoreView(itemView, cmdID,"最新视频");
					}
					liViewNew.addView(itemView);
				} else if(cmdID == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_RECOM) {//精选
					if( i == contentList.size()) {
						setMoreView(itemView, cmdID,"精选视频");
					}
					liViewRecommd.addView(itemView);
				} else  if(cmdID == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_SAMEAGE) {//同龄
					if( i == contentList.size()) {
						setMoreView(itemView,cmdID, "同龄视频");
					}
					liViewSame.addView(itemView);
				} else if(cmdID == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_HOT) {//热门
					if( i == contentList.size()) {
						setMoreView(itemView,cmdID, "热门视频");
					}
					liViewHot.addView(itemView);
				} else if(cmdID == Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_GOOD) {//最赞
					if( i == contentList.size()) {
						setMoreView(itemView,cmdID,"最赞视频");
					}
					liViewGood.addView(itemView);
				}
			}
			// Installed again each time a row is drawn; it belongs to the whole scroll view, not
			// to any one row.
			mPullListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() { 
                @Override
                public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) { 
                	LogUtils.i( "state:" + state );
    				LogUtils.i("Driection:"+direction);
                    // First step: a drag from the top must pass the release point, which arms
                    // mIsRefresh.
                    if( state == PullToRefreshBase.State.RELEASE_TO_REFRESH && direction == PullToRefreshBase.Mode.PULL_FROM_START ) {
                    	mIsRefresh  = true;
    				}
    				
    				// Second step: the reset that follows the release fires the reload and disarms
    				// the flag, so a drag let go before the release point never reloads.
    				if( mIsRefresh && state == PullToRefreshBase.State.RESET && direction == PullToRefreshBase.Mode.PULL_FROM_START ) {
    					requestContentList();
    					mIsRefresh = false;
    				}
                } 
            });
		}
	}
	
	/**
	 * Turns a tile into the more entry: hides its thumbnail, shows the more layout and makes that
	 * layout open the full category list.
	 */
	private void setMoreView(View itemView, final int cmdId, final String title) {
		ImageView img = (ImageView) itemView.findViewById(R.id.item_image);
		img.setVisibility(View.GONE);
		final RelativeLayout relayout = (RelativeLayout) itemView.findViewById(R.id.layout_more);
		relayout.setVisibility(View.VISIBLE);
		 View.OnClickListener onClickListener = new View.OnClickListener() {
			Intent intent;
			@Override
			public void onClick(View v) {
				// The tap is counted with the category title before the login check, so it is
				// logged even when no user is signed in.
				UmengCountEventHelper.onDiscoverMore(getAppActivity(),title);
				User user = AppApplication.getUserDataManager().getUser();
				if (user != null) {
					this.intent = new Intent(NewDiscoveryFragment.this.getActivity(),DiscoveryContentListActivity.class);
					// The command id is sent as the sort type, so the full list screen gets the
					// same category key used here.
					this.intent.putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_SORTTYPE, cmdId);
					this.intent.putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_TITLE, title);
					gotoNextActivity(this.intent);
				} else {
					showLoginDialog();
				}
			}
		};
		relayout.setOnClickListener(onClickListener);
	}
	
	/**
	 * Opens the login dialog marked as coming from the home screen; both the header listener and
	 * the more tiles use it when no user is signed in.
	 */
	protected void showLoginDialog() {
		Intent intent = new Intent(NewDiscoveryFragment.this.getActivity(),LoginDialogActivity.class);
		intent.putExtra(LoginDialogActivity.KEY_INTENT_EXTRA_FROM,LoginDialogActivity.FROM_HOME);
		gotoNextActivity(intent);
	}

	@Override
	public void onSuccess(int cmdID,  Object params) {
		super.onSuccess(cmdID, params);
		contentList = (List< ContentResult >) params; 	
		// Rows fill in whatever order the replies arrive, since each one touches only its own row
		// and cache.
		initListView( cmdID, contentList);
	}
	
	/**
	 * Header click handler: signed-in users go to the full list of the tapped category, with its
	 * command id as sort type and its title; others get the login dialog.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			LogUtils.i("listner--NewDiscoveryFragmen");
			User user = AppApplication.getUserDataManager().getUser();
			if (user != null) {
				// Only the six TextView headers are given this listener, so the cast holds.
				TextView img = (TextView) view;
				switch (img.getId()) {
				case R.id.imgNewPerson:
					// Each case logs its own analytics event before opening the list.
					UmengCountEventHelper.onNewCommer(getAppActivity());
					Intent intent = new Intent(NewDiscoveryFragment.this.getActivity(),DiscoveryContentListActivity.class);
					intent.putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_SORTTYPE, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEWPEOPLE);
					intent.putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_TITLE, "新人视频");
					gotoNextActivity(intent);
					break;
				case R.id.imgNew:
					UmengCountEventHelper.onNewVideo(getAppActivity());
					Intent intent1 = new Intent(NewDiscoveryFragment.this.getActivity(),DiscoveryContentListActivity.class);
					intent1.putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_SORTTYPE, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEW);
					intent1.putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_TITLE, "最新视频");
					gotoNextActivity(intent1);
					break;
				case R.id.imgSame:
					UmengCountEventHelper.onSameAge(getAppActivity());
					Intent intent2 = new Intent(NewDiscoveryFragment.this.getActivity(),DiscoveryContentListActivity.class);
					intent2.putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_SORTTYPE, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_SAMEAGE);
					intent2.putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_TITLE, "同龄视频");
					gotoNextActivity(intent2);
					break;
				case R.id.imgHot:
					UmengCountEventHelper.onHotVideo(getAppActivity());
					Intent intent3 = new Intent(NewDiscoveryFragment.this.getActivity(),DiscoveryContentListActivity.class);
					intent3.putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_SORTTYPE, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_HOT);
					intent3.putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_TITLE, "热门视频");
					gotoNextActivity(intent3);
					break;
				case R.id.imgGood:
					UmengCountEventHelper.onGoodVideo(getAppActivity());
					Intent intent4 = new Intent(NewDiscoveryFragment.this.getActivity(),DiscoveryContentListActivity.class);
					intent4.putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_SORTTYPE, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_GOOD);
					intent4.putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_TITLE, "最赞视频");
					gotoNextActivity(intent4);
					break;
				case R.id.imgRecom:	
						UmengCountEventHelper.onHightQualityVideo(getAppActivity());
						Intent intent5 = new Intent(NewDiscoveryFragment.this.getActivity(),DiscoveryContentListActivity.class);
						intent5.putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_SORTTYPE, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_RECOM);
						intent5.putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_TITLE, "精选视频");
						gotoNextActivity(intent5);
					break;
				default:
					break;
				}
			} else {
				showLoginDialog();
			}
		}
	};
	
	@Override
	public void onDestroy() {
		// Matches the registration in onCreate, so the bus no longer calls onEvent on this
		// fragment.
		EventBusWrapper.getInstance().unregister(this);
		super.onDestroy();
	}
}
