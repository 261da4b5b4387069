/*
 * Lists media albums in a dialog-style list, with a combined "all" row added first that sums every
 * album's count. setAlbums replaces the backing list and inserts that row. getView binds each row
 * and marks the one whose index matches a stored preference. loadThumbnail fetches a video
 * thumbnail on a shared executor and posts it to the handler field, which applies the image on the
 * handler's thread only if the icon view is still tagged with the same id. Thumbnails are cached
 * as PNG files, so later loads take the file path instead of querying MediaStore again.
 */
package com.belnelia.ffk.usercenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatro.stbadapte.sk.tvengine.executor.ExecutorHolder;
import com.belnelia.ffk.R;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.usercenter.bean.TitleCountBean;
import com.belnelia.ffk.usercenter.bean.ThumbnailResult;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.ImageUtil;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalPhotoAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Backing list owned by the adapter; setAlbums copies entries into it rather than keeping the
     * caller's list, and once setAlbums has run, index 0 is the combined row.
     */
    private List<TitleCountBean> albums;

    protected LayoutInflater inflater;


    public LocalPhotoAdapter(Context context)
    {
        super();
        this.context = context;
        albums = new ArrayList<TitleCountBean>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return CollectionUtil.isEmpty(albums) ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position)
    {
        return CollectionUtil.isEmpty(albums) ? null : albums.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * A null argument is ignored and the current rows stay; a non-null list, even an empty one,
     * replaces them and still gets the combined row.
     */
    public void setAlbums(List<TitleCountBean> albums)
    {
        if (albums != null)
        {
            if (!CollectionUtil.isEmpty(this.albums))
            {
                this.albums.clear();
            }

            this.albums.addAll(albums);

            //所有媒体
            TitleCountBean allAlbum = new TitleCountBean();
            allAlbum.setTitle(context.getString(R.string.self_vedio_all));

            // The combined row borrows the first album's id for its thumbnail unless that id is
            // -1; with an empty input nothing is borrowed.
            if (!this.albums.isEmpty() && this.albums.get(0).getId() != -1)
            {
                allAlbum.setId(this.albums.get(0).getId());
            }

            // Summed before the combined row is inserted, so it is not counted in itself; albums
            // with counts 3 and 5 give a first row of 8, followed by the two albums.
            int allCount = 0;
            for (TitleCountBean album : this.albums)
            {
                allCount += album.getCount();
            }
            allAlbum.setCount(allCount);
            this.albums.add(0, allAlbum);

            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LocalPhotoHolder holder = null;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_local_photo_dialog, null);
            holder = new LocalPhotoHolder();
            convertView.setTag(holder);
            holder.iconView = (CustormImageView) convertView.findViewById(R.id.iad_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.iad_title);
            holder.countView = (TextView) convertView.findViewById(R.id.iad_count);
            holder.selectedView = (ImageView) convertView.findViewById(R.id.iad_selected);
        }
        else
        {
            holder = (LocalPhotoHolder) convertView.getTag();
        }

        // get throws for a position outside the list; ListView only asks for positions below
        // getCount.
        TitleCountBean album = albums.get(position);

        if (album != null)
        {
            holder.titleView.setText(album.getTitle());
            holder.countView.setText(Integer.toString(album.getCount()));
            // Runs on every bind, so a recycled row starts a new load and retags its icon with
            // this album's id.
            loadThumbnail(holder.iconView, album.getId());

            // The stored int is the selected row index, default 0 (the combined row). Only that
            // position shows the selected mark, and every other row hides it explicitly so a
            // recycled row doesn't keep an old mark.
            int index = SharePrefs.getInstance().getInt("local_photo_toast_style", 0);

            holder.selectedView.setVisibility(index == position ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }

    private void loadThumbnail(final CustormImageView view, final long id)
    {
        // The tag under R.id.iad_icon records which id the view now shows; the handler compares
        // against it to drop results that arrive after the view was rebound. The long is boxed to
        // Long here, matching the Long.valueOf comparison there.
        view.setTag(R.id.iad_icon, id);
        ExecutorHolder.getInstance().getExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // One cache file per id; for example, id 42 maps to IMAGE_DIR_PATH +
                    // "videoThumbnails/42_video.png".
                    String thumbnailPath = AppConstants.IMAGE_DIR_PATH + "videoThumbnails/" + id + "_video.png";
                    if (new File(thumbnailPath).exists())
                    {
                        ThumbnailResult result = new ThumbnailResult();
                        result.setPath(thumbnailPath);
                        result.setView(view);
                        Message msg = new Message();
                        // what 2 means the message carries a cached file path; what 1 below
                        // carries a decoded bitmap.
                        msg.what = 2;
                        msg.getData().putLong("id", id);
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                    else
                    {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inDither = false;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // The MediaStore query runs on the executor thread, and the result is
                        // written to the cache path before it is sent, so the next bind for this
                        // id takes the file branch.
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
                        handler.sendMessage(msg);
                    }
                }
                catch (Exception e)
                {
                    // A failure is only logged and no message is sent, so the view keeps whatever
                    // image it was showing.
                    Logger.error(e.toString());
                }
            }
        });
    }

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the adapter.
     * handleMessage runs there, which is why the worker thread never touches views directly.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            ThumbnailResult result = (ThumbnailResult) msg.obj;

            // Skip results for a view that has since been bound to another album.
            if (result != null && result.getView() != null
                    && !Long.valueOf(msg.getData().getLong("id")).equals(result.getView().getTag(R.id.iad_icon)))
            {
                return;
            }

            switch (msg.what)
            {
                case 1:
                    if (result.getBitmap() != null && result.getView() != null)
                    {
                        result.getView().setImageBitmap(result.getBitmap());
                    }
                    else
                    {
                        // Placeholder when decoding produced no bitmap.
                        result.getView().setImageResource(R.mipmap.local_photo_top);
                    }
                    break;
                case 2:
                    if (result.getView() != null && result.getPath() != null)
                    {
                        result.getView().setImageLocalUrl(context, result.getPath(), R.mipmap.local_photo_top);
                    }
                    else
                    {
                        result.getView().setImageResource(R.mipmap.local_photo_top);
                    }
                    break;
            }
        }
    };

    /**
     * Stored in each row's tag so getView finds the child views without repeating findViewById.
     */
    class LocalPhotoHolder
    {
        CustormImageView iconView;
        TextView titleView;
        TextView countView;
        ImageView selectedView;
    }

}
