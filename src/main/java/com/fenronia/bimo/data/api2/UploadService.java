/*
 * Declares asynchronous writing-record operations, with every result delivered through a
 * RetrofitCallback. Most members take a raw Map of parameters. The exceptions are uploadFile,
 * which sends a File together with a word id, and fetchSummary, which requires String-to-String
 * parameters.
 */
package com.fenronia.bimo.data.api2;

import com.fenronia.bimo.data.entity.AverageScoreInfo;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.BimoWriteMap;
import com.fenronia.bimo.data.entity.DetailInfo;
import com.fenronia.bimo.data.entity.HistoryItem;
import com.fenronia.bimo.data.entity.HistoryWrapper;
import com.fenronia.bimo.data.entity.ScoreResult;
import com.fenronia.bimo.data.entity.SummaryInfo;
import com.fenronia.bimo.data.entity.WordRecordResult;

import java.io.File;
import java.util.List;
import java.util.Map;

import cn.lannoren.net.callback.RetrofitCallback;

public interface UploadService {

    /**
     * The only member here that takes a File; the score comes back as ScoreResult.
     */
    void uploadFile(File file, String wordId, RetrofitCallback<ScoreResult> callback);

    void fetchWriteMaps(Map params, RetrofitCallback<List<BimoWriteMap>> callback);

    void fetchHistory(Map params, RetrofitCallback<HistoryWrapper<HistoryItem>> callback);

    void fetchWriteRecords(Map params, RetrofitCallback<WordRecordResult> callback);

    void deleteRecord(Map params, RetrofitCallback<BaseResponse> callback);

    /**
     * Typed Map<String, String>, unlike the other members' raw Map.
     */
    void fetchSummary(Map<String, String> params, RetrofitCallback<SummaryInfo> callback);

    void addWriteRecord(Map params, RetrofitCallback<DetailInfo> callback);

    void fetchAverageScore(Map params, RetrofitCallback<AverageScoreInfo> callback);

}
