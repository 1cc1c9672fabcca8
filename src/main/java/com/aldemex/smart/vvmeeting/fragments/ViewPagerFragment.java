/*
 * Base for pager pages that inflates its layout once and turns pager visibility hints and
 * lifecycle calls into onFragmentVisibleChange callbacks. setUserVisibleHint reports changes once
 * a view exists, onViewCreated covers a page already visible before its view was built, and
 * onResume re-reports visibility on every resume except the first. Subclasses provide the layout
 * id and the visibility handler.
 */
package com.aldemex.smart.vvmeeting.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class ViewPagerFragment extends BaseFragment
{
    public View rootView;
    public boolean isFragmentVisible;
    public boolean isFirst = true;
    public boolean hasCreateView;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // rootView survives onDestroyView here, so a page whose view is recreated gets the same
        // inflated view back.
        if (rootView == null)
        {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // Hints that arrive before the view exists are ignored here; onViewCreated reports that
        // case instead.
        if (rootView == null)
        {
            return;
        }
        hasCreateView = true;
        if (isVisibleToUser)
        {
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
            return;
        }
        // Hidden is reported only after visible was reported, so repeated false hints cause no
        // callbacks.
        if (isFragmentVisible)
        {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initVariable();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // This path covers a page made visible before its view existed; it fires at most once
        // because hasCreateView is then true.
        if (!hasCreateView && getUserVisibleHint())
        {
            hasCreateView = true;
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The first resume is skipped because onViewCreated or setUserVisibleHint has already
        // reported the initial visibility; later resumes of a visible page report it again.
        if (hasCreateView && isFragmentVisible && !isFirst)
        {
            onFragmentVisibleChange(true);
        }
        if (isFirst)
        {
            isFirst = false;
        }
    }

    private void initVariable()
    {
        // Reset on every onCreate so a recreated instance starts as not created and not visible.
        hasCreateView = false;
        isFragmentVisible = false;
    }


    public abstract void onFragmentVisibleChange(boolean isVisible);

    @Override
    public void setOnPause() {

    }

    @Override
    public void setOnResume() {

    }
}
