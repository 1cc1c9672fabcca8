package com.leo.model;

import lombok.Data;

/**
 * The envelope of every REST reply: errCode (200 is success, see ResultCodeEnum) and errMsg.
 */
@Data
public class BaseModel {
    public int errCode;
    public String errMsg;
}
