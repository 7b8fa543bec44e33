/*
 * Looks pages up by key and appends its current page sequence to a caller list.
 */
package com.android.wizardpager.wizard.model;

import java.util.ArrayList;

/**
 * 页面树节点--这个类描述了一组页面对象
 */
public interface PageTreeNode {

    Page findByKey(String key);

    void flattenCurrentPageSequence(ArrayList<Page> destination);
}
