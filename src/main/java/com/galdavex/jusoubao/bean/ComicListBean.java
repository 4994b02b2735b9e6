package com.galdavex.jusoubao.bean;

import java.util.List;
import java.util.Map;

/**
 * The selected comics list. Startup only waits for it; nothing reads the comics yet.
 */
public class ComicListBean extends BaseBean {
    /**
     * Each comic stays a raw JSON map, in which Gson gives numbers as Double.
     */
    private List<Map<String, Object>> data;
}
