/*
 * Response entity for one conference's cluster service info: ids, a busy/normal status flag, a
 * custom-domain flag and the join password type, all as public fields with accessors.
 */
package com.cydelix.http.biz.resp;

/**
 * 描述：
 * 集群服务信息响应实体类
 */

public class ClusterStatusResp {
    public String conferenceId; // 会议ID
    public int clusterId; // 集群服务id
    /**
     * An int that is never set stays 0, which the mapping here reads as busy.
     */
    public int clusterStatus; // 集群状态 0：繁忙 1：正常
    public int deployment; // 是否自定义域名接入
    /**
     * If it is never set it stays 0, which matches neither listed type.
     */
    public int pwdType; // 参会口令类型
//        1:会议口令(5~20位数字)
//        2:邮箱短信验证码

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public int getClusterId() {
        return clusterId;
    }

    public void setClusterId(int clusterId) {
        this.clusterId = clusterId;
    }

    public int getClusterStatus() {
        return clusterStatus;
    }

    public void setClusterStatus(int clusterStatus) {
        this.clusterStatus = clusterStatus;
    }

    public int getDeployment() {
        return deployment;
    }

    public void setDeployment(int deployment) {
        this.deployment = deployment;
    }

    public int getPwdType() {
        return pwdType;
    }

    public void setPwdType(int pwdType) {
        this.pwdType = pwdType;
    }
}
