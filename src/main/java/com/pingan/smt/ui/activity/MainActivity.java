package com.pingan.smt.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pingan.smt.R;

/**
 * 首页。
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
