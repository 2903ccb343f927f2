/*
 * Shows a promotion that is driven entirely by intent extras. Type "1" opens the store at once and
 * closes. Type "2" fills an alert-style layout with a title, text, an image loaded by Glide and
 * buttons. The OK button and the image both open the store through PromoHelper and close the
 * activity, while the cancel button only closes it. Errors while building the type "2" screen are
 * swallowed.
 */
package com.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import com.helalik.italy.vpn.R;

import app.vpn.PromoHelper;

public class MyActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any type other than "1" or "2" matches neither branch, so no layout is set and the
        // activity stays open.
        String type=getIntent().getStringExtra("type");
        // These three extras are final because the click listeners below capture them, and each
        // path passes them unchanged to PromoHelper.openStore.
        final String pn = getIntent().getStringExtra("pn");
        final String pnUnderscore = getIntent().getStringExtra("pn_");
        final String pnCheck = getIntent().getStringExtra("pn_check");
        if (type.equals("1")){
            PromoHelper.openStore(this, pn, pnUnderscore, pnCheck);
            // Finishing right after openStore means this activity leaves no screen behind.
            finish();
        } else if (type.equals("2")){
            try {
                String btnOK = getIntent().getStringExtra("btnOK");
                String btnCancel = getIntent().getStringExtra("btnCancel");
                String title = getIntent().getStringExtra("title");
                String content = getIntent().getStringExtra("content");
                String imgUrl = getIntent().getStringExtra("imgUrl");
                setContentView(R.layout.alert_activity);

                // The animation has its own catch so that a missing ScrollView or animation does
                // not stop the rest of the screen from being set up.
                try{
                    Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
                    ScrollView scrollViewA1 = findViewById(R.id.ScrollViewA);
                    scrollViewA1.startAnimation(animation);
                }catch (Exception e){}
                TextView tvTitle = findViewById(R.id.TextViewtitle);
                TextView tvContent = findViewById(R.id.TextViewContent);
                Button btnOk = findViewById(R.id.btnOK);
                Button btnCancle = findViewById(R.id.btnCancel);
                ImageView ivMain = findViewById(R.id.ImageViewMain);
                tvTitle.setText(title);
                tvContent.setText(content);
                btnOk.setText(btnOK);
                // An empty cancel label hides the button completely, and a non-empty one closes
                // the activity without opening the store.
                if (!btnCancel.equals("")){
                    btnCancle.setText(btnCancel);
                    btnCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });

                }else{
                    btnCancle.setVisibility(View.GONE);
                }

                // Glide loads the image in the background and ties the request to this activity's
                // lifecycle.
                Glide.with(this).load(imgUrl).into(ivMain);

                // Tapping the image does the same as type "1": it opens the store and then closes.
                ivMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PromoHelper.openStore(MyActivity.this, pn, pnUnderscore, pnCheck);
                        finish();
                    }
                });
                // The OK button behaves exactly like tapping the image.
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PromoHelper.openStore(MyActivity.this, pn, pnUnderscore, pnCheck);
                        finish();
                    }
                });
            }catch (Exception e){}
        }
    }
}
