/*
 * Shows bookmarks as a list of cells made from the same item layout as the grid, each with a name
 * and a rounded icon. The delete button is shown when editMode is true. setMarks keeps the
 * caller's list itself, so getCount and getView read whatever that list holds at the time.
 */
package com.belnelia.ffk.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class BookMarkListAdapter extends BaseAdapter
{
    
    private Context context;
    
    private boolean editMode =false;
    
    List<BookMark> marks; // 书签
    
    @Override
    public Object getItem(int position)
    {
        return getMark(position);
    }
    
    public BookMarkListAdapter(Context context)
    {
        super();
        this.context = context;
        marks = new ArrayList<BookMark>();
    }
    
    /**
     * Clears the list in place without notifying. Because setMarks keeps the caller's list, this
     * also empties the caller's list.
     */
    public void clearAll()
    {
        if (!TextUtil.isEmpty(marks))
        {
            marks.clear();
        }
        
    }
    
    /**
     * Stores the reference rather than a copy. Null is accepted, and getCount then returns 0.
     */
    public void setMarks(List<BookMark> bookMarks)
    {
        this.marks = bookMarks;

        notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return TextUtil.isEmpty(marks) ? 0 : marks.size();
    }
    
    public BookMark getMark(int position)
    {
        return TextUtil.isEmpty(marks) ? null : marks.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MarkListViewHolder holder;
        if (convertView == null)
        {
            holder = new MarkListViewHolder();
            convertView = View.inflate(context, R.layout.app_myapp_grid_item_info, null);
            holder.icon = (CustormImageView)convertView.findViewById(R.id.itemImage);
            holder.name = (TextView)convertView.findViewById(R.id.itemName);
            holder.deleteButton = (ImageView)convertView.findViewById(R.id.itemDelete);
            holder.icon.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        }
        else
        {
            // 取得ViewHolder 对象。
            holder = (MarkListViewHolder)convertView.getTag();
        }
        
        
        // Out-of-range positions and an empty list skip binding, so a recycled view keeps its
        // previous content.
        if (!TextUtil.isEmpty(marks)&&position<marks.size())
        {
            BookMark mark = marks.get(position);
            
            if (mark.getName() != null)
            {
                holder.name.setText(mark.getName().trim());
            }
            else
            {
                holder.name.setText(null);
            }
            
            String logUrl = mark.getLogoUrl();
            // Uses a corner radius of 5 and the app icon placeholder, which differ from the grid's
            // bookmark cells.
            holder.icon.setImageRoundHttpUrl(context, logUrl, 5, R.mipmap.default_appicon);
            
            if (editMode)
            {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.deleteButton.setVisibility(View.GONE);
            }
            
            
        }
        return convertView;
    }
    
   
    class MarkListViewHolder
    {
        CustormImageView icon;
        
        TextView name;
        
        ImageView deleteButton;
    }
}
