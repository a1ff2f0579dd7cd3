/*
 * Minimal screen whose only content is a button built in code; tapping it opens MainActivity. It
 * also sets up the PascImageLoader singleton with 1 and a color resource, catching any Throwable
 * so a failed setup still leaves the button usable.
 */
package com.pingan.smt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garneren.lib.imageloader.PascImageLoader;
import com.pingan.smt.R;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button button = new Button(this);

        button.setText("goto");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TestActivity.this, MainActivity.class));
            }
        });
        // The button becomes the whole content view, so no layout file is inflated.
        setContentView(button);

        try {
            // Runs after setContentView, so the button is already in place even if this call
            // throws.
            PascImageLoader.getInstance().init(this, 1, R.color.C_EAF7FF);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
