// Stand-in for the web container's record dialog: record, stop, finish and cancel controls; stops by itself at the limit.
package com.garneren.lib.hybrid.eh.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.pingan.smt.R;

public class RecordAudioDialog extends Dialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSelectedListener listener;
    private int maxSeconds = 60;
    private int seconds;
    private boolean recording;
    private TextView timeView;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            showTime();
            if (seconds >= maxSeconds) {
                stop();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public RecordAudioDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_record_audio);
        setCancelable(false);
        timeView = findViewById(R.id.record_time);
        findViewById(R.id.record_start).setOnClickListener(v -> {
            if (!recording) {
                recording = true;
                seconds = 0;
                showTime();
                listener.onStartRecord();
                handler.postDelayed(tick, 1000);
            }
        });
        findViewById(R.id.record_stop).setOnClickListener(v -> stop());
        findViewById(R.id.record_finish).setOnClickListener(v -> {
            end();
            listener.onFinish(false, seconds * 1000L);
        });
        findViewById(R.id.record_cancel).setOnClickListener(v -> {
            end();
            listener.onCancel();
        });
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public void setMaxAudioRecordSeconds(int maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    @Override
    public void show() {
        ((TextView) findViewById(R.id.record_limit)).setText("最长录音 " + maxSeconds + " 秒");
        showTime();
        super.show();
    }

    private void showTime() {
        timeView.setText(seconds + " 秒" + (recording ? " 录音中" : ""));
    }

    private void stop() {
        handler.removeCallbacks(tick);
        if (recording) {
            recording = false;
            showTime();
            listener.onStopRecord();
        }
    }

    private void end() {
        handler.removeCallbacks(tick);
        recording = false;
        dismiss();
    }

    public interface OnSelectedListener {
        void onCancel();

        void onBack();

        void onStartPlay();

        void onStopRecord();

        void onStopPlay();

        void onFinish(boolean isFront, long currLength);

        void onStartRecord();

        void onPausePlay();

        void onContinuePlay();
    }
}
