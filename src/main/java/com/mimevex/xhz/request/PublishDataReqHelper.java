/*
 * Builds the request that publishes a record theme: the caller passes an AddRecodThemeParams to
 * setParams, and getParams returns that same object, null until it is set. This class sets the
 * command id and URL only in its constructor.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.AddRecodThemeParams;
import com.mimevex.xhz.parser.PublishDataParser;

/**
 * Publishes a record theme under command ADD_RECORD_THEME; PublishDataParser reads the reply with
 * this helper as its callback.
 */
public class PublishDataReqHelper extends AppBaseRequestHelper {
    private AddRecodThemeParams params;

    public PublishDataReqHelper(OnViewUpdateListener onViewUpdateListener) {
        super(onViewUpdateListener);
        setCmdId(Constants.CmdId.ADD_RECORD_THEME);
        setUrl(Constants.Url.ADD_RECORD_THEME);
    }

    /**
     * Stores the reference only, so later changes to the params object show up through getParams.
     */
    public void setParams(AddRecodThemeParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    protected IDataParser initParser() {
        return new PublishDataParser(getCmdId(), this);
    }
}
