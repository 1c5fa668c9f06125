/*
 * Implements FileApi by forwarding every call to one UploadService, a PracticeRemoteDataSource
 * created with this object. Seven methods take a raw Map payload and pass on that same reference,
 * with no copy and no check of its keys. uploadFile is the only one that sends a File together
 * with a word id. Every method is void, and the caller's RetrofitCallback goes to the delegate
 * untouched as the only route for results.
 */
package com.fenronia.bimo.data.api.impl2;

import com.fenronia.bimo.data.api.impl.PracticeRemoteDataSource;
import com.fenronia.bimo.data.api2.UploadService;
import com.fenronia.bimo.data.api3.FileApi;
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

public class FileApiImpl implements FileApi {

    /**
     * Typed as the UploadService interface, so any implementation of it can be assigned by
     * changing only this initializer. The field is never reassigned afterwards.
     */
    private UploadService delegate = new PracticeRemoteDataSource();

    @Override
    public void fetchWriteMaps(Map payload, RetrofitCallback<List<BimoWriteMap>> callback) {
        // The result is a plain List of BimoWriteMap, while fetchHistory below delivers its items
        // inside a HistoryWrapper.
        delegate.fetchWriteMaps(payload,callback);
    }

    @Override
    public void fetchHistory(Map payload, RetrofitCallback<HistoryWrapper<HistoryItem>> callback) {
        delegate.fetchHistory(payload,callback);
    }

    @Override
    public void fetchWriteRecords(Map payload, RetrofitCallback<WordRecordResult> callback) {
        delegate.fetchWriteRecords(payload,callback);
    }

    @Override
    public void deleteRecord(Map payload, RetrofitCallback<BaseResponse> callback) {
        delegate.deleteRecord(payload,callback);
    }

    @Override
    public void fetchSummary(Map payload, RetrofitCallback<SummaryInfo> callback) {
        delegate.fetchSummary(payload,callback);
    }

    @Override
    public void addWriteRecord(Map payload, RetrofitCallback<DetailInfo> callback) {
        delegate.addWriteRecord(payload,callback);
    }

    @Override
    public void fetchAverageScore(Map payload, RetrofitCallback<AverageScoreInfo> callback) {
        delegate.fetchAverageScore(payload,callback);
    }

    @Override
    public void uploadFile(File file, String wordId, RetrofitCallback<ScoreResult> callback) {
        // The file and word id are handed over as is; no check is made here for size or whether the
        // file exists.
        delegate.uploadFile(file,wordId,callback);
    }
}
