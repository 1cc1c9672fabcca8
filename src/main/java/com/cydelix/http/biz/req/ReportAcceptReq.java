/*
 * Carries a report-accept request: a type string plus a nested data object holding a from value.
 * All three fields are public, also have accessors, and start null.
 */
package com.cydelix.http.biz.req;

public class ReportAcceptReq {

    public String type;
    public ReportAcceptData data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ReportAcceptData getData() {
        return data;
    }

    public void setData(ReportAcceptData data) {
        this.data = data;
    }

    public static class ReportAcceptData {

        public String from;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }
    }
}
