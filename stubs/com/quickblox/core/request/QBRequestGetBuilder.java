// Stand-in for the QuickBlox SDK's list request options: in-memory, in-process.
package com.quickblox.core.request;

public class QBRequestGetBuilder {

    private int limit;

    public QBRequestGetBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public int getLimit() {
        return limit;
    }
}
