/*
 * Loads paged FollowOrFans lists for a caller-given command id and URL, so one class serves more
 * than one list. Each list is cached in the app data manager under its own id.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.data.FollowOrFans;
import com.mimevex.xhz.params.FollowOrFansParams;
import com.mimevex.xhz.parser.FollowOrFansParser;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 关注或者粉丝列表接口封装
 */

public class FollowOrFansReqHelper extends AppBaseRequestHelper {

    private FollowOrFansParams params;

    public FollowOrFansReqHelper(OnViewUpdateListener listener, int cmdId, String url) {
        super(listener);
        setCmdId(cmdId);
        setUrl(url);
    }

    public void setParams(FollowOrFansParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    public void dealParseSuc(Object data) {
        // Copies into a new list, leaving both the cached and the parsed lists untouched. Page 4
        // with 30 cached and 10 new items stores 40, cached first. Page 1 or lower stores only the
        // new page. params must be set before the response is handled.
        List<FollowOrFans> newDatas = (List<FollowOrFans>) data;//获取当前
        List<FollowOrFans> finalData = new ArrayList<>();//创建最终数据list
        if (params.getPageIndex() > 1) {//如果当前请求的不是第一页
            List<FollowOrFans> oldDatas = (List<FollowOrFans>) AppApplication.getDataManager().get("" + getCmdId());
            if (oldDatas != null && oldDatas.size() > 0) {//如果原始数据不为空
                finalData.addAll(oldDatas);//加入原始数据
            }
        }
        finalData.addAll(newDatas);//肯定加入当前数据
        AppApplication.getDataManager().put("" + getCmdId(), finalData);
    }

    @Override
    protected IDataParser initParser() {
        return new FollowOrFansParser(getCmdId(), this);
    }
}
