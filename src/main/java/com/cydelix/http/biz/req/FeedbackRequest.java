package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * The satisfaction survey sent to the statistics host when a meeting ends.
 */
@Data
public class FeedbackRequest {
    public String action;
    public int surveyType;
    public String eventId;
    public String version;
    public int networkType;
    public String systemInfo;
    public String lang;
    public String billingCode;
    public SurveyInfo surveyInfo;

    @Data
    public static class SurveyInfo {
        public String appId;
        public String conferenceId;
        public String tempConferenceId;
        public String conferenceTitle;
        public String conferenceStartTime;
        public String conferenceEndTime;
        public String hostUserId;
        public String userId;
        public String conferenceUserId;
        public String nikeName;
        public int host;
        public String applyPhone;
        public String applyUserName;
        public String applyCompany;
        public String applyEmail;
        public int manualService;
        public int[] evaluateType;
        public int surveyTimes;
    }
}
