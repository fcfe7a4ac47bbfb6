/*
 * Message centre screen that, once the user is logged in, lists two fixed entries: the chat list
 * and mall customer service. onResume gates the screen on MallApplication.isLogin. On the first
 * visit without a login it opens the login screen, and if the user comes back still not logged in
 * the activity closes. When logged in it rebuilds the list on every resume. Item taps go through
 * onItemClick to the RongIM chat list or to MallPresenter's customer service.
 */
package com.caldara.mall._my.my_msg;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caldara.mall.MallApplication;
import com.caldara.mall.R;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.rongyun.rytools.MallPresenter;
import com.caldara.mall.utils.ToActivityUtil;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_message_center)
public class Activity_my_message extends BaseAppCompatActivity implements Adapter_my_message.OnRecyclerViewItemClickListener {


    @ViewInject(R.id.ibtn_back)
    private ImageButton ibtn_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.rv_list)
    private RecyclerView rv_list;

    private Adapter_my_message adapter_my_message;
    private Context context;
    /**
     * True until the login screen has been launched once; lets onResume tell the first visit from
     * a return from login.
     */
    private boolean isFrist = true;
    private List<String> list;

    private MallPresenter mallPresenter;
    /**
     * Order matters: onItemClick maps position 0 to the chat list and 1 to customer service.
     */
    private static final String[] title_more = {"聊天列表", "商城客服"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        tv_title.setText("消息中心");

        mallPresenter = new MallPresenter(context);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // isLogin is read on each resume, so logging in on the pushed login screen makes the list
        // appear when this screen comes back.
        if (!MallApplication.isLogin) {
            if (isFrist) {
                isFrist = false;
                ToActivityUtil.toNextActivity(context, Activity_Login.class);
            } else {
                finish();
            }
        } else {
            initXRecycleView();
        }
    }


    @Event(R.id.ibtn_back)
    private void onClickEvent(View view) {
        finish();
    }


    /**
     * Builds a fresh mutable copy of title_more and a new adapter each time onResume calls it.
     */
    private void initXRecycleView() {
        list = new ArrayList<String>(Arrays.asList(title_more));
        rv_list.setHasFixedSize(true);
        adapter_my_message = new Adapter_my_message(context, list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter_my_message);
        adapter_my_message.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int postion) {
        // Positions other than 0 and 1 fall through with no action, and both cases do nothing when
        // RongIM.getInstance() returns null.
        switch (postion) {
            case 0:
                if (RongIM.getInstance() != null)
                    RongIM.getInstance().startConversationList(this);
                break;
            case 1:
                if (RongIM.getInstance() != null) {
                    mallPresenter.OpenCustomerService();
                }
                break;
        }
    }
}
