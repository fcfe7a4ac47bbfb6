/*
 * Shows a fixed list of nine district names. Tapping one posts a model_quyu event on EventBus with
 * a fixed city name and the chosen district, then closes the screen.
 */
package com.caldara.mall._ask_to_buy.release;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.caldara.mall.R;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.View_TitleBar_Img;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ask_to_buy_activity_quyu)
public class Activity_ask_to_buy_quyu extends BaseAppCompatActivity {
    private Context context;
    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img title_bar;
    @ViewInject(R.id.lv_quyu)
    private ListView lv_quyu;
    private List<Map<String, String>> list = new ArrayList<>();
    private SimpleAdapter adapter;
    /**
     * The nine entries are indexed by list position, so content[position] is the tapped district.
     */
    public static String[] content = {"天河", "海珠", "越秀", "白云", "荔湾", "番禺", "黄埔", "花都", "增城"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    private void initView() {
        title_bar.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                finish();
            }

            @Override
            public void tv_right() {
            }

            @Override
            public void ibtn_right() {

            }
        });
        // One map per district with key "name", bound by the SimpleAdapter to R.id.tv_left in the
        // centered row layout.
        for (int x = 0; x < content.length; x++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", content[x]);
            list.add(map);
        }
        adapter = new SimpleAdapter(context, list, R.layout.lv_item_text_center, new String[]{"name"}, new int[]{R.id.tv_left});
        lv_quyu.setAdapter(adapter);
        lv_quyu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtils.showShort(content[position]);
                // The first argument is always the same city string; only the district varies with
                // the tapped row.
                EventBus.getDefault().post(new model_quyu("广州", content[position]));
                finish();
            }
        });
    }
}
