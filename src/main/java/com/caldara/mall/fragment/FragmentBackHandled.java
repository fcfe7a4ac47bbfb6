/*
 * Base for fragments that get first say over the back key. In onCreate it takes the host activity
 * as a FragmentBackHandledInterface. In onStart it reports itself as the selected fragment, so the
 * host can call onBackPressed on the fragment that started most recently.
 */
package com.caldara.mall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 *  使用方法:
 *  1.activity实现FragmentBackHandledInterface接口,并且把setSelectedFragment写出来
 *  2.fragment 继承FragmentBackHandled,并且实现onBackPressed
 *  3.onBackPressed 返回false为权限转交/true 为消耗事件本身
 */
public abstract class FragmentBackHandled extends Fragment {

    protected FragmentBackHandledInterface mBackHandledInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host that does not implement the interface fails here with ClassCastException, before
        // any view is made.
        if (getActivity() instanceof FragmentBackHandledInterface) {
            mBackHandledInterface = (FragmentBackHandledInterface) getActivity();
        } else {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        //告诉FragmentBackHandledInterface当前fragment正在展示
        mBackHandledInterface.setSelectedFragment( this);
    }

    public abstract boolean onBackPressed();
}
