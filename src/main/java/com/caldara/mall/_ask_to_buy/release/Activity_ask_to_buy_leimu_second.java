/*
 * Shows a fixed list of three labels from content. Tapping one shows it as a toast and moves on to
 * Activity_ask_to_buy_write, closing this screen.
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
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.View_TitleBar_Img;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ask_to_buy_activity_leimu_second)
public class Activity_ask_to_buy_leimu_second extends BaseAppCompatActivity {
    private Context context;
    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img title_bar;
    @ViewInject(R.id.lv_leimu_second)
    private ListView lv_leimu_second;
    private List<Map<String, String>> list = new ArrayList<>();
    private SimpleAdapter adapter;
    /**
     * The array index equals the list position, so the click handler maps a tapped row back to its
     * label by position.
     */
    public static String[] content = {"定制", "整体", "配件"};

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
        // Each row is a map with the single key "name", which the SimpleAdapter below binds to
        // R.id.tv_left.
        for (int x = 0; x < content.length; x++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", content[x]);
            list.add(map);
        }
        adapter = new SimpleAdapter(context, list, R.layout.lv_item_text, new String[]{"name"}, new int[]{R.id.tv_left});
        lv_leimu_second.setAdapter(adapter);
        lv_leimu_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the toast uses the chosen label here; the next screen is opened the same
                // way whichever row is tapped.
                ToastUtils.showShort(content[position]);
                ToActivityUtil.toNextActivityAndFinish(context, Activity_ask_to_buy_write.class);
            }
        });
    }
}
