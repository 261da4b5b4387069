package com.belnelia.ffk.manager;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.transport.iepg.response.ChannelEntry;
import com.belnelia.transport.iepg.response.ChannelInfoListJson;
import com.belnelia.transport.iepg.response.ChannelType;
import com.belnelia.transport.iepg.response.ProgramEntry;

import java.util.ArrayList;

/**
 * Holder for single-method listener interfaces, each of which can be implemented by an anonymous
 * class.
 */
public class Callbacks {
    public interface BaseJsonCallback {
        void onResult(BaseJsonBean baseJsonBean);
    }

    public interface ChannelInfoCallback {
        void onChannelInfo(ChannelInfoListJson channelInfoList);
    }

    public interface ChannelListCallback {
        void onList(ArrayList<ChannelEntry> list);
    }

    public interface ChannelPageCallback {
        /**
         * The sid is passed alongside the page so the receiver can tell which request a page
         * answers.
         */
        void onPage(ArrayList<ChannelEntry> list, int sid);
    }

    public interface ProgramListCallback {
        void onProgramList(ArrayList<ProgramEntry> list);
    }

    public interface ChannelTypeCallback {
        void onChannelTypes(ArrayList<ChannelType> channelTypes, int groupVersion);
    }

    public interface ChannelTypeListCallback {
        void onChannelTypes(ArrayList<ChannelType> channelTypes);
    }

    public interface CurrentProgramCallback {
        void onCurrentProgram(ChannelCurrentProgramInfoListJson response);
    }
}
