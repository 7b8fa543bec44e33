/*
 * Fetches comment pages under the fixed COMMENT_LIST id and URL. The pages accumulate in the app
 * data manager, keyed by that id as a string.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.PraiseOrComment;
import com.mimevex.xhz.params.CommentParams;
import com.mimevex.xhz.parser.PraiseOrCommentParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class CommentReqHelper extends AppBaseRequestHelper {

    private CommentParams params;

    /**
     * Command id COMMENT_LIST keys both the parser and the data manager entry where comment pages
     * accumulate.
     */
    public CommentReqHelper(OnViewUpdateListener listener) {
        super(listener);
        setCmdId(Constants.CmdId.COMMENT_LIST);
        setUrl(Constants.Url.COMMENT_LIST);
    }

    public void setParams(CommentParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    public void dealParseSuc(Object data) {
        // A new list is built each time, so neither the cached list nor the parsed one is changed.
        // For page 2 with 10 cached and 10 new items, 20 are stored with the cached ones first.
        // Page 1 or a lower index stores only the new items.
        List<PraiseOrComment> newDatas = (List<PraiseOrComment>) data;//获取当前
        List<PraiseOrComment> finalData = new ArrayList<>();//创建最终数据list
        // params must be set before the response is handled, because its page index is read here.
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
