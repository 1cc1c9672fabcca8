package com.gardatia.portal.network.bean;

/**
 * Holds one compliance rule: a trigger condition paired with the operation to run when it fires.
 * Both fields use the COND_ and OP_ constants below.
 */
public class ComplParamBean {

    public static final String OPT_DEVICEROOT = "deviceRoot";

    /** trigger condition: equipment is root */
    public static final int COND_ROOT = 1;

    /** trigger condition: is screenshot */
    public static final int COND_SHOT = 2;

    /** processing-operation: None */
    public static final int OP_NONE = 0;
    /** processing-operation: warn */
    public static final int OP_WARN = 1;
    /** processing-operation: erase */
    public static final int OP_ERASE = 2;
    /** processing-operation: account target user disable */
    public static final int OP_USER_DISABLE = 3;
    /** processing-operation: account target device disable */
    public static final int OP_DEVICE_DISABLE = 4;

    /**
     * One of COND_ROOT or COND_SHOT; an int field defaults to 0, which matches neither.
     */
    public int triggerCondition;

    /**
     * One of the OP_ constants; the default 0 equals OP_NONE.
     */
    public int processingOperation;

    public int getTriggerCondition() {
        return triggerCondition;
    }

    public void setTriggerCondition(int triggerCondition) {
        this.triggerCondition = triggerCondition;
    }

    public int getProcessingOperation() {
        return processingOperation;
    }

    public void setProcessingOperation(int processingOperation) {
        this.processingOperation = processingOperation;
    }

}
