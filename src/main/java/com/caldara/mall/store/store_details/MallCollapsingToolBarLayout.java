/*
 * Abstract Activity that builds a collapsing-toolbar layout, wires up its toolbar, switch button,
 * type button and sort radio group, and passes each event to an abstract hook in the subclass.
 * onCreate finds all the views, sets listeners and title colors, then calls init last so the
 * subclass receives views that are ready. As the app bar collapses, an offset listener fades the
 * introduce panel from fully shown to invisible.
 */
package com.caldara.mall.store.store_details;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;
import com.nineoldandroids.view.ViewPropertyAnimator;

public abstract class MallCollapsingToolBarLayout extends AppCompatActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private Context context;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Button btn_decoration_city_type;
    private ImageButton btn_switch;
    private RadioGroup rg_screen;
    private RadioButton rb_zh;
    private RadioButton rb_xl;
    private RadioButton rb_sc;
    private ImageView imageView;
    private RelativeLayout rv_decoration_city_introduce;
    private AppBarLayout appBar;
    private RecyclerView rv_grid;
    private Toolbar mToolbar;

    private TextView tv_city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below, since each result is used without a
        // null check.
        setContentView(R.layout.activity_coordinatorlayout);
        context = this;
        /*CollapsingToolbar*/
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        btn_decoration_city_type = (Button) findViewById(R.id.btn_decoration_city_type);
        btn_decoration_city_type.setOnClickListener(this);

        btn_switch = (ImageButton) findViewById(R.id.btn_switch);
        btn_switch.setOnClickListener(this);

        rg_screen = (RadioGroup) findViewById(R.id.rg_screen);

        rb_zh = (RadioButton) findViewById(R.id.rb_zh);
        rb_xl = (RadioButton) findViewById(R.id.rb_xl);
        rb_sc = (RadioButton) findViewById(R.id.rb_sc);
        imageView = (ImageView) findViewById(R.id.imageView);
        // The sort listener is set before init, so a checked change made inside init also reaches
        // the sort hooks.
        rg_screen.setOnCheckedChangeListener(this);
        rv_decoration_city_introduce = (RelativeLayout) findViewById(R.id.rv_decoration_city_introduce);
        //---------------------------------------Toolbar

        //顶部或返回按钮

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_city = (TextView) findViewById(R.id.tv_city);
        mToolbar.setNavigationIcon(R.mipmap.btn_back);
        // The toolbar becomes the support action bar here, which is why getSupportActionBar below
        // returns it.
        setSupportActionBar(mToolbar);
        //actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Menu clicks arrive through onMenuItemClick, which treats any item as share.
        mToolbar.setOnMenuItemClickListener(this);

        //修改字体颜色
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.white_h1));
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black3));


        appBar = (AppBarLayout) findViewById(R.id.appBar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int maxScroll = appBarLayout.getTotalScrollRange();
                // This is the fraction collapsed: offset 0 gives 0 and offset -maxScroll gives 1,
                // so an offset of -150 out of 300 gives 0.5 and an alpha of 0.5.
                float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
                dismissView(percentage);
            }
        });
        rv_grid = (RecyclerView) findViewById(R.id.rv_grid);


        init(collapsingToolbarLayout, tv_city, btn_decoration_city_type, rv_grid, imageView);
        //----------------------------------------
    }

    //    percentage==1 , alpha==0.0
//    percentage==0 , alpha==1.0
    float beforePercentage = 0;

    private void dismissView(float percentage) {
        // Repeated values are skipped so the animator runs only on real changes, and a duration of
        // 0 applies the alpha at once.
        if (beforePercentage != percentage) {
            ViewPropertyAnimator.animate(rv_decoration_city_introduce).setDuration(0).alpha(1.0f - percentage);
            beforePercentage = percentage;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        //action bar
        if (item.getItemId() == android.R.id.home) {
            // The home/up arrow goes to onBackClick instead of the default up navigation.
            onBackClick();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    //------------------------------inflate menu--------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        onShareClick();
        // Returns false after sharing, whichever item was clicked.
        return false;
    }

    public abstract void onShareClick();
    //---------------------------------------------onCLickListener---------------------------------------------

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Compares against the ids of the views found in onCreate, so any other view using this
        // listener is ignored.
        if (id == btn_switch.getId()) {
            onClickSwitchView(btn_switch);
        } else if (id == btn_decoration_city_type.getId()) {
            onClickShowDecorationCityIntroduce();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This fires only when the checked button changes, so tapping the sort that is already
        // checked does not reload. A cleared group reports -1 and matches no branch.
        if (checkedId == rb_zh.getId()) {
            //综合排序
            onClickRbZH();
        } else if (checkedId == rb_xl.getId()) {
            //销量排序
            onClickRbXL();
        } else if (checkedId == rb_sc.getId()) {
            //收藏排序
            onClickRbSC();
        }
    }

    /**
     * Called once at the end of onCreate with the views this class found; subclasses start loading
     * from here.
     */
    public abstract void init(CollapsingToolbarLayout collapsingToolbarLayout, TextView tvCity, Button btnDecorationCityType, RecyclerView rvGrid, ImageView imageView);

    public abstract void onBackClick();

    public abstract void onClickShowDecorationCityIntroduce();

    public abstract void onClickSwitchView(ImageButton btnSwitch);

    public abstract void onClickRbZH();

    public abstract void onClickRbXL();

    public abstract void onClickRbSC();



}
