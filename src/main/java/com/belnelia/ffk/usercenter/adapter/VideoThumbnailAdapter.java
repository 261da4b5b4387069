/*
 * Shows video thumbnails as square cells, each an icon plus a text line. setThumbnails copies a
 * list in. getView binds each cell, starts loadThumbnail on a shared executor and sizes the cell
 * from the screen width. The worker either finds a cached PNG for the id or asks MediaStore for a
 * micro thumbnail and saves it, then posts to thumbnailHandler. The handler applies the image only
 * if the icon is still tagged with the same id.
 */
package com.belnelia.ffk.usercenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvatro.stbadapte.sk.tvengine.executor.ExecutorHolder;
import com.belnelia.ffk.R;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.usercenter.bean.ThumbnailResult;
import com.belnelia.ffk.usercenter.bean.VideoThumbnailBean;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.ImageUtil;
import com.belnelia.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoThumbnailAdapter extends BaseAdapter
{
    private Context context;
    private List<VideoThumbnailBean> thumbnails;
    /**
     * Created with no Looper argument, so it binds to the thread that builds the adapter; all view
     * changes happen there, while the executor thread only prepares results.
     */
    private Handler thumbnailHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            ThumbnailResult result = (ThumbnailResult) msg.obj;

            // Skip results for a view that has since been bound to another entry.
            if (result != null && result.getView() != null
                    && !Long.valueOf(msg.getData().getLong("id")).equals(result.getView().getTag(R.id.vedio_item_icon)))
            {
                return;
            }

            switch (msg.what)
            {
                // what 1 carries a bitmap decoded from MediaStore; what 2 carries the path of a
                // cached file.
                case 1:
                    if (result != null)
                    {
                        if (result.getView() != null && result.getBitmap() != null)
                        {
                            result.getView().setImageBitmap(result.getBitmap());
                        }
                        else
                        {
                            // Placeholder when no bitmap was produced.
                            result.getView().setImageResource(R.mipmap.local_photo_top);
                        }
                    }
                    break;
                case 2:
                    if (result != null)
                    {
                        if (result.getView() != null && result.getPath() != null)
                        {
                            result.getView().setImageLocalUrl(context, result.getPath(), R.mipmap.local_photo_top);
                        }
                        else
                        {
                            result.getView().setImageResource(R.mipmap.local_photo_top);
                        }
                    }
                    break;
            }
        }
    };

    public VideoThumbnailAdapter(Context context)
    {
        this.context = context;
        thumbnails = new ArrayList<VideoThumbnailBean>();
    }

    /**
     * Null keeps the current rows; an empty list clears them.
     */
    public void setThumbnails(List<VideoThumbnailBean> thumbnails)
    {
        if (thumbnails != null)
        {
            if (!CollectionUtil.isEmpty(this.thumbnails))
            {
                this.thumbnails.clear();
            }

            this.thumbnails.addAll(thumbnails);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return CollectionUtil.isEmpty(thumbnails) ? 0 : thumbnails.size();
    }

    @Override
    public Object getItem(int position)
    {
        return CollectionUtil.isEmpty(thumbnails) ? null : thumbnails.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        VideoThumbnailHolder holder;

        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.holder_video_item, null);
            holder = new VideoThumbnailHolder();
            holder.iconView = (CustormImageView) convertView.findViewById(R.id.vedio_item_icon);
            holder.timeView = (TextView) convertView.findViewById(R.id.vedio_item_time);
            convertView.setTag(holder);
        }
        else
        {
            holder = (VideoThumbnailHolder) convertView.getTag();
        }

        VideoThumbnailBean bean = thumbnails.get(position);

        // Nothing is bound for a bean that CollectionUtil reports empty, so a recycled cell keeps
        // its previous icon and text.
        if (!CollectionUtil.isEmpty(bean))
        {
            // The value from getDuration serves as the MediaStore id and as the cache key.
            loadThumbnail(holder.iconView, bean.getDuration());
            holder.timeView.setText(bean.getThumbnailUrl());
        }

        // Each cell is a quarter of the screen width less 22 pixels; on a 1080-pixel-wide screen
        // that is 1080/4 - 22 = 248, giving a 248 by 248 cell. Integer division drops the
        // remainder, so 1366/4 gives 341.
        int width = context.getResources().getDisplayMetrics().widthPixels / 4 - 22;
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(width, width);
        // Set on every bind, so a recycled view also gets the current size.
        convertView.setLayoutParams(param);

        return convertView;
    }

    private void loadThumbnail(final CustormImageView view, final long id)
    {
        // Recorded before the work starts so the handler can tell whether the view was rebound in
        // the meantime.
        view.setTag(R.id.vedio_item_icon, id);
        ExecutorHolder.getInstance().getExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Same naming as in LocalPhotoAdapter: id 42 maps to
                    // videoThumbnails/42_video.png under IMAGE_DIR_PATH, so a thumbnail saved by
                    // either adapter is reused by the other.
                    String thumbnailPath = AppConstants.IMAGE_DIR_PATH + "videoThumbnails/" + id + "_video.png";
                    if (new File(thumbnailPath).exists())
                    {
                        ThumbnailResult result = new ThumbnailResult();
                        result.setPath(thumbnailPath);
                        result.setView(view);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.getData().putLong("id", id);
                        msg.obj = result;
                        thumbnailHandler.sendMessage(msg);
                    }
                    else
                    {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inDither = false;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // Saved before posting, so the next load for this id takes the file
                        // branch.
                        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, options);

                        //保存缩略图到本地
                        ImageUtil.saveBitmap(bitmap, AppConstants.IMAGE_DIR_PATH + "videoThumbnails/", id + "_video.png");

                        ThumbnailResult result = new ThumbnailResult();
                        result.setBitmap(bitmap);
                        result.setView(view);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.getData().putLong("id", id);
                        msg.obj = result;
                        thumbnailHandler.sendMessage(msg);
                    }
                }
                catch (Exception e)
                {
                    // On failure only a log line is written and no message is posted, so the icon
                    // keeps its current image.
                    Logger.error(e.toString());
                }
            }
        });
    }

    /**
     * Cache of the cell's child views, kept in the convertView tag.
     */
    private class VideoThumbnailHolder
    {
        CustormImageView iconView;
        TextView timeView;
    }
}
