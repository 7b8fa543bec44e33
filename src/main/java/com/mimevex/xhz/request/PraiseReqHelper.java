/*
 * Requests the praise list page by page and keeps one growing list in AppApplication's data
 * manager, so every page loaded so far can be read from one key. setParams must be called first,
 * because dealParseSuc reads the page index from the stored params.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.PraiseOrComment;
import com.mimevex.xhz.params.PraiseParams;
import com.mimevex.xhz.parser.PraiseOrCommentParser;

import java.util.List;

/**
 * Fetches the praise list under command PRAISE_LIST and caches results under that id as the key.
 */
public class PraiseReqHelper extends AppBaseRequestHelper {
    private PraiseParams params;

    public PraiseReqHelper(OnViewUpdateListener onViewUpdateListener) {
        super(onViewUpdateListener);
        setCmdId(Constants.CmdId.PRAISE_LIST);
        setUrl(Constants.Url.PRAISE_LIST);

    }

    public void setParams(PraiseParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    public void dealParseSuc(Object resultObj) {
        List<PraiseOrComment> newData = (List<PraiseOrComment>) resultObj;
        if (params.getPageIndex() > 1) {// 说明是加载更多
            List<PraiseOrComment> preData = (List<PraiseOrComment>) AppApplication.getDataManager().get(String
                    .valueOf(getCmdId()));
            if (preData != null) {
                newData.addAll(0, preData);
            }
        }

        AppApplication.getDataManager().put(String.valueOf(getCmdId()), newData);
    }

    @Override
    protected IDataParser initParser() {
        return new PraiseOrCommentParser(getCmdId(), this);
    }
}
