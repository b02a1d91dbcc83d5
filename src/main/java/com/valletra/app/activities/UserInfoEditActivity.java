/*
 * Shows the stored user's avatar, nickname, sex and masked mobile, and saves each change through
 * editUserInfo, which resends every stored field with one replaced. For the avatar, a choice sheet
 * leads to the camera (after the CAMERA permission) or the album. onActivityResult copies the
 * image into a cache file, Luban compresses it, the presenter uploads it, and uploadFileSuccess
 * sends the returned address as member_avatar. Sex is saved as soon as it is picked, the nickname
 * only on 保存 and only when not empty. editSuccess stores the server's user, redraws avatar and
 * sex, and posts EditUserInfoEvent. The mobile is edited on its own screen and read again on
 * resume.
 */
package com.valletra.app.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valletra.app.R;
import com.valletra.app.bean.UserInfo;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.UserInfoEditPresent;
import com.valletra.app.mvp.view.UserInfoEditView;
import com.valletra.app.util.KeyBoardUtils;
import com.valletra.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.events.EditUserInfoEvent;
import com.raldevan.base.app.image.CropCircleTransformation;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 个人资料: avatar (camera or album, compressed and uploaded), nickname, sex, and the way to change
 * the mobile. Each change is saved on the server at once; the saved user replaces the stored one and
 * EditUserInfoEvent tells the my tab.
 */
public class UserInfoEditActivity extends MvpActivity<UserInfoEditView, UserInfoEditPresent> implements UserInfoEditView, View.OnClickListener {

    /**
     * The request codes tell onActivityResult which source the image came from.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_ALBUM = 102;

    private ImageView avatarIv;
    private EditText nameEt;
    private TextView sexTv;
    private TextView phoneTv;

    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarWhiteColor(this);
        return R.layout.activity_user_info_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        avatarIv = findViewById(R.id.avatarIv);
        nameEt = findViewById(R.id.nameEt);
        sexTv = findViewById(R.id.sexTv);
        phoneTv = findViewById(R.id.phoneTv);
        findViewById(R.id.avatarLayout).setOnClickListener(this);
        findViewById(R.id.sexLayout).setOnClickListener(this);
        findViewById(R.id.phoneLayout).setOnClickListener(this);
        findViewById(R.id.saveTv).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // The nickname is set only here. setData leaves nameEt alone, so a save does not overwrite
        // what is typed.
        nameEt.setText(userInfo.getMember_name());
        setData(userInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mobile may have been changed on EditPhoneActivity.
        phoneTv.setText(PhoneUtils.blurPhone(UserInfoManager.getInstance().getPhone()));
    }

    private void setData(UserInfo userInfo) {
        // Circle-cropped, with the default avatar showing while the image loads.
        Glide.with(this).load(userInfo.getMember_avatar())
                .placeholder(R.drawable.icon_default_avatar)
                .transform(new CropCircleTransformation(this))
                .into(avatarIv);
        // "1" shows 男 and "2" shows 女. Any other value, null included, shows 未设置.
        if (TextUtils.equals(userInfo.getMember_sex(), "1")) {
            sexTv.setText("男");
        } else if (TextUtils.equals(userInfo.getMember_sex(), "2")) {
            sexTv.setText("女");
        } else {
            sexTv.setText("未设置");
        }
    }

    @Override
    public UserInfoEditPresent createPresent() {
        return new UserInfoEditPresent();
    }

    @Override
    public void getNetData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.avatarLayout) {
            new MyBottomSheetDialog().showChose(this, new MyBottomSheetDialog.OnSelectBack() {
                @Override
                public void onSelect(int code) {
                    // Code 1 opens the camera and 2 the album. Any other code is ignored.
                    if (code == 1) {
                        takePhoto();
                    } else if (code == 2) {
                        pickPhoto();
                    }
                }
            });
        } else if (id == R.id.sexLayout) {
            new MyBottomSheetDialog().showSex(this, UserInfoManager.getInstance().getUserInfo().getMember_sex(), new MyBottomSheetDialog.OnSexBack() {
                @Override
                public void onSex(String sex) {
                    // Sex is saved as soon as it is picked, without 保存.
                    editUserInfo("member_sex", sex);
                }
            });
        } else if (id == R.id.saveTv) {
            // Trimmed first, so a name of only spaces counts as empty.
            String name = nameEt.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.toastShort("请输入昵称");
                return;
            }
            KeyBoardUtils.hideKeyboard(this);
            editUserInfo("member_name", name);
        } else if (id == R.id.phoneLayout) {
            IntentUtil.startActivity(this, EditPhoneActivity.class);
        } else if (id == R.id.ivBack) {
            finish();
        }
    }

    private void takePhoto() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The camera opens only when all requested permissions are granted.
                        if (all) {
                            // With no output location given, the camera app returns only a small
                            // bitmap in the "data" extra, which onActivityResult reads.
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtil.toastShort("相机权限被禁止，请去应用设置打开权限");
                    }
                });
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The picker is limited to images in shared storage.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * The camera hands back its picture in the "data" extra, the album a content address; either is
     * written to a file in the cache, which is compressed and uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one with no result data does nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The timestamp gives each pick its own file name in the app cache.
        File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                try (OutputStream out = new FileOutputStream(file)) {
                    // Written at full JPEG quality. The size is reduced afterwards by Luban.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    // Copied in 8192-byte chunks, writing only the n bytes read each time, so the
                    // last partial chunk is not padded. The loop ends when read returns 0 or -1.
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            } else {
                // A request code that does not match its payload returns before anything is
                // written or compressed.
                return;
            }
        } catch (IOException e) {
            // Covers failures in either copy. try-with-resources has already closed the streams.
            ToastUtil.toastShort("图片读取失败");
            return;
        }
        Luban.with(this).load(file).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File compressed) {
                // The compressed file's path is uploaded, not the copied original.
                getPresent().uploadFile(UserInfoEditActivity.this, compressed.getAbsolutePath());
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.toastShort("图片处理失败");
            }
        }).launch();
    }

    /**
     * Sends the stored details with the one field changed.
     */
    private void editUserInfo(String key, String value) {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "editUserInfo");
        map.put("member_id", UserInfoManager.getInstance().getMemberId());
        // All three fields go out on every save. Example: a sex change sends the stored name and
        // avatar, and the put below replaces member_sex with the new value.
        map.put("member_name", userInfo.getMember_name());
        map.put("member_sex", userInfo.getMember_sex());
        map.put("member_avatar", userInfo.getMember_avatar());
        map.put(key, value);
        getPresent().editUserInfo(this, map);
    }

    @Override
    public void uploadFileSuccess(String url) {
        // An avatar change takes two requests: the upload, then this edit with the returned
        // address.
        editUserInfo("member_avatar", url);
    }

    @Override
    public void editSuccess(UserInfo response) {
        // The server's user replaces the stored one, so later editUserInfo calls start from the
        // saved values.
        UserInfoManager.getInstance().saveUsInfo(response);
        setData(response);
        EventBus.getDefault().post(new EditUserInfoEvent());
        ToastUtil.toastShort("保存成功");
    }
}
