package com.android.wizardpager.wizard.model;

/**
 * 向导中的一个页面，也是页面树的一个节点
 */
public abstract class Page implements PageTreeNode {
}
