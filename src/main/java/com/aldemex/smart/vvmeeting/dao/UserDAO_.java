package com.aldemex.smart.vvmeeting.dao;

import android.content.Context;

import com.aldemex.smart.vvmeeting.MyApplication_;

/**
 * Creates a new instance on every call and wires its fields before afterInject runs.
 */
public final class UserDAO_
        extends UserDAO {
    public Context context_;
    public Object rootFragment_;

    public UserDAO_(Context context) {
        context_ = context;
        init_();
    }

    public UserDAO_(Context context, Object rootFragment) {
        context_ = context;
        this.rootFragment_ = rootFragment;
        init_();
    }

    public static UserDAO_ getInstance_(Context context) {
        return new UserDAO_(context);
    }

    public static UserDAO_ getInstance_(Context context, Object rootFragment) {
        return new UserDAO_(context, rootFragment);
    }

    private void init_() {
        context = context_;
        app = MyApplication_.getInstance();
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
