/*
 * Two notifications: one carrying the changed Page, one for the tree.
 */
package com.android.wizardpager.wizard.model;

/**
 * 主要就是接口，最重要的就是{@link #onPageDataChanged(Page)}和{@link #onPageTreeChanged()}这两个接口。
 */
public interface ModelCallbacks {
    void onPageDataChanged(Page page);
    void onPageTreeChanged();
}
