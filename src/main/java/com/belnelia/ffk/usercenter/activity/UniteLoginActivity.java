/*
 * Shows a third-party account handed in as the ThirdUserBean extra "third_user_info", with its
 * avatar, nickname and provider label. It offers two ways on: register a new account or bind to an
 * existing one. initData fills the header from that bean, and each button forwards the bean under
 * the same extra key to the next screen. Registering first copies the signed-in session user's
 * avatar and nickname into the bean.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.bean.ThirdUserBean;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

/**
 * 类名：第三方联合登录页面
 */
public class UniteLoginActivity extends BaseActivity implements View.OnClickListener
{

    private Button registerButton;
    private Button linkButton;
    private ThirdUserBean thirdUser;
    private TextView typeView;
    private TextView nameView;
    private CustormImageView avatarView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_unite_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception
    {
        avatarView = (CustormImageView) findViewById(R.id.iv_unite_head_icon);
        typeView = (TextView) findViewById(R.id.tv_unite_type);
        nameView = (TextView) findViewById(R.id.tv_unite_name);

        registerButton = (Button) findViewById(R.id.btn_unite_register);
        linkButton = (Button) findViewById(R.id.btn_unite_link);
    }

    @Override
    protected void initListener() throws Exception
    {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.unite_login));
    }

    @Override
    protected void initData() throws Exception
    {
        // The extra is required: with no "third_user_info" parcelable, thirdUser is null and the
        // getter call below fails.
        thirdUser = getIntent().getParcelableExtra("third_user_info");

        String url = thirdUser.getHeadPicUrl();
        String name = thirdUser.getNickname();
        String type = thirdUser.getType();

        // The placeholder is set first, so it stays in place when the url is empty. The same
        // placeholder resource is also passed to the rounded url load.
        avatarView.setImageResource(R.mipmap.main_self_unlogin);
        if (!TextUtils.isEmpty(url))
        {
            avatarView.setImageRoundHttpUrl(UniteLoginActivity.this, url, 5, R.mipmap.main_self_unlogin);
        }

        nameView.setText(getString(R.string.nick_default));

        if (!TextUtils.isEmpty(name))
        {
            nameView.setText(name);
        }
        // The provider label defaults to type_wx. Only the exact codes "QQ", "SW" and "WX" replace
        // it, so an unknown or empty type keeps the type_wx text.
        typeView.setText(getString(R.string.type_wx));

        if (!TextUtils.isEmpty(type))
        {
            if ("QQ".equals(type))
            {
                typeView.setText(getString(R.string.honey_qq));
            }
            else if ("SW".equals(type))
            {
                typeView.setText(getString(R.string.honey_sina));
            }
            else if ("WX".equals(type))
            {
                typeView.setText(getString(R.string.honey_wx));
            }
        }
    }

    @Override
    protected void initLogic() throws Exception
    {
        registerButton.setOnClickListener(this);
        linkButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_unite_register:
                openRegister();
                break;
            case R.id.btn_unite_link:
                openLoginBind();
                break;
        }

    }

    private void openLoginBind()
    {
        // The bean is forwarded as is. It carries the session user's avatar and nickname if
        // openRegister already overwrote them.
        Intent intent = new Intent(this, LoginBindActivity.class);
        intent.putExtra("third_user_info", thirdUser);
        startActivity(intent);
    }

    private void openRegister()
    {
        // When both the session user and thirdUser are present, the overwrite changes the bean
        // this activity holds, not a copy. A later bind click therefore sends the overwritten
        // values too.
        User user = UserSession.getInstance().getUser();
        // 用当前用户的头像和昵称覆盖第三方信息
        if (!TextUtil.isEmpty(user) && !TextUtil.isEmpty(thirdUser))
        {
            String url = user.getHeadPicUrl();
            String name = user.getNickname();
            thirdUser.setHeadPicUrl(url);
            thirdUser.setNickname(name);
        }

        Intent intent = new Intent(this, SelfRegisterActivity.class);
        intent.putExtra("third_user_info", thirdUser);
        startActivity(intent);
    }

}
