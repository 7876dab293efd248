// Stand-in for the SDK's device-test view model (not served): the current test step and the camera result.
package com.baijiayun.liveuibase.devicetesting;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DeviceTestingViewModel extends ViewModel {
    public enum TestStep {TestCamera, TestSpeaker}

    private final MutableLiveData<TestStep> testStep = new MutableLiveData<>(TestStep.TestCamera);
    private final MutableLiveData<Boolean> cameraResult = new MutableLiveData<>();

    public LiveData<TestStep> getTestStep() {
        return testStep;
    }

    public void setTestStep(TestStep step) {
        testStep.setValue(step);
    }

    public LiveData<Boolean> getCameraResult() {
        return cameraResult;
    }

    public void setCameraResult(boolean result) {
        cameraResult.setValue(result);
    }
}
