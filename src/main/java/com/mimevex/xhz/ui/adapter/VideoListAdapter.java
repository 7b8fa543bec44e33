/*
 * Backs a list of video posts: getView binds each ContentResult into a row whose ViewHolder is
 * built once in initView and reused when the row is recycled. When IS_HOME is set and the author
 * is not followed, the row collapses to avatar, nickname, follow button and a recommendation
 * title. Otherwise it also shows tags, a thumbnail, a praise-avatar grid fed by a
 * VideoListHeadGridAdapter and an action bar driven by a ContentOperateWrapper. With a logged-in
 * user, tapping follow sends a save-follow request with this adapter as its listener; onSuccess
 * then marks every row by that author as followed. mContext must be an AppActivity, because every
 * navigation casts it.
 */
package com.mimevex.xhz.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.vellarex.umeng.SocialShareWrapper;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.AppActivity;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.ContentResult;
import com.mimevex.xhz.data.ContentResultTag;
import com.mimevex.xhz.data.FollowOrFans;
import com.mimevex.xhz.data.User;
import com.mimevex.xhz.params.SaveFollowParams;
import com.mimevex.xhz.request.SaveFollowReqHelper;
import com.mimevex.xhz.ui.acty.DiscoveryContentListActivity;
import com.mimevex.xhz.ui.acty.PersonalPageActivity;
import com.mimevex.xhz.ui.acty.login.LoginDialogActivity;
import com.mimevex.xhz.ui.frgm.PersonalPageFragment;
import com.mimevex.xhz.widget.GridLinearLayout;
import com.yixia.camera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseAdapter implements OnViewUpdateListener {
    private Context mContext;
    /**
     * Replaced by the constructor and by updateData without copying, so the isFollow flags set in
     * onSuccess change the caller's ContentResult objects too.
     */
    private List<ContentResult> mListData = new ArrayList<ContentResult>();
    private SocialShareWrapper mShareWrapper;
    private OnVideoClidkListener mOnVideoClickListener;
    private OnFollowSucListener onFollowSucListener;
    /**
     * Picks the compact layout for unfollowed authors in getView and is appended to the follow
     * analytics label.
     */
    private Boolean IS_HOME = false;

    /**
     * When a listener is set, onSuccess passes the follow result to it instead of calling
     * notifyDataSetChanged itself.
     */
    public void setOnFollowSucListener(OnFollowSucListener onFollowListener) {
        this.onFollowSucListener = onFollowListener;
    }

    public VideoListAdapter(Context context, List<ContentResult> listData,
                            SocialShareWrapper shareWrapper, Boolean isHome) {
        this.mContext = context;
        this.mListData = listData;
        this.mShareWrapper = shareWrapper;
        this.IS_HOME = isHome;
    }

    /**
     * Swaps the list reference and redraws; a null list gives zero rows through getCount.
     */
    public void updateData(List<ContentResult> listData) {
        this.mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise a position outside the list throws from
        // List.get.
        return mListData != null && !mListData.isEmpty() ? mListData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it does not follow an item when updateData reorders
        // the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only fresh rows are inflated and given a holder. Recycled rows keep whatever
            // visibility and text the last item left, so every state below is set on both
            // branches.
            convertView = initView(position);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // No null check is needed here, because getCount returns 0 for a null list and no rows are
        // requested then.
        final ContentResult videoDtl = mListData.get(position);

        ImageLoaderWrapper.getInstance().displayImage(videoDtl.getHeadpic(), holder.mImgHead,
                ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());
        // Listeners are rebuilt on each bind so they capture this row's videoDtl, not the item a
        // recycled view was first built for.
        holder.mImgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalPageActivity.class);
                intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_CUSTOMERID, videoDtl.getCustomerid());
                intent.putExtra(PersonalPageFragment.KEY_INTENT_EXTRA_FROM_WHERE, PersonalPageFragment.FROM_OTHER);
                ((AppActivity) mContext).gotoNextActivity(intent);
            }
        });
        if (videoDtl.getIsFollow()) {//是关注的人就不显示关注按钮了
            holder.btnFollow.setVisibility(View.GONE);
        } else {
            holder.btnFollow.setVisibility(View.VISIBLE);
        }
        holder.btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is concatenated into the label, e.g. "from_video_list home?true".
                UmengCountEventHelper
                        .onFollowOne(mContext, "from_video_list home?" + IS_HOME);
                SaveFollowParams params = new SaveFollowParams();
                User user = AppApplication.getUserDataManager().getUser();
                // Without a logged-in user no request is sent, and the login dialog opens instead.
                if (user != null) {
                    params.setCustomerID(user.getCustomerid());
                    params.setFollowCusID(videoDtl.getCustomerid());
                    // The adapter itself receives the request callbacks, so the result is handled
                    // in onSuccess and onError below.
                    SaveFollowReqHelper reqHelper = new SaveFollowReqHelper(VideoListAdapter.this);
                    reqHelper.setParams(params);
                    reqHelper.startRequest();
                } else {
                    showLoginDialog();
                }
            }
        });
        holder.mTextNickname.setText(videoDtl.getNickname());

        // Example: IS_HOME true and isFollow false hides the content views and shows the
        // recommendation title. Either flag false shows the full row and fills it with data.
        if (IS_HOME && !videoDtl.getIsFollow()) {// 隐藏非必要显示数据
            holder.mTextPostTime.setVisibility((View.GONE));
            holder.mTextBrowerCount.setVisibility((View.GONE));
            holder.layoutTags.setVisibility((View.GONE));
            holder.mImgAlbum.setVisibility((View.GONE));
            holder.mTextTitle.setVisibility((View.GONE));
            holder.mPraisePeople.setVisibility((View.GONE));
            holder.operateBar.setVisibility((View.GONE));
            holder.mImgVideoic.setVisibility((View.GONE));
            holder.imgtag.setVisibility((View.GONE));
            holder.relativeLayoutContent.setVisibility(View.GONE);
            holder.mTextRecommdTitle.setVisibility(View.VISIBLE);
        } else {
            holder.mTextPostTime.setVisibility((View.VISIBLE));
            holder.mTextBrowerCount.setVisibility((View.VISIBLE));
            holder.layoutTags.setVisibility((View.VISIBLE));
            holder.mImgAlbum.setVisibility((View.VISIBLE));
            holder.mTextTitle.setVisibility((View.VISIBLE));
            holder.mPraisePeople.setVisibility((View.VISIBLE));
            holder.operateBar.setVisibility((View.VISIBLE));
            holder.mImgVideoic.setVisibility((View.VISIBLE));
            holder.imgtag.setVisibility((View.VISIBLE));
            holder.relativeLayoutContent.setVisibility(View.VISIBLE);
            holder.mTextRecommdTitle.setVisibility(View.GONE);

            holder.mTextPostTime.setText(videoDtl.getLogdate());
            holder.mTextBrowerCount
                    .setText(mContext.getString(R.string.browse_count) + videoDtl.getBrowseCount());

            // Cleared first because a recycled row still holds the previous item's tag views;
            // without this, tags would pile up across binds.
            holder.layoutTags.removeAllViews();
            ArrayList<ContentResultTag> tagList = videoDtl.getTags();
            if (tagList != null && tagList.size() > 0) {
                for (int i = 0; i < tagList.size(); i++) {
                    TextView textView = holder.layoutTags.createTagText(tagList.get(i), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the tag object back from the clicked view, so createTagText
                            // has to store it as the view's tag.
                            ContentResultTag tag = (ContentResultTag) v.getTag();
                            Intent intent = new Intent(mContext, DiscoveryContentListActivity.class);
                            // Opens the discovery list filtered by this tag's category and titled
                            // with its name.
                            intent.putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_SORTTYPE, Constants.CmdId.GET_RECORD_LIST_PAGE_FOR_DIS_NEW);
                            intent.putExtra(DiscoveryContentListActivity.KEY_INTENT_EXTRA_TITLE,
                                    tag.getProductCataName());
                            intent.putExtra(DiscoveryContentListActivity.KEY_CATAID, tag.getProductCataID());
                            ((AppActivity) mContext).gotoNextActivity(intent);
                        }
                    });
                    holder.layoutTags.addView(textView);
                }
            }
            ImageLoaderWrapper.getInstance().displayImage(videoDtl.getThumbpickey(), holder.mImgAlbum,
                    ImageLoaderWrapper.getInstance().getLoadListPhotoImageOptions(200));
            holder.mImgAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, a tap on the thumbnail does nothing.
                    if (mOnVideoClickListener != null) {
                        mOnVideoClickListener.onVideoClick(position);
                    }
                }
            });

            holder.mTextTitle.setText(videoDtl.getDescription());

            // A new grid adapter is built on each full bind. If the post has praises but no cached
            // praise list, its constructor sends another request; once results arrive they are
            // stored on videoDtl and later binds reuse them.
            final VideoListHeadGridAdapter mGridAdapter = new VideoListHeadGridAdapter(mContext, videoDtl);
            holder.mPraisePeople.setAdapter(mGridAdapter);
            // Replaces any wrapper the recycled holder kept from a previous item, tying the action
            // bar to this item and its praise grid.
            holder.mOperateWrapper = new ContentOperateWrapper(mContext, false, holder.operateBar,
                    mGridAdapter, mShareWrapper);
            holder.mOperateWrapper.updataData(videoDtl);
        }

        return convertView;
    }

    private View initView(int position) {
        // Inflated with no parent, so the item layout's root layout parameters are not applied.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_frgm_video, null);
        ViewHolder holder = new ViewHolder();
        holder.mImgHead = (ImageView) convertView.findViewById(R.id.img_head);
        holder.mTextNickname = (TextView) convertView.findViewById(R.id.text_nickname);
        holder.mTextPostTime = (TextView) convertView.findViewById(R.id.text_post_time);
        holder.mTextBrowerCount = (TextView) convertView.findViewById(R.id.text_browse_count);
        holder.mTextRecommdTitle = (TextView) convertView.findViewById(R.id.textView_title);
        holder.relativeLayoutContent = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_Content);
        holder.mImgVideoic = (ImageView) convertView.findViewById(R.id.img_video_ic);
        holder.mImgAlbum = (ImageView) convertView.findViewById(R.id.img_album);
        holder.mTextTitle = (TextView) convertView.findViewById(R.id.text_title);
        holder.mPraisePeople = (GridView) convertView.findViewById(R.id.grid_prise_people);
        holder.operateBar = convertView.findViewById(R.id.layout_operate_bar);
        holder.imgtag = (ImageView) convertView.findViewById(R.id.img_tag);
        holder.layoutTags = (GridLinearLayout) convertView.findViewById(R.id.layout_tags);
        holder.btnFollow = (Button) convertView.findViewById(R.id.btn_follow);
        // The holder is stored as the view's tag, and getView reads it back for both fresh and
        // recycled rows.
        convertView.setTag(holder);
        return convertView;
    }

    public OnVideoClidkListener getOnVideoClickListener() {
        return mOnVideoClickListener;
    }

    public void setOnVideoClickListener(OnVideoClidkListener onVideoClickListener) {
        this.mOnVideoClickListener = onVideoClickListener;
    }

    /**
     * Receives the adapter position of the row whose thumbnail was tapped.
     */
    public interface OnVideoClidkListener {
        void onVideoClick(int position);
    }

    /**
     * Caches the child views looked up in initView, so recycled rows skip findViewById;
     * mOperateWrapper is replaced on every full bind.
     */
    static class ViewHolder {
        public FrameLayout mVideoView;
        public ImageView mImgHead;
        public TextView mTextNickname;
        public TextView mTextPostTime;
        public TextView mTextBrowerCount;
        public TextView mTextRecommdTitle;
        public ImageView mImgVideoic;
        public ImageView mImgAlbum;
        public TextView mTextTitle;
        public GridView mPraisePeople;
        public View operateBar;
        public ImageView imgtag;
        public GridLinearLayout layoutTags;
        public ContentOperateWrapper mOperateWrapper;
        public Button btnFollow;
        public RelativeLayout relativeLayoutContent;
    }


    /**
     * Connection, progress and cancel callbacks from the follow request are ignored.
     */
    @Override
    public void onConnecting(int cmdId) {

    }

    @Override
    public void onDataReading(int cmdId, long total, long curLen) {

    }

    @Override
    public void onTaskCancel(int cmdId) {

    }

    /**
     * Receives the first record returned by a successful follow request.
     */
    public interface OnFollowSucListener {
        void onFollowSuc(FollowOrFans followOrFans);
    }

    @Override
    public void onSuccess(int cmdId, Object data) {
        // The data is cast without checking cmdId, assuming the result is the list the save-follow
        // request returns. A null or empty list changes nothing.
        List<FollowOrFans> followData = (List<FollowOrFans>) data;
        if (followData != null && !followData.isEmpty()) {
            FollowOrFans follow = followData.get(0);//改变列表中相应人的数据
            // Every row by that author is updated, e.g. two posts by the same customer both lose
            // their follow button.
            for (ContentResult contentResult : mListData) {
                if (follow.getCustomerID().equals(contentResult.getCustomerid())) {
                    contentResult.setIsFollow(true);
                }
            }
            if (onFollowSucListener != null) {
                onFollowSucListener.onFollowSuc(follow);
            } else {
                // Redraws only when no listener is set; with a listener, refreshing the view is
                // left to it.
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(int cmdId, int code, String msg) {
        // Shows the server message only. isFollow is unchanged, so the follow button stays
        // visible.
        ToastUtils.showToast(msg);
    }

    /**
     * Marked as coming from home whatever IS_HOME holds; subclasses may override it.
     */
    protected void showLoginDialog() {
        Intent intent = new Intent(mContext, LoginDialogActivity.class);
        intent.putExtra(LoginDialogActivity.KEY_INTENT_EXTRA_FROM, LoginDialogActivity.FROM_HOME);
        ((AppActivity) mContext).gotoNextActivity(intent);
    }
}
