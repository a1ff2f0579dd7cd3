/*
 * Home screen: inflates the main layout and keeps the JPhusMsg intent extra in jPushMsg.
 */
package com.pingan.smt.ui.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.pingan.smt.R;

/**
 * 首页。
 */
public class MainActivity extends AppCompatActivity {
    /** 极光推送消息类型（启动页传入，普通启动为空串） */
    public String jPushMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // getStringExtra returns null when the starting intent has no such extra.
        jPushMsg = getIntent().getStringExtra("JPhusMsg");
        Log.i("JPush", "MainActivity JPhusMsg = " + jPushMsg);
    }
}
