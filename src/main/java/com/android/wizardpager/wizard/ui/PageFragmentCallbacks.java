package com.android.wizardpager.wizard.ui;

import com.android.wizardpager.wizard.model.Page;

/**
 * 回调接口
 */
public interface PageFragmentCallbacks {
    /**
     * 此方法主要用于通过key得到一个对应的页面
     */
    Page onGetPage(String key);
}
