/*
 * Hosts two appointment pages, online and phone, in a ViewPager under a two-item tab header.
 * setTextViewColor recolors the header labels and underline views in two cases: a tap on a header,
 * which also moves the pager, and a swipe that settles on a new page. Taps and swipes therefore
 * keep the header in step. The activity also collects two inputs for the online page. The first is
 * a picked image from onActivityResult, which is decoded, possibly rotated, squared and saved
 * before being handed over. The second is a province, city and district choice delivered through
 * the ViewPopShow callback.
 */
package com.caldara.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caldara.mall.R;
import com.caldara.mall._location.model.Province;
import com.caldara.mall._my.address_management.views.ViewPopShow;
import com.caldara.mall.fragment.Fragment_Online;
import com.caldara.mall.fragment.Fragment_Phone_Order;
import com.caldara.mall.utils.BitmapUtil;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.views.View_TitleBar_Img;

import java.io.File;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * FIXME  --TabPagerIndicatie View
 * FIXME  --ViewPager  Adapter
 * FIXME  --Fragment
 */
@ContentView(R.layout.activity_order_master)
public class Activity_Order_Master extends BaseFragmentActivity implements ViewPopShow.Callback{
    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;

    @ViewInject(R.id.tv_phone_order)
    TextView OderPhone;
    @ViewInject(R.id.v_phone)
    View vPhone;
    @ViewInject(R.id.tv_online_order)
    TextView OderOnLine;
    @ViewInject(R.id.v_online)
    View vOnline;
    @ViewInject(R.id.vp_order_fragment)
    ViewPager pager;

    /**
     * Its length, two, is the page count the adapter reports. Index 0 is online and index 1 is
     * phone, matching both fragmentList order and the type values used by the click handler.
     */
    private static final String[] TITLEName={"在线预约","电话预约"};
    private ArrayList<Fragment> fragmentList;
    private Fragment_Online mfragmentOnline;
    public  Context mcontext;
    private Fragment_Phone_Order mfragmentPhoneOrder;
    public String city;//市
    public String province;//省
    public String District;//区
    public String ZipCode;//邮编

    /**
     * Index of the tab last picked by tapping: 0 for online, 1 for phone. onPageSelected does not
     * write it, so a swipe leaves it unchanged.
     */
    private int type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        initView();
        // Paints the online styling before the adapter is attached, matching the page a fresh
        // ViewPager starts on.
        setTextViewColor(0);
        // The fragment receives this activity in its constructor. The lookup below replaces this
        // fresh instance when the fragment manager already holds one.
        mfragmentOnline = new Fragment_Online(this);
        // A rebuilt screen's pager shows the page it restored, so that one gets the callbacks.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        // The tag follows FragmentPagerAdapter's naming for item 0 of this pager, so a non-null
        // result is the fragment the manager recreated. That is the instance the image and address
        // callbacks must reach.
        if (restored != null) mfragmentOnline = (Fragment_Online) restored;
        // No restored instance is looked up for position 1. getItem only hands this object out
        // when the manager holds no fragment for that position.
        mfragmentPhoneOrder = new Fragment_Phone_Order();
        //选择页卡
        //构造数据源
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(mfragmentOnline);
        fragmentList.add(mfragmentPhoneOrder);
        //构造适配器
        FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        // FragmentPagerAdapter keeps each fragment instance in the fragment manager once it is
        // created and only detaches it when its page leaves the screen.
        pager.setAdapter(adapter);
        // This listener is what recolors the header after a swipe. A tap's setCurrentItem also
        // fires onPageSelected when the page actually changes, so the header is painted a second
        // time with the same index.
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
     }

    private void initView() {
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                Activity_Order_Master.this.finish();
            }

            @Override
            public void tv_right() {
                Toast.makeText(getApplicationContext(), "收费标准", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void ibtn_right() {

            }
        });
    }


    /**
     * Both header containers route here, and each branch sets type, recolors, then moves the
     * pager. For example, tapping ll_phone gives type 1, a red phone label, a visible vPhone and
     * page 1.
     */
    @Event({R.id.ll_online,R.id.ll_phone})
    private void ViewEventClick(View v){
        switch (v.getId()){
            case R.id.ll_online:
                type = 0;
                setTextViewColor(type);
                pager.setCurrentItem(type);
                break;
            case R.id.ll_phone:
                type = 1;
                setTextViewColor(type);
                pager.setCurrentItem(type);
                break;
        }
    }

    /**
     * Serves pages from fragmentList by position, so that list must be filled before setAdapter.
     * The count comes from TITLEName, so the array and the list must stay the same length.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter{


        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any index inside the array. With two titles, position 3 would map
            // to index 1.
            return TITLEName[position%TITLEName.length];
        }

        @Override
        public int getCount() {
            return TITLEName.length;
        }
    }

    public class  MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // The page index i uses the same codes setTextViewColor expects: 0 for online, 1 for
            // phone.
            setTextViewColor(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * FIXME　　--设置ＴextView颜色
     * @param type
     */
    private void setTextViewColor(int type) {

        // Any value other than 1 falls to the online styling, so 0 and any unexpected index both
        // highlight the online tab.
        if (type == 1) {
            OderOnLine.setTextColor(getResources().getColor(R.color.black));
            OderPhone.setTextColor(getResources().getColor(R.color.red1));
            vOnline.setVisibility(View.GONE);
            vPhone.setVisibility(View.VISIBLE);

        } else {
            OderOnLine.setTextColor(getResources().getColor(R.color.red1));
            OderPhone.setTextColor(getResources().getColor(R.color.black));
            vOnline.setVisibility(View.VISIBLE);
            vPhone.setVisibility(View.GONE);
        }
    }

    /**
     *  FIXME //返回图片信息
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. The picked paths arrive as a string list
        // under the extra key data, and only the first path is used.
        if(resultCode==RESULT_OK && requestCode==1){
            ArrayList<String> paths = data.getStringArrayListExtra("data");
            LogPrint.linH("图片信息:"+(paths == null ? 0 : paths.size()));
            if (paths != null && paths.size() > 0) {
                String path=paths.get(0);
                // w and h below are measured on this decoded bitmap, which uses the options
                // BitmapUtil builds for the argument 2.
                Bitmap bitmap = BitmapFactory.decodeFile(path,BitmapUtil.getBitmapOption(2));
                int w=bitmap.getWidth();
                int h=bitmap.getHeight();
                //图片大于1000*1000时按拍摄角度旋转
                Bitmap bitmap1;
                LogPrint.linH("头像.图片分辨率:"+h+"*"+w);
                // Rotation by the angle BitmapUtil reads from the file happens only when both
                // sides exceed 1000. For example, 1200x1100 is rotated, but 1200x900 is used as
                // decoded.
                if(w>1000 && h>1000){
                    int degree = BitmapUtil.getBitmapDegree(path);
                    bitmap1=BitmapUtil.rotateBitmapByDegree(bitmap,degree);
                }else {
                    bitmap1=bitmap;
                }
                // BitmapUtil squares the bitmap with the argument 200, and the result is saved to
                // a file. The fragment then receives a bitmap decoded back from that file, but
                // only when the file exists and is non-empty.
                Bitmap getImage = BitmapUtil.centerSquareScaleBitmap(bitmap1, 200);
                File f=BitmapUtil.saveBitmap(getImage);
                if(f!=null && f.length()>0){
                    mfragmentOnline.setImgBitmap(BitmapFactory.decodeFile(f.toString()));
                }
            }
        }
    }

    /**
     * FIXME   --调用setTextContent（）注入入三级地址
     * @param provincea
     * @param cityb
     * @param districtc
     */

    @Override
    public void sendMessage(Province provincea, Province cityb, Province districtc) {
        // Without a province and city nothing changes; a city without districts gives "". The
        // names are kept in the public fields and then pushed to the online fragment in province,
        // city, district order.
        if (provincea == null || cityb == null) return;
        province = provincea.getArea_name();
        city = cityb.getArea_name();
        District = districtc == null ? "" : districtc.getArea_name();
        // mfragmentOnline may be the restored instance chosen in onCreate, which is the fragment
        // the pager is showing.
        mfragmentOnline.setTextContent(province,city,District);
    }


}
