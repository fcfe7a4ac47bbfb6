/*
 * Fragment showing one photo loaded from a URL in its arguments. NewInstance stores the URL under
 * a fixed key. Once the view exists, onViewCreated reads the URL back and Glide loads it
 * center-cropped, with a default drawable on error.
 */
package com.caldara.mall._wind_indicator;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caldara.mall.R;
import com.caldara.mall.fragment.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wind_indicator_main_head)
public class Fragement_wind_indicator_main_head extends BaseFragment {

	@ViewInject(R.id.iv_photo)
	private ImageView iv_photo;
	private String photo_url;
	private final String URL_Fragement_wind_indicator_main_head = "URL_Fragement_wind_indicator_main_head";

	/**
	 * Returns a new fragment rather than this one; create the fragment this way so that
	 * GetIntentDatas finds its arguments.
	 */
	public Fragement_wind_indicator_main_head NewInstance(String url) {
		Fragement_wind_indicator_main_head f = new Fragement_wind_indicator_main_head();
		Bundle b = new Bundle();
		b.putString(URL_Fragement_wind_indicator_main_head, url);
		f.setArguments(b);
		return f;
	}

	private void GetIntentDatas() {
		// Called from onViewCreated, so the URL is read only after the view has been injected.
		photo_url = getArguments().getString(URL_Fragement_wind_indicator_main_head);
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		GetIntentDatas();
		initView();
	}

	private void initView() {
		Glide.with(getActivity()).load(photo_url).error(R.drawable.ic_default_xxx).centerCrop().into(iv_photo);

	}

}
