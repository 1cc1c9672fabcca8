package com.leo.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A REST reply that carries a payload in data.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BaseModelJson<T> extends BaseModel {
    public T data;
}
