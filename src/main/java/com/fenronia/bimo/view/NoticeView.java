package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.RealtimeItem;

import java.util.List;

/**
 * Classroom-recording list contract.
 */
public interface NoticeView extends ListenerView {
    /**
     * 展现课堂实录数据
     *
     * @param records
     */
    void showRealtimeRecords(List<RealtimeItem> records);
}
