package com.cydelix.client.callbackBean;

/**
 * The type Cb video property changed.
 */
@SuppressWarnings("ALL")
public class CbVideoPropertyChanged {

    /**
     * Old and new values are carried as long whatever the property is, so propName decides how to
     * read them.
     */
    public long userId;
    public long oldValue;
    public long groupId;
    public long newValue;
    public String propName;

    /**
     * Instantiates a new Cb video property changed.
     *
     * @param propName  the prop name
     * @param userId    the user id
     * @param groupId   the group id
     * @param oldValue  the old value
     * @param newValue  the new value
     */
    public CbVideoPropertyChanged(String propName, long userId, long groupId, long oldValue, long newValue) {
        // The constructor order is propName, userId, groupId, oldValue, newValue, which differs
        // from the field order; callers must follow the parameters.
        this.userId = userId;
        this.oldValue = oldValue;
        this.groupId = groupId;
        this.newValue = newValue;
        this.propName = propName;
    }

    /**
     * Gets user id.
     *
     * @return the user id
     */
    public long getUserId() {
        return userId;
    }

    /**
     * Gets old value.
     *
     * @return the old value
     */
    public long getOldValue() {
        return oldValue;
    }


    /**
     * Gets new value.
     *
     * @return the new value
     */
    public long getNewValue() {
        return newValue;
    }

    /**
     * Gets prop name.
     *
     * @return the prop name
     */
    public String getPropName() {
        return propName;
    }

    /**
     * Sets prop name.
     *
     * @param propName the prop name
     */
    public void setPropName(String propName) {
        // propName is the only field with a setter, so it can change after construction.
        this.propName = propName;
    }

    /**
     * Gets group id.
     *
     * @return the group id
     */
    public long getGroupId() {
        return groupId;
    }
}
