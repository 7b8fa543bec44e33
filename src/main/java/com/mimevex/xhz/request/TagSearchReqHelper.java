/*
 * Searches tags and keeps the latest parsed result in AppApplication's data manager, keyed by the
 * command id as a string. The field is named mParams here, but setParams and getParams behave as
 * in the other helpers, storing and then returning the same reference.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.TagSearchParams;
import com.mimevex.xhz.parser.CataTypeParser;

/**
 * Searches tags under command SEARCH_TAG; CataTypeParser parses the reply.
 */
public class TagSearchReqHelper extends AppBaseRequestHelper {

    private TagSearchParams mParams;

    public TagSearchReqHelper(OnViewUpdateListener onViewUpdateListener) {
        super(onViewUpdateListener);
        setCmdId(Constants.CmdId.SEARCH_TAG);
        setUrl(Constants.Url.SEARCH_TAG);
    }

    public void setParams(TagSearchParams params) {
        mParams = params;
    }

    @Override
    public Object getParams() {
        return mParams;
    }

    @Override
    public void dealParseSuc(Object resultObj) {
        // Stores whatever object CataTypeParser produced, without a cast, and each reply replaces
        // the previous one.
        AppApplication.getDataManager().put(getCmdId() + "", resultObj);
    }

    @Override
    protected IDataParser initParser() {
        return new CataTypeParser(getCmdId(), this);
    }
}
