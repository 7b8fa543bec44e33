/*
 * Plays one video post passed in the intent and pages its comments underneath. The player, author
 * row, tags, browse count and praise heads are all one ListView header, with a load-more footer
 * after it. initializeData reads the post, initializeViews builds the header and footer, and the
 * first onResume requests comment page 1. Request results come back through onConnecting,
 * onSuccess and onError, which branch on the cmdId to handle a comment page, a posted comment or a
 * follow. Playback progress is refreshed by a handler message that reposts itself every 500 ms
 * until onDestroy removes it.
 */
package com.mimevex.xhz.ui.acty;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.alrarel.baselib.app.AppActivityManager;
import com.alrarel.baselib.app.EventBusWrapper;
import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.alrarel.baselib.utils.ScreenUtils;
import com.alrarel.baselib.utils.log.LogUtils;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.vellarex.umeng.SocialShareWrapper;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.ContentResult;
import com.mimevex.xhz.data.ContentResultTag;
import com.mimevex.xhz.data.PraiseOrComment;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.event.UpdateCommentEvent;
import com.mimevex.xhz.event.UpdateFollowEventEvent;
import com.mimevex.xhz.params.CommentParams;
import com.mimevex.xhz.params.ContentOperateParams;
import com.mimevex.xhz.params.SaveFollowParams;
import com.mimevex.xhz.request.CommentReqHelper;
import com.mimevex.xhz.request.ContentOperateReqHelper;
import com.mimevex.xhz.request.SaveFollowReqHelper;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.acty.login.LoginDialogActivity;
import com.mimevex.xhz.ui.adapter.ContentAdapter;
import com.mimevex.xhz.ui.adapter.ContentOperateWrapper;
import com.mimevex.xhz.ui.adapter.VideoListHeadGridAdapter;
import com.mimevex.xhz.ui.frgm.PersonalPageFragment;
import com.mimevex.xhz.utils.TimeDisplayUtils;
import com.mimevex.xhz.widget.GridLinearLayout;
import com.yixia.camera.ui.widget.VideoView;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.camera.util.StringUtils;
import com.yixia.camera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoContentActivity extends NavigationBarActivity implements
		VideoView.OnPlayStateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener,
		MediaPlayer.OnCompletionListener,MediaPlayer.OnInfoListener,EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener{
	/**
	 * Intent extra key; its value must be a Serializable ContentResult, which initializeData reads
	 * into videoDetails.
	 */
	public final static String KEY_INTENT_EXTRA_VIDEO_DETAILS="key_intent_extra_video_details";
	//隐藏progressbar的handler msg
	public static final int HANDLE_MSG_HID_PROGRESS_BAR = 1001;
	//更新progressBar
	public static final int HANDLE_MSG_UPDATE_PROGRESS_BAR = 1002;
	//隐藏progressbar 延时 ms
	public static final int HID_PROGRESS_BAR_DELAY = 5000;
	
	/**
	 * Inflated in initializeViews and added as the ListView header, so it always sits at list
	 * position 0 ahead of the comments.
	 */
	public  View videoContentView;
	
	/**
	 * File key of the post, handed to the VideoView by setVideoPath in initializeViews.
	 */
	private String mPath;
	

	/**
	 * Set in onPause only when the video was playing, and cleared in onResume when it triggers
	 * reOpen.
	 */
	private boolean mNeedResume;

	private TextView mTextToTime;
	private TextView mTextMaxTime;

	private SeekBar mSeekBar;
	private RelativeLayout mLayoutProgressBar;
	private ImageView mImgPlayStatus;
	private VideoView mVideoView;
	private View mLoading;
	private View mPlayerStatus;
	
	
	@ViewInject(R.id.list_content_comment)
	public ListView mListView;
	/**
	 * Every comment loaded so far across pages; the load-more page number is derived from its
	 * size.
	 */
	private List<PraiseOrComment> mData = new ArrayList<PraiseOrComment>();
	
	private ContentAdapter mAdapter;
	private VideoListHeadGridAdapter mHeadGridAdapter;
	
	
	private int mPage = 1;
	
	/**
	 * True once a comment page came back short or null; it blocks further load-more clicks until
	 * requestComment resets it.
	 */
	private boolean mIsNoMoreComments;
	private View mLoadmoreView;
	private Button mBtnLoadmore;
	private LinearLayout mLoadmoreProgressbar;
	
	/**
	 * Lets onResume run the first comment load only once, not on every return to the screen.
	 */
	private boolean mInitializing = true;
	
	private SocialShareWrapper shareWrapper;
	private Button mBtnFollow;
	
	
	private ContentOperateWrapper operateWrapper;
	@ViewInject(R.id.emotion_choose)
	private RelativeLayout mEmotionChoose;//表情选择面板
	@ViewInject(R.id.edit_comment)
	private EditText mEditComment;//评论内容编辑框
	@ViewInject(R.id.btn_emoji)
	private Button mBtnEmotion;//表情按钮
	
	/**
	 * Shared by all handlers; onSuccess changes its review count and follow flag and pushes it
	 * back into operateWrapper.
	 */
	private ContentResult videoDetails;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so share flows started through shareWrapper receive their outcome.
		shareWrapper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Created before the layout is inflated because onActivityResult and the
		// ContentOperateWrapper built in initializeViews both use it.
		shareWrapper=new SocialShareWrapper(this);
		inflater.inflate(R.layout.acty_video_content, root);
	}

	
	
	@Override
	protected void initializeData() {
		videoDetails = (ContentResult) getIntent().getSerializableExtra(KEY_INTENT_EXTRA_VIDEO_DETAILS);
		if (videoDetails==null) {
			Toast.makeText(this, "无视频数据！", Toast.LENGTH_SHORT).show();
			// Returning here leaves videoDetails null, which is what makes initializeViews skip
			// building the screen.
			AppActivityManager.getInstance().finishActivity();
			return;
		}
		
		
		mPath=videoDetails.getFilekey();
		// An empty file key also calls finishActivity, but videoDetails stays set here, so
		// initializeViews still builds the views.
		if (StringUtils.isEmpty(mPath)) {
			AppActivityManager.getInstance().finishActivity();
		}
	}

	
	/**
	 * Requests one comment page of Constants.DEFAULT_PAGE_SIZE items for this post, adding the
	 * customer id only when a user is logged in. The onConnecting, onSuccess and onError overrides
	 * branch on Constants.CmdId.COMMENT_LIST to handle the page.
	 */
	private void requestComment(int page){
		mIsNoMoreComments=false;
		CommentParams params=new CommentParams();
		User user = AppApplication.getUserDataManager().getUser();
		if (user!=null) {
			params.setCustomerID(user.getCustomerid());
		}
		params.setRecordThemeID(videoDetails.getRecordthemeid());
		params.setPageIndex(page);
		params.setPageSize(Constants.DEFAULT_PAGE_SIZE);
		
		CommentReqHelper reqHelper=new CommentReqHelper(this);
		reqHelper.setParams(params);
		reqHelper.startRequest();
	}

	/**
	 * Opens the login dialog screen with the FROM_HOME origin.
	 */
	protected void showLoginDialog(){
		Intent intent = new Intent(this, LoginDialogActivity.class);
		intent.putExtra(LoginDialogActivity.KEY_INTENT_EXTRA_FROM, LoginDialogActivity.FROM_HOME);
		gotoNextActivity(intent);
	}


	@Override
	protected void initializeViews() {
		// Without details the screen is already finishing and builds nothing.
		if (videoDetails == null) {
			return;
		}
		getNavigationBar().setTitle("详情");
		videoContentView = LayoutInflater.from(this).inflate(R.layout.video_content, null);
		
		mBtnFollow = (Button) videoContentView.findViewById(R.id.btn_follow);
		// The follow button starts visible only when the post's author is not yet followed.
		if (videoDetails.getIsFollow()) {
			mBtnFollow.setVisibility(View.GONE);
		}else {
			mBtnFollow.setVisibility(View.VISIBLE);
		}
		mBtnFollow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//友盟计数
				UmengCountEventHelper.onFollowOne(getApplication(), "from_video_details");
				SaveFollowParams params = new SaveFollowParams();
				User user = AppApplication.getUserDataManager().getUser();
				// Without a logged-in user, no follow request is sent and the login dialog opens
				// instead.
				if (user!=null) {
					params.setCustomerID(user.getCustomerid());
					params.setFollowCusID(videoDetails.getCustomerid());
					SaveFollowReqHelper reqHelper = new SaveFollowReqHelper(VideoContentActivity.this);
					reqHelper.setParams(params);
					reqHelper.startRequest();
				}else {
					showLoginDialog();
				}
			}
		});
		
		User user = AppApplication.getUserDataManager().getUser();
		// Runs after the follow-state check, so the user's own post never shows a follow button
		// even when isFollow is false.
		if(user!=null&&videoDetails.getCustomerid().equals(user.getCustomerid())){
			mBtnFollow.setVisibility(View.GONE);
		}
		
		
		mLayoutProgressBar = (RelativeLayout) videoContentView.findViewById(R.id.layout_progress_bar);
		// The control bar stays hidden until the video is tapped.
		mLayoutProgressBar.setVisibility(View.INVISIBLE);
		
		mSeekBar = (SeekBar) videoContentView.findViewById(R.id.seek_video_progress);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	      @Override
	      public void onStopTrackingTouch(SeekBar seekBar) {

	      }

	      @Override
	      public void onStartTrackingTouch(SeekBar seekBar) {
	      }

	      @Override
	      public void onProgressChanged(SeekBar seekBar, int progress,
	          boolean fromUser) {
	        // Only drags by the user seek the player. The progress loop in handleMsg also calls
	        // setProgress, but that arrives with fromUser false, so it never seeks. The bar's max
	        // is the duration set in onPrepared, so progress is a position in ms.
	        if (fromUser && mVideoView != null) {
	          mVideoView.seekTo(progress);
	        }

	      }
	    });
	    
	    mTextToTime = (TextView) videoContentView.findViewById(R.id.text_to);
	    mTextMaxTime =(TextView) videoContentView.findViewById(R.id.text_max);
	    
	    mImgPlayStatus = (ImageView) videoContentView.findViewById(R.id.img_play_status);
	    mImgPlayStatus.setOnClickListener(this);
	    
	    mVideoView=(VideoView) videoContentView.findViewById(R.id.videoview);
	    mPlayerStatus = videoContentView.findViewById(R.id.play_status);
	    mLoading = videoContentView.findViewById(R.id.loading);
	    mVideoView.setOnPreparedListener(this);
	    mVideoView.setOnPlayStateListener(this);
	    mVideoView.setOnErrorListener(this);
	    mVideoView.setOnClickListener(this);
	    mVideoView.setOnCompletionListener(this);
	    // Square placeholder sized to the screen width until onPrepared replaces the layout params
	    // with ones matching the video's aspect.
	    mVideoView.getLayoutParams().height=DeviceUtils.getScreenWidth(this);
	    videoContentView.findViewById(R.id.root).setOnClickListener(this);
	    
	    // Starts loading the file; playback only begins later in onPrepared.
	    mVideoView.setVideoPath(mPath);
	    
	    
	    
	    
	    TextView mTextContent  = (TextView) videoContentView.findViewById(R.id.text_content);
	    mTextContent.setText(videoDetails.getDescription());
	    
	    GridView praisePeople = (GridView)videoContentView.findViewById(R.id.grid_prise_people);
		
		mHeadGridAdapter = new VideoListHeadGridAdapter(this, videoDetails);
		
		praisePeople.setAdapter(mHeadGridAdapter);
	    
		GridLinearLayout layoutTags = (GridLinearLayout) videoContentView.findViewById(R.id.layout_tags);
		// Cleared first so tags are never duplicated if the header is rebuilt.
		layoutTags.removeAllViews();
		ArrayList<ContentResultTag> tagList = videoDetails.getTags();
		if (tagList!=null&&tagList.size()>0) {
			for (int i = 0; i < tagList.size(); i++) {
				// Each tag's click handler casts the view's tag to ContentResultTag and opens the
				// discovery list filtered by that tag's category id and name.
				TextView textView = layoutTags.createTagText(tagList.get(i), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ContentResultTag tag = (ContentResultTag) v.getTag();
						Intent intent = new Intent(VideoContentActivity.this,DiscoveryContentListActivity.class);
						intent.putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_SORTTYPE, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEW);
						intent.putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_TITLE, tag.getProductCataName());
						intent.putExtra(DiscoveryContentListActivity.KEY_CATAID, tag.getProductCataID());
						gotoNextActivity(intent);
						
					}
				});
				layoutTags.addView(textView);
			}
		}
		
		
		TextView mTextBrowerCount = (TextView) videoContentView.findViewById(R.id.text_browse_count);
		mTextBrowerCount.setText(getString(R.string.browse_count)+videoDetails.getBrowseCount());
		
		
		ImageView mImgHead = (ImageView) videoContentView.findViewById(R.id.img_head);
		TextView mTextNickname = (TextView) videoContentView.findViewById(R.id.text_nickname);
		TextView mTextPostTime = (TextView) videoContentView.findViewById(R.id.text_post_time);
		ImageLoaderWrapper.getInstance().displayImage(videoDetails.getHeadpic(), 
				mImgHead, ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());
		
		mImgHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击跳转到个人主页中去
				Intent intent = new Intent(VideoContentActivity.this, PersonalPageActivity.class);
                intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_CUSTOMERID, videoDetails.getCustomerid());
                intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_FROM_WHERE, PersonalPageFragment.FROM_OTHER);
                gotoNextActivity(intent);
				
			}
		});
		
		mTextNickname.setText(videoDetails.getNickname());
		mTextPostTime.setText(videoDetails.getLogdate());
		
		View operateView = videoContentView.findViewById(R.id.layout_operate);
		// Wires the like, comment and share area to the praise-head adapter and share wrapper.
		// onSuccess calls updataData again whenever the comment count or follow flag changes.
		operateWrapper = new ContentOperateWrapper(this, true,operateView,mHeadGridAdapter,shareWrapper);
		operateWrapper.updataData(videoDetails);
		
		// Not selectable. With n comments, the header is at position 0, the comments at 1..n and
		// the footer at n+1; both header and footer are added before setAdapter, which ListView
		// requires on older Android versions.
		mListView.addHeaderView(videoContentView,null,false);
		
		initLoadmoreView();
		mListView.addFooterView(mLoadmoreView, null, false);
		mAdapter = new ContentAdapter(this, mData);
		mListView.setAdapter(mAdapter);
		
	}
	/**
	 * The last tapped comment and its formatted reply prefix; sendCommentClick uses them to decide
	 * whether a new comment is a reply.
	 */
	private PraiseOrComment curClickItem;
	private String curResponse;
	@OnItemClick(R.id.list_content_comment)
	  public void onItemClick(AdapterView<?> parent, View view, int position,
	      long id) {
			
	    // Skips the header and the footer. With 3 comments the adapter count is 5, so only
	    // positions 1 to 3 are handled, mapping to mData indexes 0 to 2.
	    if (position == 0 || position == parent.getAdapter().getCount() - 1) {
	      LogUtils.i("click header or fooder");
	    } else {
	    	
	    	curClickItem = mData.get(position - 1);
	    	//动态Item点击
	    	if (curClickItem!=null) {
	    		String somebody = curClickItem.getNickname();
				// Prefills the editor with the formatted reply prefix plus " :", puts the cursor
				// at the end and opens the keyboard.
				String resopnse = String.format(getString(R.string.response_somebody), somebody);
				curResponse = resopnse;
				mEditComment.setText(resopnse+" :");
				mEditComment.setSelection(mEditComment.getText().length());
				showKeyBoard(mEditComment);
			}
	    	
	    }
	  }
	/**
	 * Builds the footer; its button stays hidden until the first page arrives in onSuccess, and
	 * the progress row shows during requests.
	 */
	private  void initLoadmoreView(){
		mLoadmoreView = getLayoutInflater().inflate(R.layout.weibo_details_loadmore, null);
		mBtnLoadmore = (Button) mLoadmoreView.findViewById(R.id.btn_load_more);
		mBtnLoadmore.setVisibility(View.GONE);
		mLoadmoreProgressbar = (LinearLayout) mLoadmoreView.findViewById(R.id.loadmore_progress_bar);
		mBtnLoadmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Set when a page came back with fewer than Constants.DEFAULT_PAGE_SIZE items;
				// requestComment clears it again.
				if (mIsNoMoreComments) {
					return;
				}
				
				// With Constants.DEFAULT_PAGE_SIZE at 10, 25 loaded comments give 25/10+1 = 3.
				int page=mData.size()/Constants.DEFAULT_PAGE_SIZE+1;
				requestComment(page);
				
			}
		});
	}
	

	@Override
	public void onResume() {
		super.onResume();
		
		// The player is reopened only when onPause interrupted actual playback.
		if (mVideoView != null && mNeedResume) {
		    mNeedResume = false;
		    mVideoView.reOpen();
		}
		
		// 只允许更新一次
		if (mInitializing) {
			mIsNoMoreComments = false;
	        // The list is emptied before page 1 is requested, so the first load never appends to
	        // stale items.
	        mData.clear();
	        mAdapter.notifyDataSetChanged();
			
			requestComment(1);
			mInitializing = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	    // Playback paused here is resumed by the onResume branch above.
	    if (mVideoView != null && mVideoView.isPlaying()) {
	      mNeedResume = true;
	      mVideoView.pause();
	    }
	}

	@Override
	protected void onDestroy() {
		// Removing the self-reposting progress message stops the loop, so handleMsg no longer
		// touches the player after it is released and set to null.
		removeMessage(HANDLE_MSG_UPDATE_PROGRESS_BAR);
		removeMessage(HANDLE_MSG_HID_PROGRESS_BAR);
		if (mVideoView != null) {
		      mVideoView.release();
		      mVideoView = null;
		}
		super.onDestroy();
	}
	
	  @Override
	  public void onPrepared(MediaPlayer mp) {
	    int h = mp.getVideoHeight();
	    // A zero height returns before start, so the loading view stays up and isPreparedComplete
	    // stays false. This also avoids dividing by h below.
	    if (h == 0) {
	      return;
	    }
	    
	    int w = mp.getVideoWidth();
	    // Fits the video to a 400dp-high box, then narrows it to the screen width. For example, a
	    // 1280x720 video with 400dp = 1200 px gives maxW = 1200*1280/720 = 2133. On a 1080 px
	    // screen that becomes maxW 1080 and maxH 1080*720/1280 = 607.
	    int maxH = ScreenUtils.dip2px(getApplicationContext(), 400);
	    int maxW = maxH * w / h;
	    
	    
	    int scW = ScreenUtils.getScreenWidth(getApplicationContext());
	    if (maxW > scW) {
	    	maxW = scW;
	    	maxH = maxW * h / w;
	    }
	    
	    
	    ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(maxW, maxH);
	    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT);
	    
	    mVideoView.setLayoutParams(lp);
	    
	    mVideoView.start();
	    mLoading.setVisibility(View.GONE);
	    // The seek bar range is the duration in ms, and the progress loop is started with any
	    // older pending copy removed first.
	    mSeekBar.setMax(mVideoView.getDuration());
	    mTextMaxTime.setText(TimeDisplayUtils.showVideoProgress(mVideoView.getDuration()));
	    removeMessage(HANDLE_MSG_UPDATE_PROGRESS_BAR);
	    sendEmptyMessage(HANDLE_MSG_UPDATE_PROGRESS_BAR);
	    
	    // Until this is set, tapping the video or the play icon never calls start.
	    isPreparedComplete = true;
	  }
	  
	  @Override
	  public boolean dispatchKeyEvent(KeyEvent event) {

	    switch (event.getKeyCode()) {
	    case KeyEvent.KEYCODE_VOLUME_UP:
	    case KeyEvent.KEYCODE_VOLUME_DOWN:
	      // Volume keys are passed to the player and then still handled by the default dispatch.
	      mVideoView.dispatchKeyEvent(event);
	      break;
	    }

	    return super.dispatchKeyEvent(event);
	  }
	  
	  @Override
	  public void onStateChanged(boolean isPlaying) {
	    // The play overlay shows while paused and hides while playing.
	    mPlayerStatus.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
	    mImgPlayStatus
	        .setImageResource(isPlaying ? R.drawable.ic_video_pause : R.drawable.ic_video_play);
	    if (isPlaying) {
	      mLoading.setVisibility(View.GONE);
	    }
	  }
	  
	  @Override
	  public boolean onError(MediaPlayer mp, int what, int extra) {
	    if (!isFinishing()) {

	    }
	    
	    // Any player error ends the screen.
	    AppActivityManager.getInstance().finishActivity();
	    
	    return false;
	  }
	  
	  @Override
	  public void handleMsg(Message msg) {

	    switch (msg.what) {
	    case HANDLE_MSG_UPDATE_PROGRESS_BAR:
	    	// Updates the bar and the elapsed-time text, then reposts itself in 500 ms. Removing
	    	// first keeps at most one pending copy.
	    	mSeekBar.setProgress(mVideoView.getCurrentPosition());
		    int time = mVideoView.getCurrentPosition();
		    mTextToTime.setText(TimeDisplayUtils.showVideoProgress(time));
		    removeMessage(HANDLE_MSG_UPDATE_PROGRESS_BAR);
		    sendMessageDelayed(HANDLE_MSG_UPDATE_PROGRESS_BAR, 500);
	      break;
	    case HANDLE_MSG_HID_PROGRESS_BAR:
	      // Delayed hide scheduled by clicks, HID_PROGRESS_BAR_DELAY ms after the bar was shown or
	      // the play icon was used.
	      if (mLayoutProgressBar.isShown()) {
	        mLayoutProgressBar.setVisibility(View.INVISIBLE);
	      }
	      break;
	    default:
	      break;
	    }
	  }
	  
	  @Override
	  public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.videoview:
	      // Tapping the video does one of three things. If the bar is shown and the video is
	      // playing, it hides the bar and cancels the pending hide. If the bar is shown and the
	      // video is paused, it starts playback once prepared. If the bar is hidden, it shows it
	      // and schedules a hide after 5000 ms.
	      if (mLayoutProgressBar.isShown()) {
	        if (mVideoView.isPlaying()) {
	          mLayoutProgressBar.setVisibility(View.GONE);
	          removeMessage(HANDLE_MSG_HID_PROGRESS_BAR);
	          return;
	        }else {
	        	if (isPreparedComplete) {
	        		mVideoView.start();
				}
			}
	      } else {
	        mLayoutProgressBar.setVisibility(View.VISIBLE);
	        removeMessage(HANDLE_MSG_HID_PROGRESS_BAR);
	        sendMessageDelayed(HANDLE_MSG_HID_PROGRESS_BAR, HID_PROGRESS_BAR_DELAY);
	      }
	      break;
	      
	    case R.id.img_play_status:
	    	// Pausing returns at once and leaves any pending hide as it is; starting, or pressing
	    	// before prepare completes, reschedules the hide.
	    	if (mVideoView.isPlaying()) {
	    		mVideoView.pause();
	    		return;
	    	}else {
	    		if (isPreparedComplete) {
	    			mVideoView.start();
				}
			}
	    	removeMessage(HANDLE_MSG_HID_PROGRESS_BAR);
	        sendMessageDelayed(HANDLE_MSG_HID_PROGRESS_BAR, HID_PROGRESS_BAR_DELAY);
	    	break;
	      
	    default:
	      break;
	    }
	  }
	  
	  private boolean isPreparedComplete;
	  
	  @Override
	  public void onCompletion(MediaPlayer mp) {
	    // At the end the player is paused and the play icon and overlay are shown, so a tap can
	    // restart it.
	    if (!isFinishing()) {
	      mVideoView.pause();
	      mPlayerStatus.setVisibility(View.VISIBLE);
	      mImgPlayStatus.setImageResource(R.drawable.ic_video_play);
	    }
	    
	  }
	  
	  @TargetApi(16)
	  @Override
	  public boolean onInfo(MediaPlayer mp, int what, int extra) {
	    switch (what) {
	    // Playback pauses while buffering and resumes when buffering ends, unless the screen is
	    // finishing.
	    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
	      // 开始缓存，暂停播放
	      LogUtils.i("MEDIA_INFO_BUFFERING_START");
	      if (!isFinishing()) {
	        mVideoView.pause();
	      }
	      
	      break;
	    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
	      // 缓存完成，继续播放
	      LogUtils.i("MEDIA_INFO_BUFFERING_END");
	      if (!isFinishing()) {
	        mVideoView.start();
	      }

	      break;
	    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
	      // 开始播放视频
	      LogUtils.i("MEDIA_INFO_VIDEO_RENDERING_START");
	      // setBackground exists only from API 16, hence the version branch and the TargetApi
	      // annotation; the background is cleared once frames render.
	      if (DeviceUtils.hasJellyBean()) {
	        mVideoView.setBackground(null);
	      } else {
	        mVideoView.setBackgroundDrawable(null);
	      }
	      break;
	    default:
	      break;
	    }
	    return false;
	  }
		
	  @OnClick(R.id.bt_send_message)
		public void sendCommentClick(View view){
			String commentContent = mEditComment.getText().toString();
			// Blank or whitespace-only text only shows a toast. Without a logged-in user, nothing
			// is sent.
			if (TextUtils.isEmpty(commentContent.trim())) {
				ToastUtils.showToast("请先输入评论内容！");
			}else {
				ContentOperateParams params = new ContentOperateParams();
				User user = AppApplication.getUserDataManager().getUser();
				if (user!=null) {
					params.setCustomerID(user.getCustomerid());
					//回复某人的特殊处理
					String resopnseContent = mEditComment.getText().toString().trim();
					// The comment becomes a reply only if the last tapped comment's prefix is
					// still in the text. If the user erased the prefilled prefix, it is posted as
					// a top-level comment.
					if (curClickItem!=null&&!TextUtils.isEmpty(curResponse)&&resopnseContent.indexOf(curResponse)!=-1) {
						params.setParentID(curClickItem.getReviewID());
					}
					
					params.setOperType(ContentOperateParams.OPERATE_COMMENT);
					params.setRecordThemeID(videoDetails.getRecordthemeid());
					params.setReviewContent(resopnseContent);
					
					ContentOperateReqHelper reqHelper = new ContentOperateReqHelper(this);
					reqHelper.setParams(params);
					reqHelper.startRequest();
				}else {
					ToastUtils.showToast("登录后才能评论哦！");
				}
			}
		}

		@Override
		public void onEmojiconClicked(Emojicon emojicon) {
			// Emoji panel input and backspace both act on the comment editor.
			EmojiconsFragment.input(mEditComment, emojicon);
		}

		@Override
		public void onEmojiconBackspaceClicked(View v) {
			EmojiconsFragment.backspace(mEditComment);
		}

		@OnFocusChange(R.id.edit_comment)
		public void onSendMessageFocusChange(View v,boolean hasFocus){
			// Focusing the editor hides the emoji panel so it and the keyboard are not both shown.
			if (hasFocus) {
				mEmotionChoose.setVisibility(View.GONE);
			}
			
		} 
		@OnClick(R.id.edit_comment)
		public void onEditClick(View view){
			if (mEmotionChoose.isShown()) {
				mEmotionChoose.setVisibility(View.GONE);
			}
		}
		
		@OnClick(R.id.btn_emoji)
		public void onEmotionClick(View view){
			// The keyboard is closed before the emoji panel is toggled.
			closeKeyBoard(mEditComment.getWindowToken());
			showFaceView();
		}
		
		private void showFaceView(){
			if (mEmotionChoose.isShown()) {
				mEmotionChoose.setVisibility(View.GONE);
			}else {
				mEmotionChoose.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * Set after a comment is posted, so the reload it triggers scrolls to the first comment.
		 */
		private boolean mIsScrollToComment = false;
		//成功回调 列表加载成功 或者评论发表成功 或者关注成功
		@Override
		public void onSuccess(int cmdId, Object data) {
			super.onSuccess(cmdId, data);
			if (cmdId==Constants.CmdId.COMMENT_LIST) {
				// After any comment page, the spinner hides and the footer button shows, labelled
				// either for more or for none.
				mLoadmoreProgressbar.setVisibility(View.GONE);
				mBtnLoadmore.setVisibility(View.VISIBLE);
				List<PraiseOrComment> remoteData = (List<PraiseOrComment>) data;
				// A page with fewer than Constants.DEFAULT_PAGE_SIZE items, or a null result, marks
				// the end of the list.
				if (remoteData!=null&&remoteData.size()>=Constants.DEFAULT_PAGE_SIZE) {
					mBtnLoadmore.setText("点击加载更多评论");
				}else {
					mBtnLoadmore.setText("无更多评论");
					mIsNoMoreComments = true;
				}
				
				if (remoteData!=null) {
					mData.addAll(remoteData);
					mAdapter.updateData(mData);
					// Position 1 is the first comment below the header; selection jumps to 0 and
					// then 1.
					if (mIsScrollToComment && mData.size() >= 1) {
						mIsScrollToComment = false;
						mListView.setSelection(0);
						mListView.setSelection(1);
				    }
				}
			}else if (cmdId==Constants.CmdId.CONTENT_OPERATE) {
				//更新列表评论数等 通知首页列表更新
				requestComments();
				mIsScrollToComment = true;
				videoDetails.setReviewcount(videoDetails.getReviewcount()+1);
				operateWrapper.updataData(videoDetails);
				mEditComment.setText("");
				closeKeyBoard(mEditComment.getWindowToken());
				
				// Tells other screens the post's new comment count and praise state.
				UpdateCommentEvent event = new UpdateCommentEvent();
				event.setRecordThemeId(videoDetails.getRecordthemeid());
				event.setCommentCount(videoDetails.getReviewcount());
				event.setCurIsGood(videoDetails.isCurrIsGood());
				event.setPraiseCount(videoDetails.getGoodscount());
				EventBusWrapper.getInstance().postEvent(event);
			}else if (cmdId==Constants.CmdId.SAVE_FOLLOW) {
				// After a follow succeeds, the button hides and other screens get the updated post
				// through the event.
				mBtnFollow.setVisibility(View.GONE);
				videoDetails.setIsFollow(true);
				operateWrapper.updataData(videoDetails);
				UpdateFollowEventEvent event = new UpdateFollowEventEvent();
				event.setmContent(videoDetails);
				EventBusWrapper.getInstance().postEvent(event);
			}
		}

		/**
		 * Unlike requestComment, this also empties mData, so a reload restarts from page 1.
		 */
		private void requestComments() {
			mIsNoMoreComments=false;
			mData.clear();
			mAdapter.updateData(mData);
			
			requestComment(1);
		};

		@Override
		public void onConnecting(int cmdId) {
			super.onConnecting(cmdId);
			if (cmdId==Constants.CmdId.COMMENT_LIST) {
				// Only comment-list requests show the footer spinner.
				mLoadmoreProgressbar.setVisibility(View.VISIBLE);
			}
			
		}
		@Override
		public void onError(int cmdId, int code, String msg) {
			super.onError(cmdId, code, msg);
			if (cmdId==Constants.CmdId.COMMENT_LIST) {
				mLoadmoreProgressbar.setVisibility(View.GONE);
			}
			// Any failed request shows its message, whatever the cmdId.
			ToastUtils.showToast(msg);
		}
}
