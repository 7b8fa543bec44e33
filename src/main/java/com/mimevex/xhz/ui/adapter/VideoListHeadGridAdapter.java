/*
 * Feeds the grid of avatars of users who praised one post inside a video row. It takes its data
 * from the ContentResult. When goodscount is positive and the cached praise list is empty, it
 * requests the first nine praises, stores them back on the content so later adapters reuse them,
 * and redraws. Each cell shows one avatar and opens the full praise list for the post.
 */
package com.mimevex.xhz.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meg7.widget.CustomShapeImageView;
import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.AppActivity;
import com.mimevex.xhz.R;
import com.mimevex.xhz.data.ContentResult;
import com.mimevex.xhz.data.PraiseOrComment;
import com.mimevex.xhz.params.PraiseParams;
import com.mimevex.xhz.request.PraiseReqHelper;
import com.mimevex.xhz.ui.acty.PraiseListActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoListHeadGridAdapter extends BaseAdapter implements OnViewUpdateListener {
    private Context mContext;
    /**
     * Starts empty, so the grid shows nothing until data is taken from the content or arrives from
     * the request; with a zero goodscount it stays empty.
     */
    List<PraiseOrComment> mListData = new ArrayList<PraiseOrComment>();
    private ContentResult mContent;

    public VideoListHeadGridAdapter(Context context, ContentResult videoDtl) {
        this.mContext = context;
        this.mContent = videoDtl;
        if (mContent.getGoodscount() > 0) {
            // getPraiseList must not be null here, since size is called on it directly.
            if (mContent.getPraiseList().size() == 0) {
                requestPraiseList();
            } else {
                this.mListData = mContent.getPraiseList();
            }
        }
    }

    /**
     * Requests again whatever goodscount holds, replacing the cached list when the response
     * arrives.
     */
    public void refresh() {
        requestPraiseList();
    }

    private void requestPraiseList() {
        PraiseParams params = new PraiseParams();
        params.setRecordThemeID(mContent.getRecordthemeid());
        // Only the first page of nine is fetched, so the grid shows at most nine avatars whatever
        // goodscount holds.
        params.setPageSize(9);
        params.setPageIndex(1);
        PraiseReqHelper reqHelper = new PraiseReqHelper(this);
        reqHelper.setParams(params);
        reqHelper.startRequest();
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the praise record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_video_grid, null);
        }
        // Every cell opens the same praise list for this post, not the tapped user.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PraiseListActivity.class);
                intent.putExtra(PraiseListActivity.KEY_INTENT_EXTRA_RECORD_THEME_ID,
                        mContent.getRecordthemeid());
                ((AppActivity) mContext).gotoNextActivity(intent);
            }
        });
        CustomShapeImageView imgView = (CustomShapeImageView) convertView.findViewById(R.id.img_head);
        ImageLoaderWrapper.getInstance().displayImage(mListData.get(position).getHeadpic(), imgView,
                ImageLoaderWrapper.getInstance().getLoadHeadImageOptions());
        return convertView;
    }

    @Override
    public void onConnecting(int cmdId) {

    }

    @Override
    public void onDataReading(int cmdId, long total, long curLen) {

    }

    @Override
    public void onTaskCancel(int cmdId) {

    }

    @Override
    public void onSuccess(int cmdId, Object data) {
        List<PraiseOrComment> result = (List<PraiseOrComment>) data;
        if (result != null) {
            // Storing the result on the content lets a row bound later build its grid adapter from
            // the cache without a new request; an empty result also replaces the list.
            mContent.setPraiseList(result);
            this.mListData = mContent.getPraiseList();
            notifyDataSetChanged();
        }
    }

    /**
     * Failures are silent and the grid keeps its current data.
     */
    @Override
    public void onError(int cmdId, int code, String msg) {
    }
}
