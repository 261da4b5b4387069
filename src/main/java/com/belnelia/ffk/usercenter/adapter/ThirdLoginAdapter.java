/*
 * Shows a RecyclerView row of third-party login icons and starts a login when one is tapped.
 * onBindViewHolder delegates to bindHolder, which sets the icon and a click listener. The listener
 * first checks that the provider's package is installed, then that a network is present, and only
 * then calls AccountActionManager.login, passing the handler given to the constructor.
 */
package com.belnelia.ffk.usercenter.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.account.AccountActionManager;
import com.belnelia.ffk.usercenter.bean.BindItem;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.util.CollectionUtil;
import com.belnelia.ffk.utils.UIUtils;

import java.util.List;

public class ThirdLoginAdapter extends RecyclerView.Adapter<ThirdLoginAdapter.ThirdLoginHolder>
{
    private Activity activity;
	private List<BindItem> items;
    private Handler handler;

	public ThirdLoginAdapter(Activity activity, List<BindItem> items, Handler handler)
	{
	    this.activity = activity;
		// The caller's list is kept by reference, not copied, so changes to it show once the
		// adapter is notified.
		this.items = items;
        this.handler = handler;
	}

    @Override
    public ThirdLoginHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with the parent so the item gets layout params from the RecyclerView, with
        // attachToRoot false because the RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.third_login_item, parent, false);
        ThirdLoginHolder holder = new ThirdLoginHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ThirdLoginHolder holder, int position)
    {
        bindHolder(holder, position);
    }

    @Override
	public int getItemCount()
	{
		return CollectionUtil.isEmpty(items) ? 0 : items.size();
	}

	public class ThirdLoginHolder extends RecyclerView.ViewHolder
	{
        public ImageView iconView;

		public ThirdLoginHolder(View itemView)
		{
			super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.third_login_icon);
		}
	}

    /**
     * Public, so callers can bind a holder directly; a null item leaves the icon and its previous
     * listener unchanged.
     */
    public void bindHolder(ThirdLoginHolder holder, int i)
    {
        final BindItem bindItem = items.get(i);

        if (bindItem != null)
        {
            holder.iconView.setImageResource(bindItem.getIconRes());
            holder.iconView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Integer netType = NetworkUtil.getNetworkType(activity);
                    // The install check comes first, so a missing app yields the uninstalled toast
                    // with the item's name even when offline.
                    if (AppHelper.isPackageInstalled(activity, bindItem.getPackageName()))
                    {
                        // A null network type means no network is available; the login is then
                        // skipped and a toast is shown instead.
                        if (netType == null)
                        {
                            SKToast.makeTextShort(activity, UIUtils.getString(R.string.net_state_disable));
                        }
                        else
                        {
                            AccountActionManager.getInstance().login(activity, bindItem.getShareMedia(), handler, null);
                        }
                    }
                    else
                    {
                        SKToast.makeTextShort(activity, UIUtils.getString(R.string.uninstalled) + bindItem.getName());
                    }
                }
            });
        }
    }
}
