/*
 * Shows bookmarks as a grid of cells, with one extra trailing cell that groups the "system"
 * bookmarks into up to four small icons. getCount and getItemViewType together place that extra
 * cell at index bookMarks.size(), and getView builds either kind of cell from the same layout. In
 * edit mode, each bookmark cell shows a delete button and posts itself to the owner's Handler as a
 * shake tick. Otherwise it posts a stop message. A badge marks bookmarks whose package
 * DownloadManager reports as pending.
 */
package com.belnelia.ffk.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.app.download.manager.DownloadManager;
import com.belnelia.ffk.app.fragment.MyAppFragment;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class BookMarkGridAdapter extends BaseAdapter
{
    /**
     * View type ids used by getItemViewType; they must stay within 0 to getViewTypeCount() − 1.
     */
    private final int TYPE_MARK = 0;
    
    private final int TYPE_SYSTEM = 1;
    
    private Context context;
    
    private boolean editMode = false;
    
    /**
     * Must not be null: getView posts a message to it for every bookmark cell it binds.
     */
    private Handler handler = null;
    
    List<BookMark> bookMarks; // 书签
    
    List<BookMark> systemMarks; // 放到“系统应用”中的书签
    
    @Override
    public Object getItem(int position)
    {
        return getMark(position);
    }
    
    public BookMarkGridAdapter(Context context, Handler handler)
    {
        super();
        this.context = context;
        this.handler = handler;
        bookMarks = new ArrayList<BookMark>();
        systemMarks = new ArrayList<BookMark>();
    }
    
    /**
     * Empties both lists without notifying, so callers must refresh the grid themselves, as
     * setData does.
     */
    public void clearAll()
    {
        if (!TextUtil.isEmpty(bookMarks))
        {
            bookMarks.clear();
        }
        if (!TextUtil.isEmpty(systemMarks))
        {
            systemMarks.clear();
        }
    }
    
    /**
     * Replaces both lists in place; a null argument leaves that list empty. The grid is notified
     * once at the end.
     */
    public void setData(List<BookMark> bookMarks1, List<BookMark> systemMarks1)
    {
        clearAll();
        if (bookMarks1 != null)
        {
            bookMarks.addAll(bookMarks1);
        }
        if (systemMarks1 != null)
        {
            systemMarks.addAll(systemMarks1);
        }
        notifyDataSetChanged();
    }
    
    public boolean isEditMode()
    {
        return editMode;
    }
    
    /**
     * Does not notify, so cells change only after the caller triggers a refresh.
     */
    public void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
    }
    
    /**
     * Appends without clearing; marks must not be null, or addAll throws.
     */
    public void addMarks(List<BookMark> marks)
    {
        bookMarks.addAll(marks);
        notifyDataSetChanged();
    }
    
    /**
     * Returns the live list, not a copy, so changes made through it reach the grid only after a
     * notify.
     */
    public List<BookMark> getBookMarks()
    {
        return bookMarks;
    }
    
    /**
     * The system cell adds one slot only when system bookmarks exist. For example, 5 bookmarks and
     * 3 system bookmarks give 6 cells, 5 and 0 give 5, and 0 and 2 give 1.
     */
    @Override
    public int getCount()
    {
        if (!TextUtil.isEmpty(bookMarks))
        {
            if (TextUtil.isEmpty(systemMarks))
            {
                return bookMarks.size();
            }
            else
            {
                return bookMarks.size() + 1; // 系统应用占一个格子
            }
        }
        else
        {
            if (TextUtil.isEmpty(systemMarks))
            {
                return 0;
            }
            else
            {
                return 1;
            }
        }
    }
    
    /**
     * Valid only for positions below bookMarks.size(); the system cell's position is past the end
     * of this list.
     */
    public BookMark getMark(int position)
    {
        return TextUtil.isEmpty(bookMarks) ? null : bookMarks.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public int getItemViewType(int position)
    {
        // Any position at or past the bookmark count is the system cell. With 5 bookmarks,
        // position 5 is the system cell, and with none, position 0 is.
        return position >= bookMarks.size() ? TYPE_SYSTEM : TYPE_MARK;
    }
    
    @Override
    public int getViewTypeCount()
    {
        // Two types make the grid recycle each kind of cell only for its own kind, so the tag
        // casts below always get the matching holder.
        return 2;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (getItemViewType(position) == TYPE_SYSTEM)
        {
            // ConvertView为null时，初始化布局
            if (systemMarks != null && systemMarks.size() != 0)
            {
                SystemAppViewHolder holder;
                if (convertView == null)
                {
                    holder = new SystemAppViewHolder();
                    convertView = View.inflate(context, R.layout.app_myapp_grid_item_info, null);
                    holder.icon = (CustormImageView)convertView.findViewById(R.id.itemImage);
                    holder.name = (TextView)convertView.findViewById(R.id.itemName);
                    holder.deleteButton = (CustormImageView)convertView.findViewById(R.id.itemDelete);
                    holder.newBadge = (CustormImageView)convertView.findViewById(R.id.item_new);
                    holder.sysIcon1 = (CustormImageView)convertView.findViewById(R.id.app_system_app_item1);
                    holder.sysIcon2 = (CustormImageView)convertView.findViewById(R.id.app_system_app_item2);
                    holder.sysIcon3 = (CustormImageView)convertView.findViewById(R.id.app_system_app_item3);
                    holder.sysIcon4 = (CustormImageView)convertView.findViewById(R.id.app_system_app_item4);
                    holder.container = (RelativeLayout)convertView.findViewById(R.id.app_system_app_item);
                    // The system container is made visible once at creation; recycled system cells
                    // keep it, because they are only reused for this type.
                    holder.container.setVisibility(View.VISIBLE);
                    convertView.setTag(holder);
                }
                else
                {
                    // 取得ViewHolder 对象。
                    holder = (SystemAppViewHolder)convertView.getTag();
                }
                // All four slots are hidden first, then the first four system bookmarks at most
                // are shown. With 2 bookmarks, slots 1 and 2 are shown and slots 3 and 4 keep
                // their space but stay blank.
                holder.sysIcon1.setVisibility(View.INVISIBLE);
                holder.sysIcon2.setVisibility(View.INVISIBLE);
                holder.sysIcon3.setVisibility(View.INVISIBLE);
                holder.sysIcon4.setVisibility(View.INVISIBLE);
                for (int i = 0; i < systemMarks.size() && i < 4; i++)
                {
                    String iconUrl = systemMarks.get(i).getLogoUrl();
                    if (i == 0)
                    {
                        showLogo(holder.sysIcon1, iconUrl);
                    }
                    else if (i == 1)
                    {
                        showLogo(holder.sysIcon2, iconUrl);
                    }
                    else if (i == 2)
                    {
                        showLogo(holder.sysIcon3, iconUrl);
                    }
                    else
                    {
                        showLogo(holder.sysIcon4, iconUrl);
                    }
                }
                holder.name.setText(R.string.app_system_string);
                holder.deleteButton.setVisibility(View.GONE);
                holder.newBadge.setVisibility(View.GONE);
            }
            
        }
        else
        {
            MarkViewHolder holder;
            if (convertView == null)
            {
                holder = new MarkViewHolder();
                convertView = View.inflate(context, R.layout.app_myapp_grid_item_info, null);
                holder.icon = (CustormImageView)convertView.findViewById(R.id.itemImage);
                holder.name = (TextView)convertView.findViewById(R.id.itemName);
                holder.deleteButton = (CustormImageView)convertView.findViewById(R.id.itemDelete);
                holder.newBadge = (CustormImageView)convertView.findViewById(R.id.item_new);
                holder.icon.setVisibility(View.VISIBLE);
                // 系统应用的布局也要初始化
                holder.sysIcon1 = (CustormImageView)convertView.findViewById(R.id.app_system_app_item1);
                holder.sysIcon2 = (CustormImageView)convertView.findViewById(R.id.app_system_app_item2);
                holder.sysIcon3 = (CustormImageView)convertView.findViewById(R.id.app_system_app_item3);
                holder.sysIcon4 = (CustormImageView)convertView.findViewById(R.id.app_system_app_item4);
                holder.container = (RelativeLayout)convertView.findViewById(R.id.app_system_app_item);
                convertView.setTag(holder);
            }
            else
            {
                // 取得ViewHolder 对象。
                holder = (MarkViewHolder)convertView.getTag();
                // A recycled bookmark cell hides the system container. A new cell leaves it at
                // whatever visibility the layout defines.
                holder.container.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);
            }
            
            BookMark mark = bookMarks.get(position);
            if (mark.getName() != null)
            {
                holder.name.setText(mark.getName().trim());
            }
            else
            {
                holder.name.setText(null);
            }
            
            String logUrl = mark.getLogoUrl();
            holder.icon.setImageRoundHttpUrl(context, logUrl, 10, R.mipmap.default_img_small);
            
            if (editMode)
            {
                holder.deleteButton.setVisibility(View.VISIBLE);
                
                // The handler receives this cell's view as msg.obj after 100 ms, once per bind:
                // MSG_SHAKE_TICK in edit mode, MSG_STOP_SHAKE otherwise.
                Message msg = handler.obtainMessage();
                msg.what = MyAppFragment.MSG_SHAKE_TICK; // 编辑模式
                msg.obj = convertView;
                handler.sendMessageDelayed(msg, 100L);
            }
            else
            {
                holder.deleteButton.setVisibility(View.GONE);
                
                Message msg = handler.obtainMessage();
                msg.what = MyAppFragment.MSG_STOP_SHAKE; // 普通模式
                msg.obj = convertView;
                handler.sendMessageDelayed(msg, 100L);
            }
            // The badge follows the download state read at bind time and updates only when the
            // cell is bound again.
            if (DownloadManager.getInstance().isPending(mark.getAppFilePackage()))
            {
                holder.newBadge.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.newBadge.setVisibility(View.GONE);
            }
            
        }
        return convertView;
    }
    
    /**
     * 显示系统应用格子中的小图标
     */
    private void showLogo(CustormImageView view, String logoUrl)
    {
        // Loads the icon with a corner radius of 2 and the app icon placeholder.
        view.setVisibility(View.VISIBLE);
        view.setImageRoundHttpUrl(context, logoUrl, 2, R.mipmap.default_appicon);
    }
    
    /**
     * Holds the same fields as SystemAppViewHolder; the two classes are kept apart so that each
     * cell's tag type matches its view type.
     */
    class MarkViewHolder
    {
        CustormImageView icon;
        
        TextView name;
        
        CustormImageView deleteButton;
        
        CustormImageView newBadge;
        
        CustormImageView sysIcon1, sysIcon2, sysIcon3, sysIcon4;
        
        RelativeLayout container;
    }
    
    class SystemAppViewHolder
    {
        CustormImageView icon;
        
        TextView name;
        
        CustormImageView deleteButton;
        
        CustormImageView newBadge;
        
        CustormImageView sysIcon1, sysIcon2, sysIcon3, sysIcon4;
        
        RelativeLayout container;
    }
}
