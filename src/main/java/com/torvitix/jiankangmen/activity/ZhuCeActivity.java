/*
 * Runs a phone-number sign-up screen that sends an SMS verification code, checks it, then creates
 * the account. Tapping the code label asks SMSSDK for a code and starts a countdown on the label
 * through `handler`. Tapping confirm validates the form, shows a blocking progress dialog and
 * submits the code. The SMS result reaches `eh`, which calls `zhuce` to sign up a `_User` through
 * Bmob and then opens `LoginActivity` on success. `eh` is registered in `onCreate` and
 * unregistered in `onDestroy`, where pending countdown messages are also dropped.
 */
package com.torvitix.jiankangmen.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.torvitix.jiankangmen.R;
import com.torvitix.jiankangmen.base.BaseActivity;
import com.torvitix.jiankangmen.dao.GoToDao;
import com.torvitix.jiankangmen.model._User;
import com.torvitix.jiankangmen.other.MyApplication;
import com.torvitix.jiankangmen.utils.JiaMiUtil;
import com.torvitix.jiankangmen.utils.StringUtil;
import com.torvitix.jiankangmen.utils.ToastUtil;

public class ZhuCeActivity extends BaseActivity {

    @BindView(R.id.cb)
    CheckBox cb;
    @BindView(R.id.et_phone)
    TextInputLayout etPhone;
    @BindView(R.id.et_new_pwd)
    TextInputLayout etYanZhengMa;
    @BindView(R.id.tv_yanzhengma)
    TextView tvYanzhengma;
    @BindView(R.id.et_pwd_too)
    TextInputLayout etPwdToo;
    private EventHandler eh;
    private ProgressDialog dialog;
    /**
     * Countdown value shown on the code label; it runs down from 60 and is put back to 60 once the
     * countdown ends, so the next request starts fresh.
     */
    private int seconds = 60;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The label shows the value and then decrements it. Starting at 60, the label reads
            // 60, then 59, and so on. When it shows 0, `seconds` becomes -1, so the else branch
            // resets it and restores the label at once, and 0 is never left on screen.
            tvYanzhengma.setText(seconds-- + "秒后可重新发送");
            if (seconds >= 0) {
                // Each tick schedules the next one a second later, so one request gives about 61
                // ticks.
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                seconds = 60;
                tvYanzhengma.setText("获取验证码");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhu_ce);
        ButterKnife.bind(this);

        SMSSDK.initSDK(this, getString(R.string.sms_id), getString(R.string.sms_pwd));
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {//回调完成
                    // A completed event whose `data` is not a Boolean makes the cast throw; the
                    // catch keeps `smart` false, so the event-type check below decides instead.
                    boolean smart=false;
                    try {
                         smart = (boolean) data;
                    }catch (Exception e){
                    }
                    // When `data` is true, the code was accepted without a submit step.
                    // Registration still needs a password, so an empty password field only shows a
                    // toast here, and the dialog is left as it is.
                    if (smart) {
                        if (TextUtils.isEmpty(etPwdToo.getEditText().getText().toString())) {
                            //去填写密码
                            ToastUtil.show("请填入密码");
                        }else{
                            zhuce();
                        }
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //提交验证码成功
                        zhuce();
                    }
                } else {
                    // On failure, `data` is cast to `Throwable` for the stack trace, and the
                    // dialog is dismissed if one was opened.
                    if (dialog != null)
                        dialog.dismiss();
                    ((Throwable) data).printStackTrace();
                }
            }
        };
        // Must run after `eh` is assigned, since the SDK keeps this reference until `onDestroy`
        // unregisters it.
        SMSSDK.registerEventHandler(eh); //注册短信回调
    }

    private void zhuce(){
        _User bu = new _User();
        // The phone number serves as both the username and the mobile number of the new account.
        bu.setUsername(etPhone.getEditText().getText().toString());
        // The password is stored as the value `JiaMiUtil.getMD5` returns for it, not as typed
        // text.
        bu.setPassword(JiaMiUtil.getMD5(etPwdToo.getEditText().getText().toString()));
        bu.setMobilePhoneNumber(etPhone.getEditText().getText().toString());
        bu.signUp(new SaveListener<_User>() {
            @Override
            public void done(_User user, BmobException e) {
                // Whatever the outcome, the session is logged out and `MyApplication.initUser`
                // runs before any feedback. A successful sign-up therefore does not leave the user
                // logged in here.
                _User.logOut();
                MyApplication.initUser();
                if (dialog != null)
                    dialog.dismiss();
                if (e == null) {
                    ToastUtil.show("注册成功");
                    startActivity(new Intent(ZhuCeActivity.this,LoginActivity.class));
                    finish();
                } else {
                    // Only an error message containing "already taken" is reported as a duplicate
                    // phone number; every other error gets the generic server message.
                    if (e.getMessage().contains("already taken")) {
                        ToastUtil.show("该手机号已存在");
                    } else {
                        ToastUtil.show("服务器异常,请稍后再试");
                    }

                }

            }
        });
    }


    @OnClick({R.id.bt_ok, R.id.tv_yanzhengma, R.id.tv_login, R.id.tv_xieyi1, R.id.tv_xieyi2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_ok:
                // The checks run in a fixed order, and only the first one that fails is shown:
                // agreement box, phone format, non-empty code, then password rule.
                if (!cb.isChecked()) {
                    ToastUtil.show("阅读并同意协议才能注册");
                } else if (!StringUtil.isPhone(etPhone.getEditText().getText().toString())) {
                    ToastUtil.show("手机号格式不正确");
                } else if (TextUtils.isEmpty(etYanZhengMa.getEditText().getText().toString())) {
                    ToastUtil.show("验证码不能为空");
                } else if (StringUtil.isPwd(etPwdToo.getEditText().getText().toString())) {
                    dialog = new ProgressDialog(this);
                    dialog.setTitle("注册中...");
                    // Not cancelable, so only the dismiss calls in the SMS failure path or the
                    // sign-up callback close it.
                    dialog.setCancelable(false);
                    dialog.show();
                    // Submits with country code "86". The outcome arrives later in `eh`, not as a
                    // return value.
                    SMSSDK.submitVerificationCode("86", etPhone.getEditText().getText().toString(), etYanZhengMa.getEditText().getText().toString()); //提交短信
                } else {
                    ToastUtil.show("密码必须为6-16位");
                }
                break;
            case R.id.tv_yanzhengma:
                // The label text doubles as the countdown lock. While it shows a countdown instead
                // of "获取验证码", taps are ignored, which stops repeat requests.
                if (tvYanzhengma.getText().toString().equals("获取验证码")) {
                    if (!StringUtil.isPhone(etPhone.getEditText().getText().toString())) {
                        ToastUtil.show("手机号格式不正确");
                        return;
                    }
                    SMSSDK.getVerificationCode("86", etPhone.getEditText().getText().toString()); //获取短信验证码
                    ToastUtil.show("验证短信已发至手机,请注意接收");
                    // Starts the countdown; the first tick lands one second later and shows 60.
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
                break;
            case R.id.tv_login://登陆
                startActivity(new Intent(this,LoginActivity.class));
                break;

            case R.id.tv_xieyi1:
                // The agreement body is passed inline, with the title taken from a string resource
                // and this activity as the last argument.
                GoToDao.goToXieYi(getString(R.string.YongHuShiYongXieYi1),"欢迎您使用示例应用软件及相关服务！\n" +
                        "为了更好地为您提供服务，请您仔细阅读《示例应用用户协议》.（以下简称“本协议”）。在您开始使用“示例应用”软件及相关服务之前，请您务必认真阅读并充分理解本协议，特别是涉及免除或者限制责任的条款、权利许可和信息使用的条款、同意开通和使用特殊单项服务的条款、法律适用和争议解决条款等。如您未满18周岁，请您在法定监护人陪同下仔细阅读并充分理解本协议，并征得法定监护人的同意后下载本软件。\n" +
                        "\n" +
                        "除非您完全接受本协议的全部内容，否则您无权下载、安装、注册、登录、使用（以下统称“使用”）“示例应用”软件，或者通过任何方式使用“示例应用”服务，或者获得“示例应用”软件提供的任何服务 （本协议中统称“使用”）。若您使用“示例应用”软件及相关服务，则视为您已充分理解本协议并承诺作为本协议的一方当事人接受协议的约束。\n" +
                        "\n" +
                        "一、知识产权声明\n" +
                        "1.1“示例应用”是由示例软件股份公司开发，一切著作权，专利权，商业秘密等知识产权，以及相关的所有信息内容，包括但不限于：图标、界面设计、版面框架等均受中华人民共和国著作法和相应的条约以及知识产权法律法规的保护，示例软件股份公司依法享有相应的知识产权。\n" +
                        "未经相关权利人同意，用户不得对“示例应用”的产品和服务涉及的相关网页、应用、软件等产品进行反向工程、反向汇编、反向编译等。\n" +
                        "\n" +
                        "1.2用户在使用“示例应用”产品和服务时发表上传的文字、图片、软件以及表演等用户原创的信息，此知识产权归属用户，但用户的发表、上传行为表明该信息对“示例应用”非独占性、永久性和可转让的授权。”示例应用\"可将上述信息在“示例应用”中使用，可在“示例应用”的其他产品中使用，也可以由“示例应用”授权给合作方使用。\n" +
                        "\n" +
                        "1.3 用户应保证，在使用“示例应用”的产品和服务时上传的文字、图片、软件以及表演等的信息不侵犯任何第三方知识产权。否则，“示例应用”有权移除该侵权信息，并对此不负任何责任。前述第三方提出权利主张，用户应自行承担责任，并保证“示例应用”不会因此而遭受任何损失。\n" +
                        "\n" +
                        "二、用户个人信息保护\n" +
                        "\n" +
                        "2.1 您在注册或使用“示例应用”产品的过程中，可能需要填写一些必要的信息。若国家法律法规有特殊规定的，您需要填写真实的身份信息。若您填写的信息不完整，则无法使用相关产品或服务或在使用过程中受到限制。\n" +
                        "\n" +
                        "2.2 您可随时浏览、修改自己提交的个人身份信息，但出于安全性和身份识别（如号码申诉服务）的考虑，您可能无法修改注册时提供的初始注册信息及其它验证信息。\n" +
                        "\n" +
                        "2.3 示例软件股份公司技术团队将运用各种安全技术和程序建立完善的管理制度来保护您的个人信息，以免遭受未经授权的访问、使用或披露。但用户同时明白，互联网的开放性以及技术更新非常快，非示例软件可控制的因素导致用户信息泄漏的，示例软件不承担责任。\n" +
                        "\n" +
                        "2.4 “示例应用”技术不会将您的个人信息转移或披露给任何非关联的第三方，除非：\n" +
                        "（1）相关法律法规或法院、政府机关要求；或\n" +
                        "（2）为完成合并、分立、收购或资产转让而转移；或\n" +
                        "（3）为提供您要求的服务所必需。\n" +
                        "\n" +
                        "\n" +
                        "三、隐私保护\n" +
                        "个人隐私信息指可以对用户进行个人辨识或涉及个人通讯的信息，包括电话，及用户在参与示例软件股份公司填写的真实姓名，手机号。在示例应用认为必要的情况下，匿名用户需要向站方提供个人真实信息及所发布内容的真实来源。非经用户许可，示例应用保证不对外公开或向第三方提供单个用户的注册资料及用户在使用网络服务时存储在示例应用的非公开内容，但下列情况除外：\n" +
                        "\n" +
                        "3.1 遵守有关法律、法规的规定，包括在国家有关机关查询时，提供用户的注册信息、用户在“示例应用”上发布的信息内容及其发布时间、互联网地址或者域名；\n" +
                        "\n" +
                        "3.2 保持维护“示例应用”的知识产权和其它重要权利；\n" +
                        "\n" +
                        "3.3 在紧急情况下竭力维护用户个人和社会大众的隐私安全；\n" +
                        "\n" +
                        "3.4 根据本协议相关规定或者“示例应用”认为必要的其它情况。",this);
                break;
            case R.id.tv_xieyi2:
                // Same call as above, for the disclaimer title and text.
                GoToDao.goToXieYi(getString(R.string.MianZeShengMing1),"1.鉴于示例软件股份公司（下称“示例应用”）提供的软件平台，在平台会员或其发布的相关信息均有会员自行提供，会员依法应对其提供的任何信息承担全部责任。\n" +
                        "2.任何单位或个人认为本应用的内容可能涉嫌侵犯其合法权益，应该及时向本公司提供书面权利通知，并提供身份证明、权属证明、具体链接（URL）及详细侵权情况证明。本公司在收到文件后，将会依法尽快移除相关涉嫌侵权的内容。\n" +
                        "3.本应用平台转载作品，出于传递更多信息之目的，并不意味着本公司赞同其观点或证实其内容的真实性。本司尊重合法版权，反对侵权盗版。若本平台有部分文字、摄影作品等侵害了您的权益请您立即与本公司联系，我们将尽快予以解决。\n" +
                        "4.本网站部分内容来自互联网，如主张知识产权，请来电或致函告之，本网站将迅速采取适当措施，否则，与之有关的知识产权纠纷本网站不承担任何责任。\n" +
                        "5 .  因本协议引起的或与本协议有关的任何争议，各方应友好协商解决；协商不成的，任何一方均可将有关争议提交至被告所在地有管辖权的人民法院管辖。\n" +
                        "\n" +
                        "6. 未经示例软件股份公司书面同意，用户不得以任何目的使用或者转让上诉知识产权，示例软件股份公司将追究上诉未经许可行为的权利。",this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps SMS callbacks from reaching this activity after it is
        // destroyed.
        SMSSDK.unregisterEventHandler(eh);  //解除短信回调
        // Passing null removes every pending tick, so the countdown stops updating `tvYanzhengma`
        // once the screen is gone.
        handler.removeCallbacksAndMessages(null); //停止倒计时
    }

    //关闭页面
    @OnClick(R.id.close)
    public void onViewClicked() {
        // Closes only this screen; no registration state is kept.
        finish();
    }
}
