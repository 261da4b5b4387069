/*
 * Lets the user pick a remote type before adding it. initData fills the list with a single
 * hard-coded entry shown through RemoteListAdapter. Tapping a row does nothing, and the Next
 * button always opens RemoteAddActivity. The title back button shows the same confirm-logout
 * dialog as RemoteAddActivity.
 */
package com.belnelia.ffk.remotecontrol.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.remotecontrol.adapter.RemoteEntry;
import com.belnelia.ffk.remotecontrol.adapter.RemoteListAdapter;
import com.belnelia.transport.framework.error.ToastUtils;

import java.util.ArrayList;

public class RemoteSelectActivity extends BaseActivity {
    private Button backButton;
    private Button nextButton;
    private FrameLayout titleLayout;
    private ListView listView;
    /**
     * The adapter keeps this same list reference, so entries added later appear only after the
     * adapter is told the data changed.
     */
    private ArrayList<RemoteEntry> remoteEntries;
    private RemoteListAdapter adapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remote_select);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        titleLayout = (FrameLayout) findViewById(R.id.activity_set_fl_title);
        backButton = (Button) findViewById(R.id.setting_btn_back);
        listView = (ListView) findViewById(R.id.remote_setting_listview);
        nextButton = (Button)findViewById(R.id.remote_select_next);
    }

    @Override
    protected void initListener() throws Exception {

    }

    @Override
    protected void initData() {
        // Requires listView to be assigned already; each call rebuilds the list with its one entry
        // and sets a new adapter.
        remoteEntries = new ArrayList<>();
        // The entry's name is the text the adapter puts in the row.
        RemoteEntry entry = new RemoteEntry("示例有线电视");
        remoteEntries.add(entry);
        adapter = new RemoteListAdapter();
        adapter.setItems(remoteEntries);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initLogic() throws Exception {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        // Opens the add screen whichever row is selected, and this activity stays on the back
        // stack.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRemoteAdd();
            }
        });
    }

    private void openRemoteAdd() {
        Intent intent = new Intent(RemoteSelectActivity.this, RemoteAddActivity.class);
        startActivity(intent);
    }

    /**
     * Non-cancelable confirm-logout dialog: cancel only dismisses it, while confirm logs out
     * through AppManager, shows a toast and finishes this activity.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(RemoteSelectActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_sure_delete_dialog);
        dialog.setCancelable(false);
        dialog.show();

        TextView sureBtn = (TextView) dialog.findViewById(R.id.app_sure_btn);
        TextView nativeBtn = (TextView) dialog.findViewById(R.id.app_native_btn);
        TextView dialog_txt = (TextView) dialog.findViewById(R.id.dialog_txt);
        dialog_txt.setText("确认退出登录吗？");

        nativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().logout(RemoteSelectActivity.this);
                dialog.dismiss();
                ToastUtils.showShort(RemoteSelectActivity.this, "成功退出登录");
                RemoteSelectActivity.this.finish();

            }
        });
    }
}
