/*
 * Extends the raw DataObserver and casts each successful payload to PageData<K> before passing it
 * to handleEntity.
 */
package com.fenronia.bimo.data;

import com.fenronia.bimo.data.entity.PageData;

public class EntityObserver<K> extends DataObserver {

    @Override
    protected void onData(Object data) {
        handleEntity((PageData<K>) data);
    }

    protected void handleEntity(PageData<K> entity) {
    }
}
