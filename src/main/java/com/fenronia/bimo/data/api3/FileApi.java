/*
 * Declares eight void calls whose results come back through a typed RetrofitCallback. Seven take a
 * raw Map payload, and uploadFile takes a File with a word id.
 */
package com.fenronia.bimo.data.api3;

import com.fenronia.bimo.data.entity.AverageScoreInfo;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.BimoWriteMap;
import com.fenronia.bimo.data.entity.DetailInfo;
import com.fenronia.bimo.data.entity.HistoryItem;
import com.fenronia.bimo.data.entity.HistoryWrapper;
import com.fenronia.bimo.data.entity.ScoreResult;
import com.fenronia.bimo.data.entity.SummaryInfo;
import com.fenronia.bimo.data.entity.WordRecordResult;

import cn.lannoren.net.callback.RetrofitCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface FileApi extends BaseApi {

    /**
     * Sends the file with the word id and delivers a ScoreResult.
     */
    void uploadFile(File file, String wordId, RetrofitCallback<ScoreResult> callback);

    /**
     * Delivers a plain List of BimoWriteMap, while fetchHistory wraps its items in a
     * HistoryWrapper.
     */
    void fetchWriteMaps(Map payload, RetrofitCallback<List<BimoWriteMap>> callback);

    void fetchHistory(Map payload, RetrofitCallback<HistoryWrapper<HistoryItem>> callback);

    void fetchWriteRecords(Map payload, RetrofitCallback<WordRecordResult> callback);

    void deleteRecord(Map payload, RetrofitCallback<BaseResponse> callback);

    void fetchSummary(Map payload, RetrofitCallback<SummaryInfo> callback);

    /**
     * Though named as an add, it reports a DetailInfo rather than the BaseResponse that
     * deleteRecord uses.
     */
    void addWriteRecord(Map payload, RetrofitCallback<DetailInfo> callback);

    void fetchAverageScore(Map payload, RetrofitCallback<AverageScoreInfo> callback);
}
