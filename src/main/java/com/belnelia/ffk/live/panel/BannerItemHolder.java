/*
 * Shows one program as a banner page. createView inflates the item layout and keeps its poster,
 * name, description and live-tag views in fields. UpdateUI and bind then fill those fields, so
 * createView must run first on the same holder. bind also sets a poster click that opens the
 * program's info page with the source "banner". It shows the live tag when LiveNavigator reports
 * the program's id as live.
 */
package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveNavigator;
import com.belnelia.ffk.view.banner.CBPageAdapter;
import com.belnelia.transport.depg.dto.ProgramList;
import com.belnelia.util.CustormImageView;

public class BannerItemHolder implements CBPageAdapter.Holder {

    private CustormImageView posterImage;
    private TextView nameText;
    private TextView descText;
    private TextView liveTagText;

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        // The cast throws ClassCastException for anything but a ProgramList. A null passes the
        // cast, and bind then leaves the views unchanged.
        bind(context, position, (ProgramList) data);
    }

    @Override
    public View createView(Context context) {
        // It inflates with a null parent, so the root gets no layout params from a container. The
        // pager's adapter sizes it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_banner_item, null);
        posterImage = (CustormImageView) view.findViewById(R.id.im_poster);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        descText = (TextView) view.findViewById(R.id.tv_desc);
        liveTagText = (TextView) view.findViewById(R.id.tv_tag_live);
        return view;
    }

    public void bind(final Context context, int position, final ProgramList program) {
        // With a null program, no text, image, click listener or tag visibility is set.
        if (program != null) {
            posterImage.setImageHttpUrl(context, program.getImgHBig());
            nameText.setText(program.getName());
            descText.setText(program.getSummary());
            // The listener captures this program, so each bind replaces the one set for the last
            // program.
            posterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveNavigator.startProgramInfo(context, program, "banner", "");
                }
            });

            // The tag is set both ways because a holder bound again must hide a tag shown for an
            // earlier live program.
            if (LiveNavigator.isProgramLive(program.getId())) {
                liveTagText.setVisibility(View.VISIBLE);
            } else {
                liveTagText.setVisibility(View.GONE);
            }
        }
    }
}
