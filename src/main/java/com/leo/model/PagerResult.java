package com.leo.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * One page of a list reply: the rows of this page, the page size asked for and the total count on
 * the server.
 */
@Data
public class PagerResult<T> {
    public int total;
    public int pageSize;
    public List<T> results = new ArrayList<>();
}
