/*
 * Shows one purchase request in detail: onCreate reads the purchase id from the launching intent
 * and hands it to a DetailsPresenter built with this activity as its IShowDetailsView. Through
 * that interface, setHeadAdv calls collect header pages in pageViews, setHeadAdvScroll loads them
 * into the carousel, and setViewContent fills the text fields and stores the chat id. Tapping the
 * contact number leads through a confirmation dialog and a permission request to a direct phone
 * call. The message button opens a chat through MallPresenter, and tapping a header page opens the
 * picture browser.
 */
package com.caldara.mall._ask_to_buy.details;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicator;
import cn.lightsky.infiniteindicator.page.OnPageClickListener;
import cn.lightsky.infiniteindicator.page.Page;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.details.i.IShowDetailsView;
import com.caldara.mall._ask_to_buy.details.model.DetailsInfo;
import com.caldara.mall._ask_to_buy.details.p.DetailsPresenter;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.rongyun.rytools.MallPresenter;
import com.caldara.mall.utils.TimeUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.photoview.Activity_PicBrowse;
import com.caldara.mall.views.CustomDialog;
import com.caldara.mall.views.GlideLoaderStyle2;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 求购信息详情
 */
@ContentView(R.layout.activity_ask_to_buy_detalis)
public class Activity_ask_to_buy_Detalis extends BaseAppCompatActivity implements IShowDetailsView,
        OnPageClickListener
{
    @ViewInject(R.id.ibtn_back)
    private ImageButton ibtn_back;

    @ViewInject(R.id.tv_detalis_title)
    private TextView tv_detalis_title;


    @ViewInject(R.id.tv_pm)
    private TextView  tv_pm;      //品名
    @ViewInject(R.id.tv_lm)
    private TextView  tv_lm;      //类目
    @ViewInject(R.id.tv_sl)
    private TextView  tv_sl;      //数量
    @ViewInject(R.id.tv_jhd)
    private TextView  tv_jhd;     //交货地
    @ViewInject(R.id.tv_lxr)
    private TextView  tv_lxr;     //联系人
    @ViewInject(R.id.tv_lxfs)
    private TextView  tv_lxfs;    //联系方式
    @ViewInject(R.id.tv_yxq)
    private TextView  tv_yxq;     //发布时间
    @ViewInject(R.id.tv_gq)
    private TextView  tv_gq;      //过期
    @ViewInject(R.id.tv_introduce)
    private TextView  tv_introduce;//其他信息

    @ViewInject(R.id.indicator_head_adv)
    private InfiniteIndicator indicator_head_adv;

    /**
     * Receives this activity as its view, so its results come back through the IShowDetailsView
     * methods below.
     */
    private DetailsPresenter   detailsPresenter;
    private MallPresenter      mallPresenter;
    /**
     * Built lazily by either setHeadAdv overload and only ever appended to; setHeadAdvScroll hands
     * the whole list to the carousel, so every page must be added before that call.
     */
    private ArrayList<Page>    pageViews;
    /**
     * Resolved once in onCreate and reused by setViewContent to colour the expiry text.
     */
    private ForegroundColorSpan redSpan; //前景色
    private Context context;
    /**
     * Holds the call intent built in requestPermissions; onCreate uses its own local intent
     * instead.
     */
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        // Must run before setViewContent, which passes this span on.
        redSpan = new ForegroundColorSpan(this.context.getResources().getColor(
         R.color.red_h1));
        Intent intent = getIntent();
        // A missing extra yields id 0, which is still sent to the presenter.
        int purchase_id = intent.getIntExtra(MallConstant.PURCHASE_ID, 0);
        detailsPresenter = new DetailsPresenter(this);
        detailsPresenter.getInfo(purchase_id);
        mallPresenter = new MallPresenter(context);
    }

    @Override
    public void setHeadAdv(String url_maps, int pos, String object) {
        if (pageViews == null){
            pageViews = new ArrayList<>();
        }
        // Passing this activity as the page's click listener routes taps on network pages to
        // onPageClick.
        pageViews.add(new Page(object, url_maps, this));
    }
    /**
     * This overload adds a page for the local image resource and no click listener, so tapping it does not open
     * the picture browser.
     */
    @Override
    public void setHeadAdv(int url_maps, String name) {
        if (pageViews==null){
            pageViews=new ArrayList<>();
        }
        pageViews.add(new Page(name,url_maps));
    }


    /**
     * xUtils binds this one handler to the contact number, the message button and the back button.
     */
    @Event(value ={
            R.id.tv_lxfs,
            R.id.btn_ly,
            R.id.ibtn_back},type = View.OnClickListener.class)
    private void onClickEvent(View view) {
        switch (view.getId()){

            case R.id.ibtn_back:
                onBackPressed();
                break;
            case R.id.tv_lxfs:
                String trim = tv_lxfs.getText().toString().trim();
                // A blank contact field skips the dialog, so there is no prompt to dial an empty
                // number.
                if (trim.length()>0){
                    phone();
                }
                break;
            case R.id.btn_ly:
                // rongyun_id stays null until setViewContent has run, so the button does nothing
                // before the details arrive.
                if(rongyun_id!=null){
                    mallPresenter.OpenChat(rongyun_id,"","",null,null);
                }
                break;
        }
    }

    /**
     * Chat id taken from the loaded details; read by the message-button branch.
     */
    private String rongyun_id;
    private String userName;
    @Override
    public void setHeadAdvScroll(List<String> item_data) {
        indicator_head_adv.setImageLoader(new GlideLoaderStyle2());
        // Adds whatever both setHeadAdv overloads have accumulated so far; later additions are not
        // shown.
        indicator_head_adv.addPages(pageViews);
        indicator_head_adv.setPosition(InfiniteIndicator.IndicatorPosition.Center_Bottom);
    }


    @Override
    public void setViewContent(DetailsInfo.Details datas) {
        rongyun_id = datas.getRongyun_id();
        tv_detalis_title.setText(datas.getPurchase_title());
        tv_pm.setText(datas.getPurchase_p_name());
        tv_lm.setText(datas.getPurchase_class_info());
        tv_sl.setText(datas.getPurchase_num());
        String purchase_area_info = datas.getPurchase_area_info();
        // Keeps the text only up to the first "市" when it is found past index 1, e.g. "杭州市西湖区" has
        // "市" at index 2 and becomes "杭州市"; an index of -1, 0 or 1 leaves the text whole.
        int pos=purchase_area_info.indexOf("市");

        if (pos>1){
            purchase_area_info = purchase_area_info.substring(0, pos + 1);
        }
        tv_jhd.setText(purchase_area_info);
        userName = datas.getPurchase_name();
        tv_lxr.setText(userName);
        tv_lxfs.setText(datas.getPurchase_phone());
        // The server time is in seconds and is widened to milliseconds in long arithmetic, e.g.
        // 1500000000 becomes 1500000000000.
        long timeStamp = datas.getPurchase_add_time()*1000;
        int days = datas.getPurchase_date();
        tv_yxq.setText("发布时间:"+ TimeUtil.lont2ymd(timeStamp));
        // The millisecond publish time and the day count together drive the expiry text, coloured
        // with redSpan.
        tv_gq.setText(MallConstant.getExpirationTime(timeStamp,days,redSpan,context));
        tv_introduce.setText(datas.getPurchase_msg());
    }

    @Override
    public void onPageClick(int position, Page page) {
        Intent intent = new Intent();
        // Hands the tapped page's data and its carousel position to the picture browser.
        intent.putExtra(Activity_PicBrowse.IMAGE_URLS, page.data);
        intent.putExtra(Activity_PicBrowse.POSITION, position);
        intent.setClass(context, Activity_PicBrowse.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of delegating to the superclass.
        finish();
    }

    public void phone(){
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        customBuilder.setTitle("提示")
                .setMessage("是否拨打号码")
                .setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions();
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        CustomDialog dialog = customBuilder.create();
        dialog.show();
    }

    public void requestPermissions(){
        // Asks for CALL_PHONE with request code 1; the first Runnable places the call and the
        // second shows a toast saying the call cannot be made without permission.
        super.requestPermissions(this,Manifest.permission.CALL_PHONE,
                new String[]{Manifest.permission.CALL_PHONE},1, new Runnable() {
                    @Override
                    public void run() {
                        // Re-reads the number from the view when it runs, so it dials whatever is
                        // displayed then; ACTION_CALL dials without showing the dialer.
                        intent = new Intent(Intent.ACTION_CALL, Uri
                                .parse("tel:" + tv_lxfs.getText().toString().trim()));
                        startActivity(intent);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("没有权限,不能拨打电话");
                    }
                });
    }

}
