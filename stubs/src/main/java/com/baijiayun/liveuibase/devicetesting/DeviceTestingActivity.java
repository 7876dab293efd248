// Stand-in for the SDK's device-test screen (not served): hosts the camera step before a room is entered.
package com.baijiayun.liveuibase.devicetesting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.liveuibase.devicetesting.fragment.DeviceTestingCameraFragment;

public class DeviceTestingActivity extends AppCompatActivity {
    /** What the caller does once the check is over (the room entry behind LoadingWindow.checkDevice). */
    private static Runnable onChecked;

    public static void start(Context context, Runnable onChecked) {
        DeviceTestingActivity.onChecked = onChecked;
        Intent intent = new Intent(context, DeviceTestingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new DeviceTestingCameraFragment())
                    .commit();
        }
        // The camera step is the only one here: once it moves on, the check is over.
        new ViewModelProvider(this).get(DeviceTestingViewModel.class).getTestStep().observe(this, step -> {
            if (step != DeviceTestingViewModel.TestStep.TestCamera) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && onChecked != null) {
            Runnable next = onChecked;
            onChecked = null;
            next.run();
        }
    }
}
