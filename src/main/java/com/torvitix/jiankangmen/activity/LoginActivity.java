/*
 * Checks the phone and password fields locally, then logs in through Bmob with the password's MD5
 * instead of the plain text. On success the shared user in MyApplication is reloaded before the
 * screen closes, so other screens see the logged-in user. The register link opens ZhuCeActivity
 * without closing this screen.
 */
package com.torvitix.jiankangmen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.torvitix.jiankangmen.R;
import com.torvitix.jiankangmen.base.BaseActivity;
import com.torvitix.jiankangmen.model._User;
import com.torvitix.jiankangmen.other.MyApplication;
import com.torvitix.jiankangmen.utils.JiaMiUtil;
import com.torvitix.jiankangmen.utils.StringUtil;
import com.torvitix.jiankangmen.utils.ToastUtil;

/**
 * 登录: the password is sent as its MD5, as ZhuCeActivity stores it.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.bt_login, R.id.tv_zhuce, R.id.backimg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                String phone = etPhone.getText().toString();
                String pwd = etPwd.getText().toString();
                // The phone is checked before the password, so at most one toast shows and the
                // password rule is reported only for a valid phone.
                if (!StringUtil.isPhone(phone)) {
                    ToastUtil.show("手机号格式不正确");
                } else if (!StringUtil.isPwd(pwd)) {
                    ToastUtil.show("密码必须为6-16位");
                } else {
                    _User bu = new _User();
                    bu.setUsername(phone);
                    bu.setPassword(JiaMiUtil.getMD5(pwd));
                    // The call is asynchronous: done runs later with either a user or an
                    // exception.
                    bu.login(new SaveListener<_User>() {
                        @Override
                        public void done(_User user, BmobException e) {
                            if (e == null) {
                                // The shared user must be reloaded here, because MyApplication
                                // only reads it at startup and when initUser is called.
                                MyApplication.initUser();
                                ToastUtil.show("登录成功");
                                finish();
                            } else {
                                // Every failure, network errors included, gets the same
                                // wrong-credentials message.
                                ToastUtil.show("手机号或密码错误");
                            }
                        }
                    });
                }
                break;
            case R.id.tv_zhuce:
                startActivity(new Intent(this, ZhuCeActivity.class));
                break;
            case R.id.backimg:
                finish();
                break;
        }
    }
}
