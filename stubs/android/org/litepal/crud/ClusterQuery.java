/*
 * Stand-in for LitePal's org.litepal.crud.ClusterQuery (LitePal is not served by any package
 * registry): the query that DataSupport.where starts.
 */
package org.litepal.crud;

import java.util.List;

/**
 * 条件查询
 */
public class ClusterQuery {
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * @return the rows of modelClass's table that match the conditions, in the order they were
     * saved
     */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, null);
    }
}
