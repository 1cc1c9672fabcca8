package com.cydelix.sdk;

import java.io.Serializable;

import lombok.Data;

/**
 * A dialog TransitActivity shows for the join flow; code ties the answer to its AlertCallback.
 */
@Data
public class ShowAlertConfig implements Serializable {
    public int code;
    public String title;
    public String content;
    public String hintText;
    public String positiveText;
    public String negativeText;
    public boolean cancelable = true;
}
