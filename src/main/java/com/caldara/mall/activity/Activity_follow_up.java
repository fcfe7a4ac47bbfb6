/*
 * Shows the service progress of one order. The Order_Style extra picks the layout: TYPE9 gives the
 * refund section with refund labels, TYPE8 hides the refund section, and any other value leaves
 * both sections as the layout defines them. The list below is filled from five OPRecord entries
 * built in initView: one made from a single string and four made from three strings each. These
 * are shown through Adapter_follow_up.
 */
package com.caldara.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall.adapter.Adapter_follow_up;
import com.caldara.mall.model.OPRecord;
import com.caldara.mall.views.View_TitleBar_Img;
import com.caldara.mall.views.View_TriText_Image;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @FIXME 服务跟踪
 */
@ContentView(R.layout.activity_follow_up)
public class Activity_follow_up extends BaseAppCompatActivity {


    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;
    @ViewInject(R.id.lv)
    ListView listView;

    @ViewInject(R.id.ll_question)
    LinearLayout ll_question;
    @ViewInject(R.id.ll_refund)
    LinearLayout ll_refund;

    @ViewInject(R.id.apply_content)
    View_TriText_Image apply_content;

    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.tv_apply_content)
    TextView tv_apply_content;
    @ViewInject(R.id.tv_type)
    TextView tv_type;
    private Intent intent;
    private String intentContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because initView reads the style extra from it.
        intent = getIntent();
        initView();
    }

    private void initView() {
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                Activity_follow_up.this.onBackPressed();
            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {

            }
        });
       //判断 intent 传回来的值判断是咨询 还是 退款的服务进度
        intentContent = intent.getStringExtra(MallConstant.Order_Style);
        // A missing extra matches neither constant, so both sections keep their layout visibility.
        if ((!"".equals(intentContent)) && MallConstant.TYPE9.equals(intentContent)){
            ll_question.setVisibility(View.GONE);
            ll_refund.setVisibility(View.VISIBLE);
            // In refund mode these labels are rewritten for refund details.
            apply_content.setTv_left("退款方式");
            tv1.setText("退款金额");
            tv2.setText("退款方式");
        }else if ((!"".equals(intentContent)) && MallConstant.TYPE8.equals(intentContent)){

            // The consult mode only hides the refund section; ll_question keeps its layout
            // visibility.
            ll_refund.setVisibility(View.GONE);

        }

        List<OPRecord> list = new ArrayList<>();
        // The single-string constructor builds the first row, and the three-string constructor
        // builds the other four. The adapter decides how each kind is drawn.
        OPRecord one = new OPRecord("12月1日");
        OPRecord two = new OPRecord("11:20:59", "移动端登陆", "中山");
        OPRecord three = new OPRecord("11:20:59", "移动端登陆", "中山");
        OPRecord four = new OPRecord("11:20:59", "移动端登陆", "中山");
        OPRecord five = new OPRecord("11:20:59", "移动端登陆", "中山");

        list.add(one);
        list.add(two);
        list.add(three);
        list.add(four);
        list.add(five);

        Adapter_follow_up adapter_op_record = new Adapter_follow_up(this, list);
        // Passing null removes the ListView's divider between rows.
        listView.setDivider(null);
        listView.setAdapter(adapter_op_record);

    }
    @Override
    public void onBackPressed() {

        // Finishes without calling super, closing only this screen.
        this.finish();
    }
}
