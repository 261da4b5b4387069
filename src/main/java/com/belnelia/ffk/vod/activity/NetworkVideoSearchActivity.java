/*
 * Searches the network video sources by name and keeps a search history as a JSON list of strings
 * in SharePrefs. The full source list is loaded once from IepgRequestManager, and each search
 * filters it in memory. Each search moves its key to the front of the history, trims the history
 * to MAX_HISTORY, writes it back and redraws the history list. Tapping a history entry repeats
 * that search, and tapping a result starts NetworkVideoActivity with the source's link, name and
 * logo. A search made before the source list arrives matches nothing, because sources starts
 * empty.
 */
package com.belnelia.ffk.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.vod.adapter.NetworkVideoAdapter;
import com.belnelia.ffk.vod.adapter.NetworkVideoSearchHistoryAdapter;
import com.belnelia.ffk.vod.db.dto.NetworkVideoSearchHistory;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.iepg.dto.NetworkVideoSource;
import com.belnelia.transport.iepg.request.NetworkVideoListRequest;
import com.belnelia.transport.iepg.response.NetworkVideoListJson;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络视频搜索：按名称在网络视频来源中查找，点击结果打开该来源的网页；
 * 搜过的关键字记入搜索历史（最近的在前），点击历史再次搜索
 */
public class NetworkVideoSearchActivity extends BaseActivity {
    private static final String HISTORY_KEY = "network_video_search_history";
    /**
     * When a new key pushes the history past this count, the oldest keys are dropped.
     */
    private static final int MAX_HISTORY = 24;

    private EditText searchEdit;
    private GridView resultGrid;
    private ListView historyList;
    private NetworkVideoAdapter resultAdapter;
    private NetworkVideoSearchHistoryAdapter historyAdapter;
    /**
     * Starts empty and is replaced only by a non-null list from a successful response, so search
     * never iterates a null list.
     */
    private List<NetworkVideoSource> sources = new ArrayList<NetworkVideoSource>();
    private List<String> historyKeys;
    /**
     * A single Gson instance both reads and writes the history JSON.
     */
    private final Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_network_video_search);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        searchEdit = (EditText) findViewById(R.id.network_video_search_input);
        resultGrid = (GridView) findViewById(R.id.network_video_search_results);
        historyList = (ListView) findViewById(R.id.network_video_search_history);
        resultAdapter = new NetworkVideoAdapter(this);
        resultGrid.setAdapter(resultAdapter);
        historyAdapter = new NetworkVideoSearchHistoryAdapter(this);
        historyList.setAdapter(historyAdapter);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.discov_main_network_video));
    }

    @Override
    protected void initData() throws Exception {
        // The default "[]" makes a first run parse to an empty list, and the TypeToken keeps the
        // element type so Gson builds a List<String>.
        historyKeys = gson.fromJson(SharePrefs.getInstance().getString(HISTORY_KEY, "[]"),
                new TypeToken<List<String>>() {
                }.getType());
        showHistory();
        // The sources arrive asynchronously; until then, searches find no results but still record
        // their keys.
        IepgRequestManager.getInstance().requestNetworkVideo(new NetworkVideoListRequest(), new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean baseJsonBean) {
                super.onSuccess(baseJsonBean);
                if (BaseJsonBean.checkResult(baseJsonBean) && ((NetworkVideoListJson) baseJsonBean).getVideoList() != null) {
                    sources = ((NetworkVideoListJson) baseJsonBean).getVideoList();
                }
            }
        });
    }

    @Override
    protected void initLogic() throws Exception {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; returning false for other
                // actions leaves them to the editor.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEdit.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key = historyAdapter.getItemAt(position).getSearch_key();
                // The key is put back in the box so it shows what is being searched. The search
                // then runs like a typed query, which also moves the key to the top of the
                // history.
                searchEdit.setText(key);
                search(key);
            }
        });
        resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NetworkVideoSource source = resultAdapter.getItemAt(position);
                Intent intent = new Intent(NetworkVideoSearchActivity.this, NetworkVideoActivity.class);
                intent.putExtra("NetworkVideoUrl", source.getLink());
                intent.putExtra("NetworkVideoSourceName", source.getName());
                // The source name doubles as the page title, so NetworkVideoActivity's title bar
                // shows it.
                intent.putExtra("NetworkVideoTitle", source.getName());
                intent.putExtra("NetworkVideoIconUrl", source.getLogo());
                startActivity(intent);
            }
        });
    }

    private void search(String key) {
        // Empty input neither searches nor changes the history.
        if (TextUtil.isEmpty(key)) {
            return;
        }
        List<NetworkVideoSource> matches = new ArrayList<NetworkVideoSource>();
        for (NetworkVideoSource source : sources) {
            // Matching is a case-sensitive substring test on the name: key "TV" matches "MyTV" but
            // not "mytv". Sources with no name are skipped.
            if (source.getName() != null && source.getName().contains(key)) {
                matches.add(source);
            }
        }
        resultAdapter.setItems(matches);
        // Removing before inserting at 0 keeps keys unique and moves a repeated key to the front:
        // searching b in [a, b, c] gives [b, a, c].
        historyKeys.remove(key);
        historyKeys.add(0, key);
        if (historyKeys.size() > MAX_HISTORY) {
            // The subList is copied into a new ArrayList so the kept list is not a view over the
            // longer one; 25 keys become the 24 newest.
            historyKeys = new ArrayList<String>(historyKeys.subList(0, MAX_HISTORY));
        }
        // The history is written after every search, so it persists across launches.
        SharePrefs.getInstance().putString(HISTORY_KEY, gson.toJson(historyKeys));
        showHistory();
    }

    /**
     * Wraps each key in a NetworkVideoSearchHistory for the adapter, keeping the newest-first
     * order.
     */
    private void showHistory() {
        List<NetworkVideoSearchHistory> histories = new ArrayList<NetworkVideoSearchHistory>();
        for (String key : historyKeys) {
            histories.add(new NetworkVideoSearchHistory(key));
        }
        historyAdapter.setItems(histories);
    }
}
