// Stand-in for the security-guard open API: the interface as the weak-security plugin implements it.
package com.alibaba.wireless.security.open.initialize;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;

public interface IInitializeComponent {

    int initialize(Context context) throws SecException;

    void initializeAsync(Context context);

    int loadLibrarySync(Context context) throws SecException;

    void loadLibraryAsync(Context context) throws SecException;

    void registerInitFinishListener(IInitFinishListener listener) throws SecException;

    void unregisterInitFinishListener(IInitFinishListener listener) throws SecException;

    boolean isSoValid(Context context) throws SecException;
}
