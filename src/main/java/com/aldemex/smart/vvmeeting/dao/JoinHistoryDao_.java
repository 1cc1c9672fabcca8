package com.aldemex.smart.vvmeeting.dao;

import android.content.Context;

import com.aldemex.smart.vvmeeting.prefs.MyPref_;

/**
 * Creates a new instance on every call and wires its fields before afterInject runs.
 */
public final class JoinHistoryDao_
        extends JoinHistoryDao {
    public Context context_;
    public Object rootFragment_;

    public JoinHistoryDao_(Context context) {
        context_ = context;
        init_();
    }

    public JoinHistoryDao_(Context context, Object rootFragment) {
        context_ = context;
        this.rootFragment_ = rootFragment;
        init_();
    }

    public static JoinHistoryDao_ getInstance_(Context context) {
        return new JoinHistoryDao_(context);
    }

    public static JoinHistoryDao_ getInstance_(Context context, Object rootFragment) {
        return new JoinHistoryDao_(context, rootFragment);
    }

    private void init_() {
        context = context_;
        pref = new MyPref_(context_);
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
