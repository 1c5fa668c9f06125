/*
 * Lists the user's practice maps in a ListView through PracticeAdapter, fetching them with
 * fetchWriteMaps for the current keyword. The adapter is given the practices list, and each fetch
 * refills that list and notifies the adapter. The search button opens PracticeSearchActivity for a
 * result, and a returned keyword triggers a fresh fetch.
 */
package com.fenronia.bimo.ui.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.BimoWriteMap;
import com.fenronia.bimo.ui.adapter.PracticeAdapter;
import com.fenronia.bimo.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的临摹
 */
public class MyPracticeActivity extends BaseViewActivity implements View.OnClickListener {

    /**
     * Always sent as 1; nothing in this class changes it.
     */
    int page = 1;
    View searchView;
    ListView listView;
    View emptyView;
    PracticeAdapter adapter;
    ArrayList<BimoWriteMap> practices = new ArrayList<>();
    /**
     * Starts empty and is replaced by the text returned from the search screen.
     */
    String keyword = "";


    @Override
    public void initParams() {
        adapter = new PracticeAdapter(practices, this);
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_my_practice);
        setTitle("我的练习");
        searchView = findViewById(R.id.btn_search_view);
        listView = (ListView) findViewById(R.id.list_practic_view);
        emptyView = findViewById(R.id.practice_no_view);
    }

    @Override
    public void initData() {
        listView.setAdapter(adapter);
        loadPractices();
    }

    @Override
    public void initListeners() {
        searchView.setOnClickListener(this);
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.backtitlesearch;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_view:
                startActivityForResult(new Intent(this, PracticeSearchActivity.class), 1);
                break;
        }
    }

    private void loadPractices() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserSession.getInstance().getUserId(this));
        map.put("key", keyword);
        map.put("page", String.valueOf(page));
        PresenterCache.getInstance().getFileApi(MyPracticeActivity.class).fetchWriteMaps(map, new BaseApiObserver<List<BimoWriteMap>>(this) {
            @Override
            public void onSuccess(List<BimoWriteMap> writeMaps) {
                // Clears before adding, so each response replaces the list's contents instead of
                // appending to them.
                practices.clear();
                practices.addAll(writeMaps);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Any result carrying data, whatever its codes, replaces the keyword and fetches page 1 again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            keyword = data.getStringExtra("returnvalue");
            loadPractices();
        }

    }
}
