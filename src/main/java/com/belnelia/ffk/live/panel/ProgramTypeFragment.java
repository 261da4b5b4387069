/*
 * Fetches the category list of program types and shows it as tabs bound to a ViewPager. The
 * request starts in onCreate, before any view exists. Its success callback passes the result to a
 * Handler created with the fragment, which refills programTypes, refreshes the tab indicator and
 * reveals the content view if it was invisible. The Handler uses programTypes, indicator and
 * contentView, so it relies on initViews having run before the response is delivered.
 */
package com.belnelia.ffk.live.panel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.ffk.R;
import com.belnelia.transport.DepgTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.dto.ProgramType;
import com.belnelia.transport.iepg.request.ProgramTypeRequest;
import com.belnelia.transport.iepg.response.GetProgramTypeJson;
import com.belnelia.util.log.Logger;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ProgramTypeFragment extends Fragment {
    /**
     * Message code that the Handler acts on; every other code is ignored.
     */
    private final int LOAD_TYPES_WHAT = 1;

    private View rootView;
    private TabPageIndicator indicator;
    private ViewPager viewPager;
    private ArrayList<ProgramType> programTypes;
    private View contentView;

    /**
     * Both parameters are ignored, and the arguments bundle stays empty.
     */
    public static ProgramTypeFragment newInstance(String param1, String param2) {
        ProgramTypeFragment fragment = new ProgramTypeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static ProgramTypeFragment newInstance() {
        return new ProgramTypeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadProgramTypes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_live_program, container, false);

        initViews();

        return rootView;
    }

    private void initViews() {
        contentView = rootView.findViewById(R.id.program_content);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_program);

        // This is the list the handler fills; it is created once and kept when the view is rebuilt.
        if (programTypes == null) {
            programTypes = new ArrayList<>();
        }

        indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator_program_type);
        indicator.setViewPager(viewPager);

    }

    public void loadProgramTypes() {
        Logger.log("【直播页面,节目导视栏目】", "获取节目分类");
        ProgramTypeRequest request = new ProgramTypeRequest();
        request.setType("category");
        DepgTransport.getInstance().getProgramType(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                try {
                    if (BaseJsonBean.checkResult(jsonBean)) {
                        List<ProgramType> programTypes = ((GetProgramTypeJson) jsonBean).getResult();

                        // The local list shadows the field. Sending it through the Handler moves
                        // the list and view updates onto the Handler's thread instead of running
                        // them in the callback.
                        handler.obtainMessage(LOAD_TYPES_WHAT, programTypes).sendToTarget();
                    } else {
                        // A failed result check, like any exception caught below, is only logged,
                        // and the tabs keep their previous contents.
                        Logger.error("jsonBean==null");
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            // Request errors get only RequestListener's default handling, so no tabs are added.
            @Override
            public void onError(CodeInfo codeInfo) {
                super.onError(codeInfo);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_TYPES_WHAT: {
                    List<ProgramType> types = (List<ProgramType>) msg.obj;
                    // The list is refilled in place rather than replaced, which keeps the instance
                    // that initViews created.
                    programTypes.clear();
                    programTypes.addAll(types);
                    indicator.notifyDataSetChanged();
                    // Only an INVISIBLE content view is revealed; a GONE one stays hidden.
                    if (contentView.getVisibility() == View.INVISIBLE) {
                        contentView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
