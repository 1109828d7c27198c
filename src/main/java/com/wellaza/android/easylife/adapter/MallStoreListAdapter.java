package com.wellaza.android.easylife.adapter;

/**
 * 大类小类返回二级菜单层的适配器：MallStoreActivity 只声明这个字段，从不创建它，所以这里没有成员
 */
public class MallStoreListAdapter {
}
