/*
 * Lists the user's messages stored in the local database and offers an entry to system messages.
 * loadMessages reads every row from userMsgDao and posts the result to a Handler, which refills
 * the shared messages list, passes it to the adapter and toggles the empty layout; this runs on
 * each onResume and on event code 6000, both of which also reset HAS_NEW_USER_MSG to 0. A tap
 * marks a message read and opens a comment or video page by message type. A long press remembers
 * the message in selectedMessage and opens a DeleteMessagePopup whose buttons land in onClick.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.enums.UserMsgType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.adapter.UserMessageAdapter;
import com.belnelia.ffk.view.DeleteMessagePopup;
import com.belnelia.ffk.vod.activity.VodCommentActivity;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.UserMessage;
import com.belnelia.util.CollectionUtil;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfMsgActivity extends BaseActivity implements View.OnClickListener {
    private TextView systemMsgEntry;//系统消息入口
    private ListView msgListView;//消息列表
    private LinearLayout emptyLayout;// 空数据布局
    private DeleteMessagePopup messageMenu;

    private UserMessageAdapter messageAdapter;
    /**
     * The one list backing the adapter; the handler clears and refills it, and the click listeners
     * index into it by list position.
     */
    private List<UserMessage> messages;
    /**
     * Set by a long press and read when the popup's delete button reaches onClick.
     */
    private UserMessage selectedMessage;

    /**
     * Message codes for the handler: loadedWhat carries the loaded list in obj, and emptyWhat
     * carries nothing.
     */
    private final int loadedWhat = 0;
    private final int emptyWhat = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_self_msg);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A missing HAS_NEW_SYSTEM_MSG value reads as 0 and keeps the plain logo; any positive
        // count swaps in the red variant, with the same arrow on the right in both cases.
        if (SharePrefs.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0) <= 0) {
            systemMsgEntry.setCompoundDrawablesWithIntrinsicBounds(
                    mActivity.getResources().getDrawable(R.mipmap.system_msg_logo), null, mActivity
                    .getResources().getDrawable(R.mipmap.discov_main_arrow), null);
        } else {
            systemMsgEntry.setCompoundDrawablesWithIntrinsicBounds(
                    mActivity.getResources().getDrawable(R.mipmap.system_msg_logo_red), null, mActivity
                    .getResources().getDrawable(R.mipmap.discov_main_arrow), null);
        }

        int userMsgSize = BaseApplication.pushMsgDao.queryAllMsg().size();
        if (userMsgSize > 0) {
            systemMsgEntry.setVisibility(View.VISIBLE);
        } else {
            systemMsgEntry.setVisibility(View.VISIBLE);
        }

        SharePrefs.getInstance().putInt("HAS_NEW_USER_MSG", Integer.valueOf(0));
        loadMessages();
    }


    @Override
    protected void initView() {
        msgListView = (ListView) findViewById(R.id.msg_content_listview);
        emptyLayout = (LinearLayout) findViewById(R.id.self_msg_ll_null);
        systemMsgEntry = (TextView) findViewById(R.id.system_msg_input);
    }

    @Override
    protected void initLogic() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.self_msg));
    }

    @Override
    protected void initData() {
        messages = new ArrayList<>();
        messageAdapter = new UserMessageAdapter(this);
        msgListView.setAdapter(messageAdapter);
    }

    private void loadMessages() {
        Logger.info("【消息中心】", "从本地数据库中获取用户消息");
        // Reads all user messages from userMsgDao with "msg_time" as the argument; a null or empty
        // result posts emptyWhat, and anything else posts loadedWhat with the list.
        List<UserMessage> data = BaseApplication.userMsgDao.queryAllMsg("msg_time");
        if (!CollectionUtil.isEmpty(data)) {
            handler.obtainMessage(loadedWhat, data).sendToTarget();
        } else {
            handler.sendEmptyMessage(emptyWhat);
        }
    }

    /**
     * Built during activity construction with the no-argument constructor, so it uses the main
     * thread's Looper; posted results are applied after loadMessages returns, on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The list is emptied first for both codes, so an emptyWhat message leaves it empty
            // and refreshEmptyState then shows the empty layout.
            if (!CollectionUtil.isEmpty(messages)) {
                messages.clear();
            }

            switch (msg.what) {
                case loadedWhat: {
                    // obj is the List<UserMessage> posted by loadMessages; its entries are copied
                    // into messages, which then goes to the adapter.
                    messages.addAll((List<UserMessage>) msg.obj);
                    messageAdapter.setMessages(messages);
                    refreshEmptyState();
                }
                break;
                case emptyWhat: {
                    refreshEmptyState();
                }
                break;
            }
        }
    };

    @Override
    protected void initListener() throws Exception {
        systemMsgEntry.setOnClickListener(this);
        msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index straight into messages, the list given to the adapter, so a tap
                // on an empty list does nothing.
                if (CollectionUtil.isEmpty(messages)) {
                    return;
                }
                UserMessage userMessage = messages.get(position);
                if (userMessage != null) {
                    // Status 1 marks the message read; it is written back through updateMsg and
                    // the adapter is redrawn before any navigation.
                    if (BaseApplication.userMsgDao != null) {// 设置消息已读
                        userMessage.setStatus(1);
                        BaseApplication.userMsgDao.updateMsg(userMessage);
                        if (messageAdapter != null) {
                            messageAdapter.notifyDataSetChanged();
                            Logger.info("【消息中心】", "更改消息状态为已读");
                        }
                    }

                    Logger.info("【消息中心】", "跳转至消息详情页");
                    // Comment likes and replies open VodCommentActivity, and resource likes open
                    // VodDetailActivity, where the resource id is sent under the key resourceCode
                    // instead of resourceId. Any other type is only marked read.
                    if (userMessage.getType() == UserMsgType.COMMENT_LIKE.getValue()
                        || userMessage.getType() == UserMsgType.COMMENT_REPLY.getValue()) {// 跳转至评论详情
                        Intent intent = new Intent(SelfMsgActivity.this, VodCommentActivity.class);
                        intent.putExtra("commentId", userMessage.getCommentId());
                        intent.putExtra("resourceId", userMessage.getResourceId());
                        intent.putExtra("resourceName", userMessage.getResourceName());
                        SelfMsgActivity.this.startActivity(intent);
                    } else if (userMessage.getType() == UserMsgType.RESOUCE_LIKE.getValue()) {
                        Intent intent = new Intent(SelfMsgActivity.this, VodDetailActivity.class);
                        intent.putExtra("commentId", userMessage.getCommentId());
                        intent.putExtra("resourceCode", userMessage.getResourceId());
                        intent.putExtra("resourceName", userMessage.getResourceName());
                        SelfMsgActivity.this.startActivity(intent);
                    }
                }
            }
        });
        msgListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (CollectionUtil.isEmpty(messages)) {
                    return false;
                }

                selectedMessage = messages.get(position);
                if (selectedMessage == null) {
                    return false;
                }

                // Built once, with this activity as both context and click listener; onClick below
                // handles the comment_copy and cancel ids.
                if (messageMenu == null) {
                    messageMenu = new DeleteMessagePopup(SelfMsgActivity.this, SelfMsgActivity.this);
                }

                messageMenu.show();
                // Returning true consumes the long press, so it does not also fire the item click.
                return true;
            }
        });
    }

    /**
     * 后台数据同步事件分发
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        // A null event is ignored after the base class has seen it; only code 6000 clears the
        // new-user-message flag and reloads the list, and any other code is left to the base
        // class.
        if (event == null) {
            return;
        }
        int eventType = event.getCode();

        if (eventType == 6000) {
            SharePrefs.getInstance().putInt("HAS_NEW_USER_MSG", Integer.valueOf(0));
            loadMessages();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.system_msg_input://系统消息
                Logger.info("【消息中心】", "跳转至系统消息页面");
                startActivity(new Intent(this, SystemMsgActivity.class));
                break;
            case R.id.comment_copy://删除
                if (selectedMessage != null) {
                    // On a successful delete the list is reloaded from the database rather than
                    // edited in place; a failed delete only shows an error toast.
                    if (BaseApplication.userMsgDao.deleteMsgById(selectedMessage.getId())) {
                        //重新加载
                        loadMessages();
                        SKToast.makeTextShort(this, getString(R.string.delete_success));
                        Logger.info("【消息中心】", "删除一条用户消息成功！");
                    } else {
                        SKToast.makeTextShort(this, getString(R.string.app_delete_error));
                    }
                }
                break;
            case R.id.cancel://取消
                Logger.info("【消息中心】", "取消删除");
                SKToast.makeTextShort(this, getString(R.string.self_cancel));
                break;
            default:
                break;
        }
    }

    /**
     * 刷新空状态
     */
    private void refreshEmptyState() {

        // The list and the empty layout always get opposite visibility: an empty messages list
        // hides the list and shows the empty layout.
        if (CollectionUtil.isEmpty(messages)) {
            msgListView.setVisibility(View.GONE);
        } else {
            msgListView.setVisibility(View.VISIBLE);
        }

        emptyLayout.setVisibility(CollectionUtil.isEmpty(messages) ? View.VISIBLE : View.GONE);

    }

}
