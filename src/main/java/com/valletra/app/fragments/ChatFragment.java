/*
 * Shows seven consultation tiles, each of which opens a bottom sheet tied to its own type string.
 * From the sheet the user either leaves a phone number, which leavePhone sends to the presenter
 * with that type, or picks a hotline. The hotline is dialled only after the CALL_PHONE permission
 * has been granted.
 */
package com.valletra.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.valletra.app.R;
import com.valletra.app.mvp.present.ChatPresent;
import com.valletra.app.mvp.view.ChatView;
import com.valletra.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.statusbar.StatusBarUtil;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class ChatFragment extends MvpFragment<ChatView, ChatPresent> implements ChatView {

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @Override
    protected void initView(View view) {

        // Sizes the top spacer to the status bar height so the content starts below it.
        view.findViewById(R.id.v_top).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity())));
        view.findViewById(R.id.layout1).setOnClickListener(new MyOnClick(1));
        view.findViewById(R.id.layout2).setOnClickListener(new MyOnClick(2));
        view.findViewById(R.id.layout3).setOnClickListener(new MyOnClick(3));
        view.findViewById(R.id.layout4).setOnClickListener(new MyOnClick(4));
        view.findViewById(R.id.layout5).setOnClickListener(new MyOnClick(5));
        view.findViewById(R.id.layout6).setOnClickListener(new MyOnClick(6));
        view.findViewById(R.id.layout7).setOnClickListener(new MyOnClick(7));
    }


    /**
     * Click handler that holds the tile's number from 1 to 7, which picks the type string sent
     * with a left phone number.
     */
    private class MyOnClick extends OnMultiClickListener {

        private final int position;

        public MyOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onMultiClick(View v) {
            String typeStr = "";
            // Tiles 1, 6 and 7 share one type string and tiles 2 and 5 another; any other number
            // would send an empty string, though only 1 to 7 are created.
            switch (position) {
                case 1:
                    typeStr = "9.00";
                    break;
                case 2:
                    typeStr = "2.00";
                    break;
                case 3:
                    typeStr = "11.00";
                    break;
                case 4:
                    typeStr = "6.02";
                    break;
                case 5:
                    typeStr = "2.00";
                    break;
                case 6:
                    typeStr = "9.00";
                    break;
                case 7:
                    typeStr = "9.00";
                    break;
            }
            showDialog(typeStr);
        }
    }

    private void showDialog(String typeStr) {
        MyBottomSheetDialog dialogSheet = new MyBottomSheetDialog();
        dialogSheet.showConsult(getActivity(), new MyBottomSheetDialog.OnCallBack() {
            @Override
            public void onSure(String mobile) {
                // The number typed into the sheet is sent together with the tile's type.
                leavePhone(mobile, typeStr);
            }

            @Override
            public void hotCall(String phone) {
                // The call is placed only when every requested permission is granted; a denial,
                // permanent or not, only shows a toast.
                XXPermissions.with(getActivity())
                        .permission(Permission.CALL_PHONE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    //权限全部允许了
                                    callPhone(phone);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                ToastUtil.toastShort("拨打电话权限被禁止，请去应用设置打开权限");
                            }
                        });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    public ChatPresent createPresent() {
        return new ChatPresent();
    }


    @Override
    public void getNetData() {

    }

    public void callPhone(String phoneNum) {
        // ACTION_CALL places the call directly rather than opening the dialer, which is why
        // CALL_PHONE is requested first.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    private void leavePhone(String phoneNum, String type) {
        // Form for the leave-phone request; apart from mobile and info_type every value is fixed.
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", phoneNum);
        map.put("info_type", type);
        map.put("channel", "93");
        map.put("endpoint", "22");
        getPresent().leavePhone(getActivity(), map);
    }

}
