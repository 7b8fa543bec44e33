/*
 * Sends an album update built from UpdateUserAlbumParams: setParams stores the params, getParams
 * returns them unchanged, and the reply goes through the same parser as the head-image upload. The
 * command id and URL are set once in the constructor, so an instance serves only this command.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.UpdateUserAlbumParams;
import com.mimevex.xhz.parser.UserHeadChangeParser;

/**
 * Description:更新用户的专辑
 */
public class UserAlbumModifyReqHelper extends AppBaseRequestHelper {
    private UpdateUserAlbumParams params;

    /**
     * Command CmdId.UPLOAD_BACKGROUND_IMG posts to Url.UPLOAD_BACKGROUND_IMG and shares
     * UserHeadChangeParser with command UPLOAD_USER_HEAD of UserInfoModifyReqHelper.
     */
    public UserAlbumModifyReqHelper(OnViewUpdateListener onViewUpdateListener) {
        super(onViewUpdateListener);
        setCmdId(Constants.CmdId.UPLOAD_BACKGROUND_IMG);
        setUrl(Constants.Url.UPLOAD_BACKGROUND_IMG);
    }

    public void setParams(UpdateUserAlbumParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    protected IDataParser initParser() {
        // Passes UPLOAD_BACKGROUND_IMG as the command id to the shared parser.
        return new UserHeadChangeParser(getCmdId(), this);
    }
}
