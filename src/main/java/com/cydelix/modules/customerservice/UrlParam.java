package com.cydelix.modules.customerservice;

/** What the customer-service page is opened with: who asks, from which meeting and which source. */
public class UrlParam {
    /** Where the request comes from. */
    public enum CsSource {
        inMeeting(1, "inMeeting"), unMute(2, "unMute");

        private final int source;
        private final String sourceName;

        CsSource(int source, String sourceName) {
            this.source = source;
            this.sourceName = sourceName;
        }

        public int getSource() {
            return source;
        }

        public String getSourceName() {
            return sourceName;
        }
    }

    /** A source's message state. */
    public enum Status {
        normal(0), unRead(1), closed(2);

        private final int state;

        Status(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    public int source;
    public String sourceName, company, confId, subConfId, customerCode, email, env, phone, uid, userName, pType;
}
