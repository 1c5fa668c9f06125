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

    void uploadFile(File file, String body, RetrofitCallback<ScoreResult> callback);

    void fetchUploadHistory(Map params, RetrofitCallback<List<BimoWriteMap>> callback);

    void uploadAvatar(Map params, RetrofitCallback<HistoryWrapper<HistoryItem>> callback);

    void fetchUploadQuota(Map params, RetrofitCallback<WordRecordResult> callback);

    void deleteUpload(Map params, RetrofitCallback<BaseResponse> callback);

    void uploadImage(Map<String, String> params, RetrofitCallback<SummaryInfo> callback);

    void fetchUploadStatus(Map params, RetrofitCallback<DetailInfo> callback);

    void fetchUploadDetails(Map params, RetrofitCallback<AverageScoreInfo> callback);

}
