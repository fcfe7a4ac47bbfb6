package com.caldara.mall.views.vertical_viewpager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall._news.Activity_NewsDetail;

/**
 * 首页头条滚动中的一条: 显示标题, 点击打开这篇资讯.
 */
@SuppressLint("ValidFragment")
public class Fragment_Tag extends Fragment {
    private String article_title;
    private String article_id;

    public Fragment_Tag() {
    }

    public Fragment_Tag(String article_title, String article_id) {
        this.article_title = article_title;
        this.article_id = article_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setText(article_title);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Activity_NewsDetail.class);
                intent.putExtra(MallConstant.NEWS_TITLE, article_title);
                intent.putExtra(MallConstant.NEWS_ARTICLEID, article_id);
                startActivity(intent);
            }
        });
        return tv;
    }
}
