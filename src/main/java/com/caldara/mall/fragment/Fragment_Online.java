/*
 * Order form for a home visit: name, phone and address input boxes, an area row, a visit-time row
 * and a photo button. After injection, initView sets the icons and hints of the three boxes and
 * prompts for an area when none is shown. Tapping the time row opens a month-and-day picker whose
 * choice is only toasted. Tapping the area row opens a ViewPopShow popup anchored at the bottom of
 * the screen. The chosen area and a photo come back through setTextContent and setImgBitmap, which
 * need the injected views to exist.
 */
package com.caldara.mall.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DatePicker;

import com.caldara.mall.R;
import com.caldara.mall._my.address_management.views.ViewPopShow;
import com.caldara.mall.activity.Activity_Order_Master;
import com.caldara.mall.views.View_TextButton_share;
import com.caldara.mall.views.View_UserInputBox;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;


/**
 * It can be created in code with a Context, or by the framework with no arguments. The host
 * must be Activity_Order_Master.
 */
@ContentView(R.layout.fragment_online)
@SuppressLint("ValidFragment")
public class Fragment_Online extends BaseFragment{

    @ViewInject(R.id.user_name)
    View_UserInputBox UserName;
    @ViewInject(R.id.phonenum)
    View_UserInputBox PhoneNum;
    @ViewInject(R.id.detail_adress)
    View_UserInputBox DetailAds;
    @ViewInject(R.id.choose_area)
    TextView choose_area;
    @ViewInject(R.id.take_photo)
    View_TextButton_share takePhoto;


    @ViewInject(R.id.rl_time)
    RelativeLayout rl_time;

    @ViewInject(R.id.rl_area)
    RelativeLayout rl_area;
    private ViewPopShow vps;

    /**
     * Area text last read from or written to choose_area.
     */
    private String AREA;

    private Intent intent;

    private Context mcontext;
    /**
     * Host as Activity_Order_Master; the area popup uses its mcontext field and its findViewById.
     */
    private Activity_Order_Master activity;
    @SuppressLint("ValidFragment")
    public Fragment_Online(Context context) {
        this.mcontext=context;
        // Any Context that is not an Activity_Order_Master throws ClassCastException here.
        activity=(Activity_Order_Master)context;
    }

    public Fragment_Online() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null only when the no-argument constructor was used, as on framework recreation; the
        // host then comes from getActivity, which is attached by onCreate.
        if (mcontext == null) {
            mcontext = getActivity();
            activity = (Activity_Order_Master) getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the injected views are already filled.
        initView();

    }

    private void initView() {
        UserName.setIv_iconImgResource(R.mipmap.ic_user);
        UserName.setEdt_entryHint(R.string.input_name);

        PhoneNum.setIv_iconImgResource(R.mipmap.ic_phone);
        PhoneNum.setEdt_entryHint(R.string.input_phonenum);

        DetailAds.setIv_iconImgResource(R.mipmap.ic_location);
        DetailAds.setEdt_entryHint(R.string.input_adress);

        AREA=choose_area.getText().toString().trim();
        // Empty text shows the prompt; any text already present hides the whole area label
        // instead.
        if("".equals(AREA)){
            choose_area.setText("请选择所属地区");
        }else {
            choose_area.setVisibility(View.GONE);
        }

    }
    @Event(value = {R.id.rl_time,R.id.rl_area,R.id.btn_commit,R.id.take_photo})
    private void ViewEventClick(View v){
        switch(v.getId()){
            case R.id.rl_time:
                // Each branch first toasts what was tapped, through the application context so the
                // toast does not hold the activity.
                Toast.makeText(mcontext.getApplicationContext(), "选择师傅上门时间", Toast.LENGTH_SHORT).show();
                onMonthDayPicker(rl_time);
                break;
            case  R.id.rl_area:
                Toast.makeText(mcontext.getApplicationContext(), "选择所属地区", Toast.LENGTH_SHORT).show();
                vps=new ViewPopShow(activity.mcontext);
                // The popup is placed at the bottom, centred horizontally with no offset, in the
                // window of the activity's area row.
                vps.showAtLocation((View) activity.findViewById(R.id.rl_area), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_commit:

                // Submitting only shows a toast; the form fields are not read here.
                Toast.makeText(mcontext.getApplicationContext(), "提交订单", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * Full year-month-day picker limited to the years set below; the picked date is only toasted
     * as year-month-day.
     */
    private void selectTime() {
        DatePicker picker = new DatePicker(activity);

        picker.setRange(2016, 2020);//年份范围
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                Toast.makeText(mcontext,year + "-" + month + "-" + day, Toast.LENGTH_SHORT).show();
            }
        });
        picker.show();
    }

    public void onMonthDayPicker(View view) {
        // 模式 2：只选择月、日
        DatePicker picker = new DatePicker(activity, 2);

        // Picked values arrive as strings and are only toasted, joined as month-day.
        picker.setOnDatePickListener(new DatePicker.OnMonthDayPickListener() {
            @Override
            public void onDatePicked(String month, String day) {
                Toast.makeText(mcontext, month + "-" + day, Toast.LENGTH_SHORT).show();
            }
        });
        picker.show();
    }


    public static final int REQUEST_IMAGE = 1000;


    @Override
    public void onResume() {
        super.onResume();

    }

    public void setTextContent(String province,String city,String district){
        // Parts are joined with no separator: province "P", city "C" and district "D" give "PCD".
        AREA=province+city+district;
        choose_area.setText(AREA);
    }
     public void setImgBitmap(Bitmap bitmap){
         // Showing the photo also hides the button's text label.
         takePhoto.setImageBitmap(bitmap);
         takePhoto.setTextVisibility(View.GONE);
     }

}
