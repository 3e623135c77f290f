package com.telrofen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrofen.view.ShowFailView;

/**
 * A fragment whose subclasses build mRootView once in onCreateView and then return
 * super.onCreateView. The view is kept across onCreateView calls, wrapped in a ShowFailView;
 * startGetData runs once, when the view exists and the fragment is visible, and again when the
 * user taps the failure picture.
 */
public abstract class SmartFragment extends Fragment implements ShowFailView.CallBackListener {

    protected View mRootView;
    /** false until the first onCreateView has ended */
    protected boolean isCreate = false;
    private boolean isInit = true;
    private ShowFailView mFailView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (mRootView == null)
            return null;
        if (mFailView == null) {
            mFailView = new ShowFailView(getActivity());
            mFailView.addDateView(mRootView, this);
        } else if (mFailView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFailView.getParent()).removeView(mFailView);
        }
        isCreate = true;
        return mFailView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        firstLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            firstLoad();
    }

    private void firstLoad() {
        if (isInit && isCreate && getUserVisibleHint() && getActivity() != null) {
            isInit = false;
            startGetData();
        }
    }

    protected abstract void startGetData();

    /** Shows the failure picture instead of the content. */
    protected void showLoadFail() {
        if (mFailView != null)
            mFailView.showLoadFail();
    }

    @Override
    public void failBgOnClick() {
        startGetData();
    }

}
