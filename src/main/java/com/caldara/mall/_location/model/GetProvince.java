/*
 * Opens an xUtils database named "5w_mall" under /sdcard and requests province data over HTTP with
 * OkHttpUtils. When the reply arrives, Gson parses it into a ProvinceCallBack and each Province in
 * it is saved. The parsing and saving run in the callback after get has returned, so the db field
 * must be set before the request starts. Network errors are ignored, and parse or database errors
 * are only printed.
 */
package com.caldara.mall._location.model;

import android.content.Context;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class GetProvince {
    DbManager db;
    public void get(final Context context)  {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbDir(new File("/sdcard"))
                .setDbName("5w_mall");
        // Set again on every call; the response callback reads this field rather than a local.
        db = x.getDb(daoConfig);
        OkHttpUtils
                .get()
                .tag(context)
                .url("http://mall.example/app/index.php?act=index&op=test")
                .build()
                .execute(new StringCallback()
                {

                    // A failed request saves nothing and reports nothing.
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        Gson gson=new Gson();
                        try {
                            ProvinceCallBack provinceCallBack = gson.fromJson(response.toString(),ProvinceCallBack.class);

                            List<Province> datas = provinceCallBack.getDatas();
                            // Rows are saved one by one; a save that throws jumps to the catch
                            // below, so the remaining rows are skipped.
                            for (int i = 0; i < datas.size(); i++) {
                                db.save(datas.get(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            db.findAll(Province.class);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
}
