package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.RealtimeItem;

import java.util.List;

/**
 * Notice list contract.
 */
public interface NoticeView extends ListenerView {
    /**
     * 展现通讯消息数据
     *
     * @param notices
     */
    void showNotices(List<RealtimeItem> notices);
}
