/*
 * Loads paged ContentResult lists from the GET_RECORD_LIST_PAGE URL under a caller-given command
 * id. Different lists can therefore be cached separately in the app data manager, each under its
 * own id.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.ContentResult;
import com.mimevex.xhz.params.ContentListParams;
import com.mimevex.xhz.parser.ContentListParser;

import java.util.List;

/**
 * 口述列表
 */
public class ContentListReqHelper extends AppBaseRequestHelper {

    private ContentListParams params;

    public ContentListReqHelper(OnViewUpdateListener listener, int cmdId) {
        super(listener);
        setCmdId(cmdId);
        setUrl(Constants.Url.GET_RECORD_LIST_PAGE);
    }

    public void setParams(ContentListParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    protected IDataParser initParser() {
        return new ContentListParser(getCmdId(), this);
    }

    @Override
    public void dealParseSuc(Object data) {

        // The parsed list is mutated and stored, so it must be mutable. A page above 1 gets the
        // cached items inserted in front: 20 cached and 10 new gives 30.
        List<ContentResult> newData = (List<ContentResult>) data;
        if (params.getPageIndex() > 1) {
            List<ContentResult> preData = (List<ContentResult>) AppApplication.getDataManager().get(String.valueOf(getCmdId()));
            if (preData != null) {
                newData.addAll(0, preData);
            }
        } else if (params.getPageIndex() == 1) {
            List<ContentResult> preData = (List<ContentResult>) AppApplication.getDataManager().get(String.valueOf(getCmdId()));
            if (preData != null) {
                preData.clear();
            }
        }
        AppApplication.getDataManager().put(String.valueOf(getCmdId()), newData);
    }
}
