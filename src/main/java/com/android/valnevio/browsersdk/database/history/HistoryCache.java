/*
 * Jackson holder that maps the JSON key "entity" to history rows. getAll gives them as an array
 * for the DAO's varargs insertAll.
 */
package com.android.valnevio.browsersdk.database.history;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class HistoryCache {
    @JsonProperty("entity")
    public List<HistoryEntity> entityList;

    public HistoryCache() {
    }

    public HistoryCache(List<HistoryEntity> entityList) {
        this.entityList = entityList;
    }

    /**
     * Ignored by Jackson so no "all" property appears. This fails if entityList is null.
     */
    @JsonIgnore
    public HistoryEntity[] getAll(){
        return entityList.toArray(new HistoryEntity[entityList.size()]);
    }
}
