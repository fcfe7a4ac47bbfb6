/*
 * Hint dialog that is shown as soon as it is constructed and draws a custom layout with a title,
 * two content lines and a footer. The setters fill those texts after showing, so each change
 * appears in the dialog already on screen. The footer acts as the only action button, and it
 * closes the dialog only if the caller's listener calls dissmiss.
 */
package com.caldara.mall.views;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caldara.mall.R;

public class View_alertdialog_hint {
    Context context;
    AlertDialog alertDialog;
    TextView tv_title;
    TextView tv_content1;
    TextView tv_content2;
    TextView tv_foot;

    /**
     * The dialog is shown before setContentView so that its window exists. The views are then
     * looked up in that window, which is why every setter can be used right after construction.
     */
    public View_alertdialog_hint(Context context) {
        this.context = context;
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window =alertDialog.getWindow();
        window .setContentView(R.layout.view_alertdialog_hint);
        tv_title= (TextView) window.findViewById(R.id.tv_title);
        tv_content1= (TextView) window.findViewById(R.id.tv_content1);
        tv_content2= (TextView) window.findViewById(R.id.tv_content2);
        tv_foot= (TextView) window.findViewById(R.id.tv_foot);
    }


    /**
     * Guarded against a null dialog; dismissing does not clear the text view fields.
     */
    public void dissmiss(){
        if (alertDialog !=null){
            alertDialog.dismiss();
        }
    }

    /**
     * Sets the footer label and its click handler together; the footer click is not tied to
     * dismissing the dialog.
     */
    public void setPositiveListener(String word , View.OnClickListener onClickListener){
        tv_foot.setText(word);
        tv_foot.setOnClickListener(onClickListener);
    }
    public void setTv_title_text(String word){
        tv_title.setText(word);
    }
    public void setTv_content1_text(String word){
        tv_content1.setText(word);
    }
    /**
     * Takes a drawable resource id. setCompoundDrawables draws using the drawable's own bounds, so
     * the bounds are first set to its minimum width and height; without them the icon would take
     * no space.
     */
    public void setTv_content1_left_drawable(int img){
        Drawable nav_up = context.getResources().getDrawable(img);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_content1.setCompoundDrawables(nav_up, null, null, null);
    }
    public void setTv_content2_text(String word){
        tv_content2.setText(word);
    }
}
