/*
 * Base activity whose onCreate locks every subclass, such as YiJianActivity, to portrait
 * orientation before the subclass sets its own layout.
 */
package com.torvitix.jiankangmen.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //所有Activity 竖排

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }
}
