/*
 * Shows the signed-in user's avatar, nickname and phone, and opens a separate screen when the
 * avatar area or one of the nickname, phone or password rows is tapped. initView looks up the
 * views and initListener wires the four taps to onClick, which starts the matching screen.
 * onResume fills the views from the UserSession user each time the screen comes back into view, so
 * edits made in those screens show on return.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

/**
 * 个人信息
 */
public class SelfInfoActivity extends BaseActivity implements OnClickListener {

    private RelativeLayout unloginLayout;// 未登录布局

    private RelativeLayout nicknameRow;// 昵称行布局

    private RelativeLayout phoneRow;// 绑定手机行布局

    private RelativeLayout passwordRow;// 修改密码行布局

    private CustormImageView avatarView;// 圆头像

    private TextView stateText;// 头像提示

    private TextView nicknameText;// 显示昵称

    private TextView phoneText;// 显示电话

    private TextView passwordText;// 显示密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is attached before the base class's onCreate runs, so the views exist by the
        // time it runs.
        setContentView(R.layout.activity_self_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When there is no session user, nothing is filled in, not even the title, and the views
        // keep whatever text they had.
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            titleBarView.setTvTitleText(getString(R.string.info_self));
            String headPicUrl = user.getHeadPicUrl();
            // The placeholder is set first so that an empty URL never leaves an earlier picture in
            // place; a non-empty URL then loads over it with the same placeholder as fallback.
            avatarView.setImageResource(R.mipmap.main_self_unlogin);
            if (!TextUtil.isEmpty(headPicUrl)) {
                avatarView.setImageRoundHttpUrl(mActivity, headPicUrl, 5, R.mipmap.main_self_unlogin);
            }
            stateText.setText(getString(R.string.info_click_modify_portrait));

            String nickname = user.getNickname();
            // Each text is reset to its default string before the user's value is applied, so an
            // empty nickname or phone shows the default rather than stale text.
            nicknameText.setText(getString(R.string.info_modify_nick));
            if (!TextUtil.isEmpty(nickname)) {
                nicknameText.setText(nickname);
            }

            String phone = user.getPhone();
            phoneText.setText(getString(R.string.info_password_default));
            if (!TextUtils.isEmpty(phone)) {
                phoneText.setText(phone);
            }

            // The password itself is never shown; the row always holds the default string.
            passwordText.setText(getString(R.string.info_password_default));
        }
    }

    @Override
    protected void initView() {
        unloginLayout = (RelativeLayout) findViewById(R.id.layout_unlogin);

        avatarView = (CustormImageView) findViewById(R.id.login_Iv_icon);

        stateText = (TextView) findViewById(R.id.login_tv_state);

        nicknameRow = (RelativeLayout) findViewById(R.id.modify_rl_nickname);

        phoneRow = (RelativeLayout) findViewById(R.id.modify_rl_phone);

        passwordRow = (RelativeLayout) findViewById(R.id.modify_rl_password);

        nicknameText = (TextView) findViewById(R.id.modify_tv_nickname);

        phoneText = (TextView) findViewById(R.id.modify_tv_phonenum);

        passwordText = (TextView) findViewById(R.id.modify_tv_password);
    }

    @Override
    protected void initLogic() throws Exception {
        // Only the title-bar type is set here; the title text is set in onResume, and only when a
        // user exists.
        titleBarView.setActivityType(ActivityType.SECOND);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() throws Exception {
        // The avatar area uses the layout_unlogin id; onClick maps it to the portrait screen.
        unloginLayout.setOnClickListener(this);

        nicknameRow.setOnClickListener(this);

        phoneRow.setOnClickListener(this);

        passwordRow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_unlogin:
                // Each branch starts its screen without waiting for a result; any changes are
                // picked up through onResume on return.
                Intent intent1 = new Intent(this, SelfPhotoActivity.class);

                startActivity(intent1);
                break;
            case R.id.modify_rl_nickname:
                Intent intent2 = new Intent(this, NickNameActivity.class);

                startActivity(intent2);
                break;
            case R.id.modify_rl_phone:
                Intent intent3 = new Intent(this, BindingPhoneActivity.class);

                startActivity(intent3);
                break;
            case R.id.modify_rl_password:
                Intent intent4 = new Intent(this, ModifyPasswordActivity.class);

                startActivity(intent4);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;

        // Only the first back-key event closes the screen; repeats from a held key are ignored,
        // and other keys return false without calling the superclass method.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {

            finish();

            handled = true;
        }

        return handled;
    }
}
