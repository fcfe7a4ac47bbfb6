/*
 * Lets the user fill in a purchase request (title, product name, category, quantity, area,
 * validity, contact, phone, details and up to eight photos). It can save the request as a local
 * draft through MallConstant.dbManager or publish it through Input_Presenter. When started with a
 * draft id extra, getDatasIntent loads that row and setInput_Content fills the form;
 * isGetintentData then makes Save update instead of insert, and makes a successful publish delete
 * the draft. Photos enter photo_list from the gallery event or the camera result and leave through
 * the adapter's delete button or the image browser's result. isUploading is shared by Relese, its
 * background thread, the progress-bar dismiss callback and onBackPressed, and clearing it cancels
 * a publish.
 */
package com.caldara.mall._ask_to_buy.release;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._location.model.Province;
import com.caldara.mall._my.address_management.views.ViewPopShow;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.CheckUtils;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.EditTextUtil;
import com.caldara.mall.utils.HttpClientRequest;
import com.caldara.mall.utils.InterfaceMoudel;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.Mall_Util;
import com.caldara.mall.utils.PickConfig_Util;
import com.caldara.mall.utils.ScreenUtil;
import com.caldara.mall.utils.SpUtil;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.photoview.Activity_PicBrowse;
import com.caldara.mall.views.CustomDialog;
import com.caldara.mall.views.MallPopupWindow;
import com.caldara.mall.views.View_Input_Box;
import com.caldara.mall.views.View_TitleBar_Img;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 求购信息填写发布
 */
@ContentView(R.layout.ask_to_buy_activity_write)
public class Activity_ask_to_buy_write extends BaseAppCompatActivity implements ViewPopShow.Callback, InterfaceMoudel {

    /**
     * Request code for Activity_PicBrowse; its result carries the index of a photo to delete under
     * DELETE_POSITION.
     */
    public static final int RESULT_DELETE_NUM = 101;

    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img title_bar;
    @ViewInject(R.id.vib_biaoti)
    private View_Input_Box vib_biaoti;
    @ViewInject(R.id.vib_pinming)
    private View_Input_Box vib_pinming;
    @ViewInject(R.id.vib_leimu)
    private View_Input_Box vib_leimu;
    @ViewInject(R.id.vib_shuliang)
    private View_Input_Box vib_shuliang;
    @ViewInject(R.id.vib_quyu)
    private View_Input_Box vib_quyu;
    @ViewInject(R.id.vib_youxiaoqi)
    private View_Input_Box vib_youxiaoqi;
    @ViewInject(R.id.vib_lianxiren)
    private View_Input_Box vib_lianxiren;
    @ViewInject(R.id.vib_shoujihao)
    private View_Input_Box vib_shoujihao;
    @ViewInject(R.id.et_qg_details)
    private EditText et_qg_details;
    @ViewInject(R.id.tv_qgxqzs)
    private TextView tv_qgxqzs;
    @ViewInject(R.id.tv_photo)
    private TextView tv_photo;
    @ViewInject(R.id.gv_photo)
    private GridView gv_photo;
    /**
     * Both popups are built anew each time they are shown, so these fields only hold the one
     * currently open.
     */
    private MallPopupWindow dialog_take_photo;
    private MallPopupWindow dialog_cancel_release;
    /**
     * Folder for camera output files; created in initView and checked again before each capture.
     */
    private File taketempDir;
    private Context context;
    /**
     * Local file paths in grid order. The adapter, the browser's DELETE_POSITION and the delete
     * callback all index into this same list. A draft stores it as one comma-joined string.
     */
    private List<String> photo_list; //图片集合
    private Adapter_activity_ask_to_buy_photo_upload adapter_activity_ask_to_buy_photo_upload; //图片显示适配器
    /**
     * Upper bound on photos; the gallery is only ever asked for the slots still free under it.
     */
    private final int photo_maxNum = 8; //最大选择图片8张
    /**
     * The window and its attributes are kept so the popup dismiss listeners can restore alpha 1
     * after dimming to 0.6.
     */
    private Window window;
    private WindowManager.LayoutParams layoutparams;
    private ViewPopShow vps;
    /**
     * Last area picked in ViewPopShow; passed back to it so the picker reopens at the same place.
     */
    private Province province,city,district; //记录省、市、区域
    /**
     * Read once in onCreate and given a trailing 市 so the picker can jump to the current city on
     * first open.
     */
    private String city_name=null; //获取当前城市名
    private Input_Presenter input_presenter;
    private CustomDialog.Builder customBuilder,customBuilder1;
    /**
     * True only after a draft row load did not throw; decides update versus save and whether a
     * successful publish deletes the row.
     */
    private boolean isGetintentData=false; //是否是从草稿获取数据
    /**
     * Id of the loaded draft row; stays 0 for a new form and is written into every model through
     * setId.
     */
    private int data_id;
    /**
     * True from the start of a publish until success, failure, an exception or a cancel; the
     * background thread reads it between compressions.
     */
    private boolean isUploading=false;
    /**
     * Set to this in onCreate, so calls through it reach this activity's own InterfaceMoudel
     * implementation.
     */
    private InterfaceMoudel interfaceMoudel;
    /**
     * Second-level category id, set by the category event or a draft and sent as
     * purchase_class_id.
     */
    private String vib_leimu_id;//记录类目的Id

    /**
     * The input_* fields are snapshots that getInput_Content refreshes from the views each time it
     * builds a model.
     */
    private String input_title=null;
    private String input_pinming=null;
    private String input_leimu=null;
    private String input_shuliang=null;
    private String input_quyu=null;
    /**
     * Unlike the other input_* fields, this is built by sendMessage or restored from a draft as
     * comma-joined area ids, not read from a view.
     */
    private String input_quyu_id=null;
    private String input_youxiaoqi=null;
    private String input_lianxiren=null;
    private String input_shoujihao=null;
    private String input_details=null;
    private String input_photo_url=null;

    private static String photo_url []={"http://a.hiphotos.baidu.com/image/pic/item/aa64034f78f0f7368f52ac0b0855b319ebc4130f.jpg",   //初始图片
            "http://a.hiphotos.baidu.com/image/pic/item/38dbb6fd5266d01611fa6828952bd40734fa35ca.jpg",
            "http://c.hiphotos.baidu.com/image/pic/item/f3d3572c11dfa9ecc0b2be1360d0f703918fc112.jpg",
            "http://a.hiphotos.baidu.com/image/pic/item/f3d3572c11dfa9ec427a3c1d60d0f703918fc160.jpg"};

    /**
     * 回调
     */
    DialogProgressBar.DismissDoSth dismissDoSth=new DialogProgressBar.DismissDoSth() {
        // Dismissing the progress dialog during an upload counts as a cancel: the flag is cleared
        // first so the background loop stops compressing and skips postData, then the pending
        // request is cancelled. When no upload is running it does nothing.
        @Override
        public void doSth() {
            if(isUploading){
                isUploading=false;
                input_presenter.cancelPostData();
                interfaceMoudel.dismissProgressBar();
            }
        }
    };

    /**
     * initView must run before getDatasIntent, because setInput_Content appends to photo_list and
     * notifies the adapter, and initView creates both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        interfaceMoudel=this;
        input_presenter=new Input_Presenter(this);
        city_name=SpUtil.getString(MallConstant.CURRENTCITY);
        // For example, 杭州 becomes 杭州市, while 杭州市 is left unchanged.
        if(!city_name.contains("市")){
            city_name=city_name+"市";
        }
        initView();
        getDatasIntent();
    }

    /**
     * 获取intent传递的数据库里的数据
     */
    private void getDatasIntent(){
        // The draft id arrives as a string extra and is parsed to an int for the id column lookup.
        String id=getIntent().getStringExtra(MallConstant.QG_LOCAL_SQL_ID);
        if(id!=null&&id.length()>0){
            data_id=Integer.parseInt(id);
            try {
                MallConstant.initDbManager();
                // findFirst gives null when no row matches; setInput_Content then only shows the
                // add-photo label, but the flag below is still set.
                Model_Input_Content getIntent_datas=MallConstant.dbManager.selector(Model_Input_Content.class).where("id","=",data_id).findFirst();
                setInput_Content(getIntent_datas);
                isGetintentData=true;
            } catch (Exception ex) {
                ex.printStackTrace();
                // On any load error the form stays empty and is treated as a new request.
                setTitle_Photo_Visibility(0);
                isGetintentData=false;
            }
        }else{
            setTitle_Photo_Visibility(0);
            isGetintentData=false;
        }
    }

    private void initView() {
        title_bar.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                onBackPressed();
            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {

            }
        });

        photo_list=new ArrayList<>();
        // The adapter shares this list instance, so each mutation followed by notifyDataSetChanged
        // refreshes the grid. The 8 matches photo_maxNum.
        adapter_activity_ask_to_buy_photo_upload=new Adapter_activity_ask_to_buy_photo_upload(context,photo_list,8);
        // Height is half the screen width using integer division. For example, 1080 gives 1080/4*2
        // = 540 px and 1081 also gives 540.
        gv_photo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(context)/4*2));
        gv_photo.setAdapter(adapter_activity_ask_to_buy_photo_upload);
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position equal to the list size is the cell one past the last photo. Tapping it
                // opens the gallery for the remaining slots, for example 8 - 3 = 5.
                if(position == photo_list.size()){
                    if(photo_list!=null){
                        PickConfig_Util.openGllery(Activity_ask_to_buy_write.this, photo_maxNum-photo_list.size());
                    }else{
                        PickConfig_Util.openGllery(Activity_ask_to_buy_write.this, photo_maxNum);
                    }
                }else{//图片浏览
                    if(photo_list!=null&&photo_list.size()>0){
                        // The browser receives every path as one string plus the tapped index.
                        // DELETE_SHOW lets it delete, and the deleted index comes back in
                        // onActivityResult.
                        String listUrl = Mall_Util.listToString(photo_list);
                        Intent intent = new Intent();
                        intent.putExtra(Activity_PicBrowse.IMAGE_URLS, listUrl);
                        intent.putExtra(Activity_PicBrowse.POSITION, position);
                        intent.putExtra("DELETE_SHOW",true);
                        intent.setClass(context, Activity_PicBrowse.class);
                        startActivityForResult(intent, RESULT_DELETE_NUM);
                    }
                }
            }
        });
        adapter_activity_ask_to_buy_photo_upload.setOnDeleteClick(new Adapter_activity_ask_to_buy_photo_upload.OnDeleteClick() {
            @Override
            public void onDelete(int postion) {
                // Removes by the adapter's index; once the last photo is gone the grid is hidden
                // and the add-photo label shown again.
                photo_list.remove(postion);
                adapter_activity_ask_to_buy_photo_upload.notifyDataSetChanged();
                if(photo_list.size()==0){
                    setTitle_Photo_Visibility(0);
                }
            }
        });

        // 28 here and 16 below match the upper bounds that isFormat enforces.
        vib_biaoti.setEdt_MaxLength(28);

        vib_pinming.setEdt_MaxLength(16);

        // Category is not typed. Tapping opens the first-level category screen, and the choice
        // returns through onEventMainThread(model_leimu).
        vib_leimu.setEdt_focus(false);
        vib_leimu.setAllOnClick(new View_Input_Box.AllOnClick() {
            @Override
            public void OnClick(View v) {
                ToActivityUtil.toNextActivity(context,Activity_ask_to_buy_leimu_frist.class);
            }
        });

        // Area is not typed either; the keyboard is hidden before the picker popup so it does not
        // cover it.
        vib_quyu.setEdt_focus(false);
        vib_quyu.setAllOnClick(new View_Input_Box.AllOnClick() {
            @Override
            public void OnClick(View v) {
                EditTextUtil.hideInput(vib_quyu);
                ShowQuyu();
            }
        });

        // Validity and phone fields both accept digits only.
        vib_youxiaoqi.setEdt_inputType(InputType.TYPE_CLASS_NUMBER);
        vib_youxiaoqi.setEdt_OnlyCanInput("0123456789");

        vib_shoujihao.setEdt_inputType(InputType.TYPE_CLASS_PHONE);
        vib_shoujihao.setEdt_OnlyCanInput("0123456789");

        // The counter starts at 0 and shows the current length after each edit; the 500-character
        // LengthFilter bounds what typing can reach.
        tv_qgxqzs.setText(String.format(getString(R.string.ysrgzzgz),0));
        et_qg_details.setFilters(new InputFilter[] {new InputFilter.LengthFilter(500)});//最多输入500个字
        et_qg_details.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_qgxqzs.setText(String.format(getString(R.string.ysrgzzgz), s.length()));
            }
        });

        // Folder under the external storage root; Take_photo recreates it if it is gone by capture
        // time.
        taketempDir = new File(Environment.getExternalStorageDirectory(), "/5w/taketemp/");//创建图片返回文件夹
        if (!taketempDir.exists())
            taketempDir.mkdirs();

    }

    /**
     * xUtils binds clicks on these three ids to this method.
     */
    @Event({R.id.tv_photo,R.id.bt_save,R.id.bt_release})
    private void theOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_photo:
                EditTextUtil.hideInput(tv_photo);
                Take_photo();
                break;
            case R.id.bt_save:
                // Saving needs at least one non-empty field and applies no format checks, so
                // partial drafts are allowed.
                if(!isInput_null()){
                    ShowIsSave();
                }else{
                    ToastUtils.showLong("请填下信息才能保存");
                }
                break;
            case R.id.bt_release:
                // Publishing goes ahead only when every check in isFormat passes; the first
                // failure shows its toast.
                if(isFormat(true)){
                    ShowIsRelese();
                }
                break;
        }
    }

    /**
     * On the first open, with no province picked, the picker jumps to the current city; after a
     * pick it reopens at that province, city and district.
     */
    private void ShowQuyu(){
        vps=new ViewPopShow(context);
        vps.showAtLocation(vib_quyu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, ScreenUtil.getBottomStatusHeight(this));
        if(province==null&&city_name!=null){
            vps.gotoSpecifiedCurrent(city_name);
        }else{
            vps.gotoSpecifiedCurrent(province,city,district);
        }
    }

    /**
     * ViewPopShow callback. The display text joins the names, e.g. 浙江省 + 杭州市 + 西湖区. The local
     * Province table is then searched by LIKE on the city name at depth 2 and the district name at
     * depth 3. The ids are built as parent,city,district: city row parent 11, id 1101 and district
     * id 110105 give 11,1101,110105, and no matches give 0,0,0.
     */
    @Override
    public void sendMessage(Province province,Province city, Province district) {
        this.province=province;
        this.city=city;
        this.district=district;
        if(province!=null&&city!=null){
            String AREA=province.getArea_name()+city.getArea_name()+(district==null?"":district.getArea_name());
            vib_quyu.setedt_entryText(AREA);
        }
        MallConstant.initDbManager();
        try {
             Province pp1=MallConstant.dbManager.selector(Province.class).where("area_name","LIKE","%"+city.getArea_name()+"%").and("area_deep","=",2).findFirst();
             Province pp2=district==null?null:MallConstant.dbManager.selector(Province.class).where("area_name", "LIKE", "%" + district.getArea_name() + "%").and("area_deep", "=", 3).findFirst();
            // Cleared just before being rebuilt from the two lookups.
            input_quyu_id=null;
            if(pp1!=null){
                input_quyu_id=pp1.getArea_parent_id()+","+pp1.getArea_id();
            }else{
                input_quyu_id="0,0";
            }
            if(pp2!=null){
                input_quyu_id=input_quyu_id+","+pp2.getArea_id();
            }else{
                input_quyu_id=input_quyu_id+","+"0";
            }
            LogPrint.xf("1111input_quyu_id"+input_quyu_id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires login and otherwise opens the login screen. The model is built on the main thread
     * before the worker starts, so the worker never reads views.
     */
    private void Relese(){
        if(MallApplication.loginState()) {
            interfaceMoudel.showProgressBar(dismissDoSth);
            isUploading = true;
            model = new Model_Input_Content();
            model = getInput_Content();
            LogPrint.xf("model+" + model.toString());
            // A fresh list each publish, so compressed files from an earlier attempt are not sent
            // again.
            fileList = new ArrayList<>();

            //压缩图片后上传
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each path that exists on disk is compressed via Input_Presenter with
                    // argument 200; missing files are skipped without notice. The flag is checked
                    // every iteration, so a cancel stops further compression.
                    for (int x = 0; x < photo_list.size(); x++) {
                        if (isUploading) {
                            File file = new File(photo_list.get(x));
                            if (file.exists()) {
                                fileList.add(input_presenter.Image_Compression(photo_list.get(x), 200));
                            }
                        }
                    }
                    // Checked again so a cancel that lands during compression skips the request
                    // entirely.
                    if (isUploading) {
                        try {
                            input_presenter.postData(model, fileList, new HttpClientRequest.RequestStringWith301Listener() {
                                @Override
                                public void onSuccess(String arg0) {
                                    interfaceMoudel.dismissProgressBar();
                                    ToastUtils.showShort("发布成功");
                                    // Only a form loaded from a draft has a row to delete, found
                                    // by data_id.
                                    if (isGetintentData) {
                                        MallConstant.initDbManager();
                                        try {
                                            MallConstant.dbManager.deleteById(Model_Input_Content.class, data_id);
                                            LogPrint.xf("删除成功");
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    isUploading = false;
                                    // finish is delayed 200 ms after the success toast.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 200);
                                }

                                @Override
                                public void onFail(String fail) {
                                    interfaceMoudel.dismissProgressBar();
                                    ToastUtils.showShort(fail);
                                    isUploading = false;
                                }

                                @Override
                                public void loginError301() {
                                    // Session-expired response is forwarded to the activity's
                                    // InterfaceMoudel handler.
                                    interfaceMoudel.loginError301();
                                }
                            });
                        } catch (Exception e) {
                            // Any exception from postData closes the progress bar and clears the
                            // flag so the user can retry.
                            e.printStackTrace();
                            interfaceMoudel.dismissProgressBar();
                            isUploading = false;
                        }
                    }
                }
            }).start();
        }else{//未登陆
            ToActivityUtil.toNextActivity(context, Activity_Login.class);
        }
    }
    /**
     * Written by Relese on the main thread and read by its worker Runnable.
     */
    private Model_Input_Content model;
    private List<File> fileList;

    /**
     * The builder is created on first use and reused; a new dialog is made from it each call. The
     * negative slot carries R.string.sure and runs Relese, while the positive slot labelled cancel
     * only dismisses.
     */
    private void ShowIsRelese() {
        CustomDialog dialog;
        if(customBuilder1==null){
            customBuilder1 = new CustomDialog.Builder(context);
            customBuilder1.setTitle("提示").setMessage("是否发布？")
                    .setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Relese();
                        }
                    })
                    .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        dialog = customBuilder1.create();
        dialog.show();
    }

    /**
     * Requires login. A loaded draft is updated in place, matched by the id that getInput_Content
     * copies from data_id; otherwise a new row is saved. On success the screen closes; on error it
     * stays open with a toast.
     */
    private void Save(){
        if(MallApplication.loginState()){
            try {
                MallConstant.initDbManager();
                Model_Input_Content model_input_content = getInput_Content();
                if(isGetintentData){
                     MallConstant.dbManager.update(model_input_content);
                }else {
                    MallConstant.dbManager.save(model_input_content);
                }
                ToastUtils.showLong("已保存到我的求购");
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("保存出错，请稍后再试");
            }
        }else{
            ToActivityUtil.toNextActivity(context, Activity_Login.class);
        }
    }

    /**
     * Same cached-builder pattern as ShowIsRelese: the sure label sits in the negative slot and
     * runs Save.
     */
    private void ShowIsSave(){
        CustomDialog dialog;
        if(customBuilder==null){
            customBuilder = new CustomDialog.Builder(context);
            customBuilder.setTitle("提示").setMessage("是否保存到我的求购？")
                    .setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Save();
                        }
                    })
                    .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        dialog = customBuilder.create();
        dialog.show();
    }

    /**
     * Shows a camera, gallery or cancel popup and dims the window until it is dismissed.
     */
    private void Take_photo() {
        View view = getLayoutInflater().inflate(R.layout.ask_to_buy_popupview_take_picture, null);
        dialog_take_photo = new MallPopupWindow(context, view);
        //相机权限检查
        view.findViewById(R.id.bt_take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for CAMERA and WRITE_EXTERNAL_STORAGE with request code 1, the same code
                // the camera branch of onActivityResult checks.
                requestPermissions(Activity_ask_to_buy_write.this, "android.permission.CAMERA",
                        new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1,
                        new Runnable() {
                            @Override
                            public void run() {
                                //已获得权限，启动相机
                                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    Lo.k("SD card is not avaiable/writeable right now");
                                } else {
                                    // The name uses yyyyMMdd_hhmmss, where hh is the 12-hour
                                    // field. The full path is saved under TempImgPath because the
                                    // camera writes to EXTRA_OUTPUT and returns no path.
                                    String name = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                                    File picPath = new File(taketempDir.getPath(), name);
                                    SpUtil.setString("TempImgPath", picPath.getPath());
                                    // A missing folder is recreated. A writable path that exists
                                    // but is not a directory is deleted and recreated as one.
                                    if (!taketempDir.exists()) {
                                        taketempDir.mkdirs();
                                    } else if (!taketempDir.isDirectory() && taketempDir.canWrite()) {
                                        taketempDir.delete();
                                        taketempDir.mkdirs();
                                    }
                                    // The com.android.camera package is targeted when it is
                                    // installed; otherwise any app handling ACTION_IMAGE_CAPTURE
                                    // may take the intent.
                                    Intent intent_camera = getPackageManager().getLaunchIntentForPackage("com.android.camera");
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动相机的Action
                                    if (intent_camera != null)
                                        intent.setPackage("com.android.camera");
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picPath));
                                    startActivityForResult(intent, 1);
                                }
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLong("权限被拒绝");
                            }
                        });
                // The popup closes as soon as the permission request is issued, whatever the user
                // answers.
                dialog_take_photo.dismiss();
            }
        });
        view.findViewById(R.id.bt_open_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery gets only the free slots, e.g. 8 - 2 = 6.
                if(photo_list!=null){
                    PickConfig_Util.openGllery(Activity_ask_to_buy_write.this,(photo_maxNum - photo_list.size()));
                }else{
                    PickConfig_Util.openGllery(Activity_ask_to_buy_write.this,photo_maxNum);
                }
                dialog_take_photo.dismiss();
            }
        });
        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_take_photo.dismiss();
            }
        });

        dialog_take_photo.setWidth(ScreenUtil.getScreenWidth(context));// 设置窗口的宽度
        dialog_take_photo.setAnimationStyle(R.style.mypopwindow_anim_style);
        dialog_take_photo.showAtLocation(title_bar, Gravity.BOTTOM, 0, ScreenUtil.getBottomStatusHeight(this));

        // Dims the activity to 0.6 alpha; the dismiss listener restores 1 however the popup
        // closes.
        window = getWindow();
        layoutparams = window.getAttributes();
        layoutparams.alpha = 0.6f;
        window.setAttributes(layoutparams);
        dialog_take_photo.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutparams.alpha = 1f;
                window.setAttributes(layoutparams);
            }
        });

    }

    /**
     * Confirms discarding a filled form: sure closes the screen without saving, cancel keeps
     * editing.
     */
    private void Cancel_release() {
        EditTextUtil.hideInput(title_bar);
        View view = getLayoutInflater().inflate(R.layout.ask_to_buy_popupview_cancel_release, null);
        dialog_cancel_release = new MallPopupWindow(context, view);
        view.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_cancel_release.dismiss();
                finish();
            }
        });
        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_cancel_release.dismiss();
            }
        });

        dialog_cancel_release.setWidth(ScreenUtil.getScreenWidth(context));// 设置窗口的宽度
        dialog_cancel_release.setAnimationStyle(R.style.mypopwindow_anim_style);
        dialog_cancel_release.showAtLocation(title_bar, Gravity.BOTTOM, 0, ScreenUtil.getBottomStatusHeight(this));

        // Same dimming and restore as in Take_photo.
        window = getWindow();
        layoutparams = window.getAttributes();
        layoutparams.alpha = 0.6f;
        window.setAttributes(layoutparams);
        dialog_cancel_release.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutparams.alpha = 1f;
                window.setAttributes(layoutparams);
            }
        });

    }

    /**
     * Type 1 shows the grid and hides the add-photo label; any other value does the reverse.
     * Visibility is only set when it actually changes.
     */
    private void setTitle_Photo_Visibility(int type){
        if(type==1){
            if(tv_photo.getVisibility()==View.VISIBLE){
                tv_photo.setVisibility(View.GONE);
            }
            if(View.GONE==gv_photo.getVisibility()){
                gv_photo.setVisibility(View.VISIBLE);
            }
        }else{
            if(View.GONE==tv_photo.getVisibility()){
                tv_photo.setVisibility(View.VISIBLE);
            }
            if(gv_photo.getVisibility()==View.VISIBLE){
                gv_photo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 输入框是否都为空
     *
     * @return
     */
    private boolean isInput_null() {
        // True only when every field is empty. Only the details text is trimmed, and photos are
        // not considered, so a form holding only photos counts as empty.
        return vib_biaoti.getedt_entryText().length() == 0 &&
                vib_pinming.getedt_entryText().length() == 0 &&
                vib_leimu.getedt_entryText().length() == 0 &&
                vib_shuliang.getedt_entryText().length() == 0 &&
                vib_quyu.getedt_entryText().length() == 0 &&
                vib_youxiaoqi.getedt_entryText().length() == 0 &&
                vib_lianxiren.getedt_entryText().length() == 0 &&
                vib_shoujihao.getedt_entryText().length() == 0 &&
                et_qg_details.getText().toString().trim().length() == 0;
    }

    /**
     * Checks run in a fixed order and the first failure returns false. Title length must be 8–28
     * inclusive, so 7 fails and 8 passes; product name must be 2–16. Each other field must be
     * non-empty, and the phone must also pass CheckUtils.isMobileNO. Passing false validates
     * without toasts.
     */
    private boolean isFormat(boolean isShowToask) {
        if (vib_biaoti.getedt_entryText_length()>28||vib_biaoti.getedt_entryText_length()<8) {
            if(isShowToask) {
                ToastUtils.showShort("请输入标题字数为8-28个字之间");
            }
            return false;
        } else if (vib_pinming.getedt_entryText_length()>16||vib_pinming.getedt_entryText_length()<2) {
            if(isShowToask) {
                ToastUtils.showShort("请输入品名字数为2-16个字之间");
            }
            return false;
        } else if (vib_leimu.getedt_entryText().equals("")) {
            if(isShowToask) {
                ToastUtils.showShort("请选择类目");
            }
            return false;
        } else if (vib_shuliang.getedt_entryText().equals("")) {
            if(isShowToask) {
                ToastUtils.showShort("请输入数量");
            }
            return false;
        } else if (vib_quyu.getedt_entryText().equals("")) {
            if(isShowToask) {
                ToastUtils.showShort("请选择区域");
            }
            return false;
        } else if (vib_youxiaoqi.getedt_entryText().equals("")) {
            if(isShowToask) {
                ToastUtils.showShort("请输入信息有效期");
            }
            return false;
        } else if (vib_lianxiren.getedt_entryText().equals("")) {
            if(isShowToask) {
                ToastUtils.showShort("请输入联系人");
            }
            return false;
        } else if (vib_shoujihao.getedt_entryText().equals("") ||
                !CheckUtils.isMobileNO(vib_shoujihao.getedt_entryText())) {
            if(isShowToask) {
                ToastUtils.showShort("请输入正确的手机号");
            }
            return false;
        } else if (et_qg_details.getText().toString().trim().equals("")) {
            if(isShowToask) {
                ToastUtils.showShort("请输入详情");
            }
            return false;
        }
        return true;
    }

    private Model_Input_Content getInput_Content(){
        // Joins paths with commas and no trailing comma, e.g. [a.jpg, b.jpg] gives a.jpg,b.jpg; an
        // empty list gives an empty string.
        StringBuffer  photo_url=new StringBuffer();
        if(photo_list!=null&&photo_list.size()>0){
            for(int x=0;x<photo_list.size();x++){
                photo_url=photo_url.append(photo_list.get(x));
                if(x<photo_list.size()-1){
                    photo_url=photo_url.append(",");
                }
            }
        }
        input_title=vib_biaoti.getedt_entryText();
        input_pinming=vib_pinming.getedt_entryText();
        input_leimu=vib_leimu.getedt_entryText();
        input_shuliang=vib_shuliang.getedt_entryText();
        input_quyu=vib_quyu.getedt_entryText();
        input_youxiaoqi=vib_youxiaoqi.getedt_entryText();
        input_lianxiren=vib_lianxiren.getedt_entryText();
        input_shoujihao=vib_shoujihao.getedt_entryText();
        input_details=et_qg_details.getText().toString().trim();
        input_photo_url=photo_url.toString();
        Model_Input_Content model=new Model_Input_Content();
        // The user key and user id come from MallConstant.getUserInfo() at build time.
        model.setKey(MallConstant.getUserInfo().getKey());
        model.setPurchase_title(input_title);
        model.setPurchase_num(input_shuliang);
        model.setPurchase_class_info(input_leimu);
        model.setPurchase_class_id(vib_leimu_id);
        model.setPurchase_area_info(input_quyu);
        model.setPurchase_area_id(input_quyu_id);
        model.setPurchase_date(input_youxiaoqi);
        model.setPurchase_name(input_lianxiren);
        model.setPurchase_phone(input_shoujihao);
        model.setPurchase_msg(input_details);
        model.setPurchase_p_name(input_pinming);
        model.setInput_photo_url(input_photo_url);
        model.setId(data_id);
        model.setUserid(MallConstant.getUserInfo().getUserid());
        return model;
    }

    /**
     * A null row only shows the add-photo label. Stored paths are split on commas and appended to
     * photo_list, e.g. a.jpg,b.jpg gives two entries.
     */
    private void setInput_Content(Model_Input_Content model_input_content){
        if(model_input_content!=null) {
            vib_biaoti.setedt_entryText(model_input_content.getPurchase_title());
            vib_pinming.setedt_entryText(model_input_content.getPurchase_p_name());
            vib_leimu.setedt_entryText(model_input_content.getPurchase_class_info());
            vib_leimu_id=model_input_content.getPurchase_class_id();
            vib_shuliang.setedt_entryText(model_input_content.getPurchase_num());
            vib_quyu.setedt_entryText(model_input_content.getPurchase_area_info());
            input_quyu_id=model_input_content.getPurchase_area_id();
            vib_youxiaoqi.setedt_entryText(model_input_content.getPurchase_date());
            vib_lianxiren.setedt_entryText(model_input_content.getPurchase_name());
            vib_shoujihao.setedt_entryText(model_input_content.getPurchase_phone());
            et_qg_details.setText(model_input_content.getPurchase_msg());
            String photo_url = model_input_content.getInput_photo_url();
            if (photo_url != null && photo_url.length() > 0) {
                String[] photo=photo_url.split(",");
                if(photo!=null&&photo.length>0){
                    photo_list.addAll(Arrays.asList(photo));
                    adapter_activity_ask_to_buy_photo_upload.notifyDataSetChanged();
                    setTitle_Photo_Visibility(1);
                }else{
                    setTitle_Photo_Visibility(0);
                }
            }else{
                setTitle_Photo_Visibility(0);
            }
        }else{
            setTitle_Photo_Visibility(0);
        }
    }


    /**分类目回填******************************************************************************************************/
    public void onEventMainThread(model_quyu event) {
        // Sets only the displayed area text; input_quyu_id is left as it was.
        vib_quyu.setedt_entryText(event.getDistrict());
    }
    public void onEventMainThread(model_leimu event) {
        // Shown as first/second, e.g. 食品/水果; only the second-level id is kept.
        vib_leimu.setedt_entryText(event.getFrist() + "/" + event.getSecond());
        vib_leimu_id=event.getSecond_id();
        LogPrint.xf("event"+event.toString());
    }

    /** 相册选择图片 回调函数 */
    public void onEventMainThread(List<PhotoInfo> resultList) {
        // Empty or null paths are dropped. No count check is made here; the cap comes from the
        // slot count passed to the gallery.
        if (null != resultList && resultList.size() > 0) {
            for (PhotoInfo photoInfo : resultList) {
                if (null != photoInfo.getPhotoPath() && photoInfo.getPhotoPath().length() > 0)  //去掉如果没有值的 图片显示
                    photo_list.add(photoInfo.getPhotoPath());
            }
            adapter_activity_ask_to_buy_photo_upload.notifyDataSetChanged();
            setTitle_Photo_Visibility(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_DELETE_NUM && data != null) {
                // Defaults to -1 when the extra is absent, and only an index inside the list is
                // removed.
                int num = data.getIntExtra("DELETE_POSITION",-1);
                LogPrint.xf("resultCode----" + resultCode + "requestCode---" + requestCode + "num----" + num);
                if(num>=0&&num<photo_list.size()) {
                    photo_list.remove(num);
                    adapter_activity_ask_to_buy_photo_upload.notifyDataSetChanged();
                    if(photo_list.size()==0){
                        setTitle_Photo_Visibility(0);
                    }
                }
            }
            // Camera branch: the path saved before capture is added if the file exists. The stored
            // path is then cleared so a later result cannot reuse it.
            if (requestCode == 1){ //相机回调
                String tempImgPath = SpUtil.getString("TempImgPath");
                if (new File(tempImgPath).exists()) {
                    photo_list.add(tempImgPath);
                    adapter_activity_ask_to_buy_photo_upload.notifyDataSetChanged();
                    setTitle_Photo_Visibility(1);
                    LogPrint.xf("图片URL:" + tempImgPath);
                } else {
                    ToastUtils.showShort("图片不存在");
                }
                SpUtil.setString("TempImgPath", "");//将暂存变量清空
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back during an upload cancels it and stays on the screen; a further back press then
        // follows the normal path. An empty form closes at once, and a filled one asks for
        // confirmation.
        if(isUploading){
            isUploading=false;
            input_presenter.cancelPostData();
            interfaceMoudel.dismissProgressBar();
        }else {
            if (isInput_null()) {
                finish();
            } else {//有输入内容时确认是否放弃
                EditTextUtil.hideInput(title_bar);
                Cancel_release();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The progress bar is closed when the screen leaves the foreground; isUploading is left
        // unchanged.
        interfaceMoudel.dismissProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any pending request is cancelled when the activity is destroyed.
        input_presenter.cancelPostData();
    }
}
