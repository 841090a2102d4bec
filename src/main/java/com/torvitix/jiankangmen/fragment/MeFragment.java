/*
 * Drives the profile tab. Each time the fragment resumes, it reads the shared MyApplication.user
 * and shows either the nickname (falling back to the username) and avatar, or a login prompt with
 * the default image. Clicks on the name, the avatar or settings open user settings when logged in
 * and login otherwise, and the other rows open their own activities. The update row queries the
 * Update table and compares its number with the installed versionCode. For a newer number it shows
 * a dialog whose update button downloads the APK through BmobFile and hands it to the package
 * installer.
 */
package com.torvitix.jiankangmen.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.FindListener;

import com.torvitix.jiankangmen.R;
import com.torvitix.jiankangmen.activity.ForMeActivity;
import com.torvitix.jiankangmen.activity.GuanZhuActivity;
import com.torvitix.jiankangmen.activity.LoginActivity;
import com.torvitix.jiankangmen.activity.TongZhiActivity;
import com.torvitix.jiankangmen.activity.UserSettingActivity;
import com.torvitix.jiankangmen.activity.YiJianActivity;
import com.torvitix.jiankangmen.dao.IvDao;
import com.torvitix.jiankangmen.model.Update;
import com.torvitix.jiankangmen.other.MyApplication;
import com.torvitix.jiankangmen.utils.ToastUtil;

import java.io.File;
import java.util.List;

public class MeFragment extends Fragment {

    Unbinder unbinder;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv)
    ImageView iv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_me, null);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is filled in onResume rather than onCreateView, so a login, logout or profile
        // edit made in another activity shows on return.
        if (MyApplication.user != null) {
            if (!TextUtils.isEmpty(MyApplication.user.nick)) { //昵称
                tvName.setText(MyApplication.user.nick);
            } else {
                tvName.setText(MyApplication.user.getUsername());
            }
            // With no icon the ImageView keeps whatever it last showed.
            if (MyApplication.user.icon != null) { //头像
                IvDao.setIvYuan(getContext(), MyApplication.user.icon.getUrl(), iv);
            }
        } else {
            // With no user, both views are reset, so a logout clears the name and avatar shown
            // before.
            tvName.setText("点击登录");
            iv.setImageResource(R.drawable.touxiang);
        }
    }

    @OnClick({R.id.tv_name, R.id.iv, R.id.setting, R.id.rl_shoucang, R.id.rl_xiaoxi, R.id.rl_yijian, R.id.rl_update, R.id.rl_guanyu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The name and avatar fall through to one branch, and setting repeats the same check
            // with the branches swapped, so all three act alike.
            case R.id.tv_name:
            case R.id.iv:
                if (MyApplication.user != null) {
                    startActivity(new Intent(getActivity(), UserSettingActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.setting:
                if (MyApplication.user == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UserSettingActivity.class));
                }
                break;
            case R.id.rl_shoucang:
                startActivity(new Intent(getActivity(), GuanZhuActivity.class));
                break;
            case R.id.rl_xiaoxi:
                startActivity(new Intent(getActivity(), TongZhiActivity.class));
                break;
            case R.id.rl_yijian:
                startActivity(new Intent(getActivity(), YiJianActivity.class));
                break;
            case R.id.rl_update:
                // The Update table is read without filters and only its first row is looked at, so
                // that row alone decides which version is offered.
                BmobQuery<Update> query = new BmobQuery<>();
                query.findObjects(new FindListener<Update>() {
                    @Override
                    public void done(final List<Update> list, BmobException e) {
                        // Toasts here use Bmob.getApplicationContext and so don't depend on the
                        // fragment's activity. An error returns after a toast; an empty result or
                        // a detached fragment returns silently.
                        if (e != null) {
                            Toast.makeText(Bmob.getApplicationContext(), "加载数据失败了", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (list.size() == 0 || getActivity() == null) {
                            return;
                        }
                        // If the package lookup fails, versionCode stays 0, so any server number
                        // above 0 counts as newer.
                        int versionCode = 0;
                        try {
                            versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),
                                    0).versionCode;
                        } catch (PackageManager.NameNotFoundException e1) {
                            e1.printStackTrace();
                        }
                        // final because the update button's listener reads it later, after this
                        // callback has returned.
                        final Update update = list.get(0);
                        // For example, a server number of 12 against installed 11 opens the
                        // dialog, 12 against 12 shows the already-latest toast, and 10 against 11
                        // matches neither branch and shows nothing.
                        if (Integer.valueOf(update.number) > versionCode) {
                            final Dialog dialog = new Dialog(getActivity());
                            // Touching outside does not close the dialog; the cancel and update
                            // buttons each dismiss it.
                            dialog.setCanceledOnTouchOutside(false);
                            // requestWindowFeature has to come before setContentView, so the title
                            // is removed first.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_update);
                            TextView tvTitle = dialog.findViewById(R.id.tv_title);
                            TextView tvNeiRong = dialog.findViewById(R.id.tv_neirong);
                            TextView tvUrl = dialog.findViewById(R.id.tv_url);
                            View cancel = dialog.findViewById(R.id.bt_cancel);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            Button btUpdate = dialog.findViewById(R.id.bt_update);
                            btUpdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog is dismissed before the apk check, so a missing
                                    // file just closes it with a toast.
                                    dialog.dismiss();
                                    if (update.apk == null) {
                                        Toast.makeText(Bmob.getApplicationContext(), "服务器异常,请稍后再试", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    String path;
                                    // With external storage mounted the APK goes to a cache folder
                                    // under the storage root, and otherwise to the app's internal
                                    // cache directory.
                                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                        path =
                                                Environment.getExternalStorageDirectory().getAbsolutePath() + "/cache";
                                    } else {
                                        path = Bmob.getApplicationContext().getCacheDir().getAbsolutePath();
                                    }
                                    File file = new File(path);
                                    // mkdirs creates the folder and any missing parents, and does
                                    // nothing when it already exists.
                                    file.mkdirs();
                                    String apkUrl = update.apk.getUrl();
                                    // The BmobFile is rebuilt from the remote url alone, and each
                                    // download targets the same update.apk path in the chosen
                                    // folder.
                                    BmobFile bmobFile = new BmobFile("update.apk", "", apkUrl);
                                    bmobFile.download(new File(file, "update.apk"), new DownloadFileListener() {
                                        @Override
                                        public void doneError(int code, String msg) {
                                            super.doneError(code, msg);
                                            Toast.makeText(Bmob.getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onStart() {
                                            Toast.makeText(Bmob.getApplicationContext(), "开始下载...", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void done(String s, BmobException e) {
                                            if (e != null) {
                                                ToastUtil.show("下载失败,请稍后再试");
                                            } else {
                                                ToastUtil.show("下载完成");
                                                // ACTION_VIEW with CATEGORY_DEFAULT and the APK MIME
                                                // type hands the file to the system installer.
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                // s is used as the saved file's path and turned into
                                                // a file URI; the activity check skips the launch
                                                // once the fragment is detached.
                                                intent.setDataAndType(Uri.parse("file:///" + s),
                                                        "application/vnd.android.package-archive");
                                                if (getActivity() != null)
                                                    startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onProgress(Integer progress, long total) {
                                            // Every progress callback shows a toast such as "45%".
                                            ToastUtil.show(progress + "%");
                                        }
                                    });
                                }
                            });
                            // Each field is set only when the server value is non-empty, so empty
                            // ones keep the text from dialog_update.
                            if (!TextUtils.isEmpty(update.title)) {
                                tvTitle.setText(update.title);
                            }
                            if (!TextUtils.isEmpty(update.neirong)) {
                                tvNeiRong.setText(update.neirong);
                            }
                            if (!TextUtils.isEmpty(update.size)) {
                                btUpdate.setText("更新(" + update.size + ")");
                            }
                            if (!TextUtils.isEmpty(update.url)) {
                                tvUrl.setText(update.url);
                            }
                            dialog.show();
                        } else if (Integer.valueOf(update.number) == versionCode) {
                            Toast.makeText(Bmob.getApplicationContext(), "已经是最新版本了", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                break;
            case R.id.rl_guanyu:
                startActivity(new Intent(getActivity(), ForMeActivity.class));
                break;
        }
    }

}
