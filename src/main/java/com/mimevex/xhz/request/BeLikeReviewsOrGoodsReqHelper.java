/*
 * Loads paged lists of PraiseOrComment items for a command id and URL chosen by the caller. The
 * pages are accumulated in the app data manager under the command id as a string.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.data.PraiseOrComment;
import com.mimevex.xhz.params.MessagePushParams;
import com.mimevex.xhz.parser.PraiseOrCommentParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 被点赞 和 被评论
 */
public class BeLikeReviewsOrGoodsReqHelper extends AppBaseRequestHelper {

    private MessagePushParams params;

    public BeLikeReviewsOrGoodsReqHelper(OnViewUpdateListener listener, int cmdId, String url) {
        super(listener);
        setCmdId(cmdId);
        setUrl(url);
    }

    public void setParams(MessagePushParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    public void dealParseSuc(Object data) {
        // A new list is built instead of appending to the parsed one. For page 3 with 20 cached
        // items and 10 new ones, the stored list is the 20 old items followed by the 10 new. For
        // page 1 or lower, the cache is replaced by the new items only. setParams must have been
        // called, since the page index is read here.
        List<PraiseOrComment> newDatas = (List<PraiseOrComment>) data;//获取当前
        List<PraiseOrComment> finalData = new ArrayList<>();//创建最终数据list
        if (params.getPageIndex() > 1) {//如果当前请求的不是第一页
            List<PraiseOrComment> oldDatas = (List<PraiseOrComment>) AppApplication.getDataManager().get("" + getCmdId());
            if (oldDatas != null && oldDatas.size() > 0) {//如果原始数据不为空
                finalData.addAll(oldDatas);//加入原始数据
            }
        }
        finalData.addAll(newDatas);//肯定加入当前数据
        AppApplication.getDataManager().put("" + getCmdId(), finalData);
    }

    @Override
    protected IDataParser initParser() {
        return new PraiseOrCommentParser(getCmdId(), this);
    }
}
