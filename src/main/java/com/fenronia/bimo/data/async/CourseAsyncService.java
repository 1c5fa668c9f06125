/*
 * Saves a course's learn time off the main thread. An intent with COURSE_PARAMS_ACTION and a
 * VideoParams extra is queued to onHandleIntent, which calls ContentApi.saveLearnTime
 * synchronously. When a response comes back, it broadcasts the new time and the course id.
 */
package com.fenronia.bimo.data.async;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.fenronia.bimo.data.api3.ContentApi;
import com.fenronia.bimo.data.api.impl2.ContentApiImpl;
import com.fenronia.bimo.data.entity.ApiResponse;
import com.fenronia.bimo.data.entity.params.VideoParams;

/**
 * Handles intents one at a time on a worker thread and reports an updated learn time with a
 * "com.fenronia.bimo.updateTime" broadcast.
 */
public class CourseAsyncService extends IntentService {

    public static final String COURSE_PARAMS_ACTION = "com.fenronia.bimo.COURSE_PARAMS";
    public static final String COURSE_PARAMS_KEY = "courseParams";

    /**
     * Built once per service instance and used only from onHandleIntent on the worker thread.
     */
    private ContentApi contentApi = new ContentApiImpl();

    public CourseAsyncService(String name) {
        super(name);
    }

    /**
     * Android creates services through the public no-argument constructor; the name passed to
     * super labels the worker thread.
     */
    public CourseAsyncService() {
        super("robin");

    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        // Other actions are ignored, and an intent without extras does nothing.
        if (COURSE_PARAMS_ACTION.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The extra must be a VideoParams, and updateLearnTime expects it to be non-null.
                VideoParams params = (VideoParams) bundle.getSerializable(COURSE_PARAMS_KEY);
                updateLearnTime(params);
            }
        }
    }

    /**
     * API 接口的调用
     */
    private void updateLearnTime(VideoParams params) {
        ApiResponse response = contentApi.saveLearnTime(params.getUserId(), params.getCourseId(), params.getCourseType(), params.getLearnTime());
        // A null response skips the broadcast, so receivers see only saves that returned a
        // response.
        if (response != null) {
            Log.i("robin", String.valueOf(response.getMessage()));
            Intent intent = new Intent("com.fenronia.bimo.updateTime");
            intent.putExtra("time", params.getLearnTime());
            intent.putExtra("courseId", params.getCourseId());
            sendBroadcast(intent);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
