/*
 * Main screen: supplies activity_main to BaseActivity's onCreate, and each of its init hooks and
 * reloadData do nothing.
 */
package com.galdavex.jusoubao.ui;

import com.galdavex.jusoubao.R;
import com.galdavex.jusoubao.ui.tools.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initAttr() {

    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initAction() {

    }

    @Override
    public void reloadData() {

    }
}
