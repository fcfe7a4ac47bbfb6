/*
 * Screen that hosts a chat conversation: it sets the layout, shows a title taken from the
 * launching intent, and closes itself from the back button.
 */
package com.caldara.mall.rongyun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.caldara.mall.R;

import io.rong.imlib.model.Conversation;

public class ConversationActivity extends FragmentActivity{
	TextView tv_title;
	private String mTargetId;
	private String mTargetIds;
	private Conversation.ConversationType mConversationType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation);
		tv_title = (TextView) findViewById(R.id.tv_title);

		Intent intent = getIntent();
		// The title comes from the "title" query parameter of the intent's data URI, so this
		// activity expects to be opened with a URI, not with plain extras.
		String title = intent.getData().getQueryParameter("title");
		tv_title.setText(title);

		findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConversationActivity.this.finish();
			}
		});


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
