/*
 * Edits the nick of the shared MyApplication.user and saves it through Bmob, or logs out and
 * reloads that shared user.
 */
package com.torvitix.jiankangmen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.torvitix.jiankangmen.R;
import com.torvitix.jiankangmen.base.BaseActivity;
import com.torvitix.jiankangmen.other.MyApplication;
import com.torvitix.jiankangmen.utils.ToastUtil;

/**
 * 用户设置: change the nick, or log out.
 */
public class UserSettingActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_nick)
    EditText etNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        ButterKnife.bind(this);
        // MyApplication.user must be non-null here, so this screen is only for a logged-in user.
        tvName.setText(MyApplication.user.getUsername());
        etNick.setText(MyApplication.user.nick);
    }

    @OnClick({R.id.bt_save, R.id.bt_logout, R.id.backimg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                // The shared user object takes the new nick before the server answers, so it keeps
                // the nick even when the update fails.
                MyApplication.user.nick = etNick.getText().toString();
                MyApplication.user.update(new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        // Runs when the update finishes; any exception gives the same server-error
                        // toast.
                        ToastUtil.show(e == null ? "修改成功" : "服务器异常,请稍后再试");
                    }
                });
                break;
            case R.id.bt_logout:
                BmobUser.logOut();
                // Reloads the shared user after logout, which leaves it null as MyApplication
                // notes.
                MyApplication.initUser();
                finish();
                break;
            case R.id.backimg:
                finish();
                break;
        }
    }
}
