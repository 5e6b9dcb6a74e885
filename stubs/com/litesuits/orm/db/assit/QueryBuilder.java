/*
 * A later whereEquals call replaces the condition.
 */
package com.litesuits.orm.db.assit;

/**
 * Stand-in for LiteOrm's query builder: one equality condition.
 */
public class QueryBuilder<T> {
    public final Class<T> type;
    public String column;
    public Object value;

    public QueryBuilder(Class<T> type) {
        this.type = type;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        this.column = column;
        this.value = value;
        return this;
    }
}
